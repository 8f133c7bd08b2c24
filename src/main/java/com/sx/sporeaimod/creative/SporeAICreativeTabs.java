/*
 * Deferred register for one creative tab, whose icon is the hive totem. Its contents are read from
 * Sporeai.ITEMS each time the display items are built. register must be given the mod bus, or the
 * tab is never created.
 */
package com.sx.sporeaimod.creative;

import com.sx.sporeaimod.Sporeai;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

// 模组自己的创造模式物品栏：列出 spore_ai 注册的全部物品
public final class SporeAICreativeTabs {
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "spore_ai");

    /**
     * The title, icon and contents are suppliers or lambdas, so items are only resolved after
     * registration has run.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SPORE_AI = TABS.register("spore_ai", () -> CreativeModeTab.builder()
        .title(Component.translatable("itemGroup.spore_ai"))
        .icon(() -> new ItemStack(Sporeai.HIVE_TOTEM.get()))
        .displayItems((parameters, output) -> Sporeai.ITEMS.getEntries().forEach(item -> output.accept(item.get())))
        .build());

    private SporeAICreativeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        TABS.register(modEventBus);
    }
}
