/*
 * Keeps the name and lore of dormant-mind hive totems in line with the current name of the mind
 * they point to. For each server-side player, onPlayerTick runs refresh on every inventory slot
 * once every 20 game ticks. refresh reads the mind_id from the stack's custom data and builds the
 * wanted name and lore from the mind's display name and short id. It writes those components only
 * when they differ from what the stack already has.
 */
package com.sx.sporeaimod;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "spore_ai")
public final class DormantMindTotemDisplayService {
    private DormantMindTotemDisplayService() {
    }

    @SubscribeEvent
    public static void onPlayerTick(final PlayerTickEvent.Post event) {
        // Only server players are handled, so the client never rewrites item components.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.level().isClientSide()) {
            return;
        }
        // Refresh inventory totems once every 20 ticks
        if (player.serverLevel().getGameTime() % 20L != 0L) {
            return;
        }
        final MinecraftServer server = player.serverLevel().getServer();
        for (int index = 0; index < player.getInventory().getContainerSize(); index++) {
            refresh(server, player.getInventory().getItem(index));
        }
    }

    static void refresh(final MinecraftServer server, final ItemStack stack) {
        if (server == null || stack == null || stack.isEmpty() || !stack.is(Sporeai.HIVE_TOTEM.get())) {
            return;
        }

        // The tag is a copy, so it is only read here and never written back.
        final CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!tag.getBoolean("mind_girl_dormant")) {
            return;
        }

        final UUID mindId;
        try {
            // A totem whose mind_id is missing or malformed is left exactly as it is.
            mindId = UUID.fromString(tag.getString("mind_id"));
        } catch (final IllegalArgumentException ignored) {
            return;
        }

        final String mindName = MindIdentityManager.getDisplayName(server, mindId);
        final String shortId = MindIdentityManager.shortId(mindId);
        final Component desiredName = Component.translatable("spore_ai.text.2cb653ea008d", mindName)
            .withStyle(ChatFormatting.RED, ChatFormatting.ITALIC);
        final ItemLore desiredLore = new ItemLore(List.of(
            Component.translatable("spore_ai.text.f293422a534f", mindName, shortId)
                .withStyle(ChatFormatting.DARK_GRAY)
        ));

        // Components are only set when they differ, so an unchanged stack is not rewritten on
        // every pass.
        if (!desiredName.equals(stack.get(DataComponents.CUSTOM_NAME))) {
            stack.set(DataComponents.CUSTOM_NAME, desiredName);
        }
        if (!desiredLore.equals(stack.get(DataComponents.LORE))) {
            stack.set(DataComponents.LORE, desiredLore);
        }
    }
}
