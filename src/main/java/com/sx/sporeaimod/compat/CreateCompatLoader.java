/*
 * Caches the factory returned by MindKinetics.load. The first call with createLoaded true loads
 * it, and later calls return the cached value. When createLoaded is false, the call only returns
 * what is cached, which is empty if nothing was loaded.
 */
package com.sx.sporeaimod.compat;

import com.sx.sporeaimod.kinetics.MindKinetics;
import com.sx.sporeaimod.kinetics.MindNutrientPower;

import java.util.Optional;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoadingContext;

// Create 兼容入口：只在 Create 加载时才会触碰 Create 的类（动力模块在 kinetics 包里）。
public final class CreateCompatLoader {
    private static MindNutrientPower.Factory loaded;

    private CreateCompatLoader() {
    }

    // 在模组构造时调用：把驱动器注册到正在构造的模组总线上
    public static Optional<MindNutrientPower.Factory> load(boolean createLoaded) {
        // The null check keeps a second call from registering on the bus again.
        if (createLoaded && loaded == null) loaded = MindKinetics.load(ModLoadingContext.get().getActiveContainer().getEventBus());
        return kinetics();
    }

    public static Optional<MindNutrientPower.Factory> kinetics() {
        return Optional.ofNullable(loaded);
    }

    // 驱动器与曲柄的客户端部分（绑定界面、工作组快照）随负载注册，这里没有别的要注册
    public static void registerClient(boolean createLoaded, IEventBus modEventBus) {
    }
}
