package com.sx.sporeaimod.compat;

import com.mojang.logging.LogUtils;
import com.sx.sporeaimod.kinetics.MindNutrientPower;

import java.util.Optional;

import net.neoforged.bus.api.IEventBus;

// Create 兼容入口：只在 Create 加载时才会触碰 Create 的类。本构建不含 Create 模块，所以总是答空、什么也不注册。
public final class CreateCompatLoader {
    private CreateCompatLoader() {
    }

    public static Optional<MindNutrientPower.Factory> load(boolean createLoaded) {
        if (createLoaded) LogUtils.getLogger().warn("Create is loaded, but this build of spore_ai has no Create module; the Mind Resonance Drive and hand cranks stay unavailable");
        return Optional.empty();
    }

    public static void registerClient(boolean createLoaded, IEventBus modEventBus) {
    }
}
