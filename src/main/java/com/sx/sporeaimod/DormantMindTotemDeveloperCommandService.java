/*
 * Handles the chat command "!spore totem", which gives the player a hive totem tied to a dormant
 * mind. handle parses the message and resolves the mind, either the player's active mind or one
 * named in the target. It then checks that the mind is dormant and that the player does not
 * already carry a matching totem. Only after those checks does it build the tagged totem and put
 * it in the inventory. resolvePersistedMind and hasExactDormantTotem are the lookup and duplicate
 * checks. DormantMindTotemDisplayService.refresh gives the new stack its name and lore.
 */
package com.sx.sporeaimod;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

final class DormantMindTotemDeveloperCommandService {
    private static final String COMMAND = "!spore totem";

    private DormantMindTotemDeveloperCommandService() {
    }

    /**
     * Returns false only when the message is not this command, so the caller can keep handling it;
     * once the command is recognised it returns true on every path, including errors.
     */
    static boolean handle(final ServerPlayer player, final String rawMessage) {
        if (player == null || rawMessage == null) {
            return false;
        }

        final String message = rawMessage.trim();
        final String normalized = message.toLowerCase(Locale.ROOT);
        // The match ignores case, but the target is cut from the original message, so names keep
        // their case. For example, "!SPORE TOTEM Alice" matches the prefix "!spore totem " and
        // gives the target "Alice".
        if (!normalized.equals(COMMAND) && !normalized.startsWith(COMMAND + " ")) {
            return false;
        }

        final String target = message.length() == COMMAND.length()
            ? ""
            : message.substring(COMMAND.length()).trim();
        // Mind records are always read from the overworld's data, whichever dimension the player
        // is in.
        final HiveWorldData data = HiveWorldData.get(player.serverLevel().getServer().overworld());
        final UUID mindId = target.isBlank()
            ? MindIdentityManager.resolveActiveMind(player)
            : resolvePersistedMind(data, target);

        if (mindId == null) {
            player.sendSystemMessage(Component.literal(
                target.isBlank()
                    ? "§c[系统] 当前没有可绑定的 ActiveMind。"
                    : "§c[系统] 找不到唯一对应的心智：" + target
            ));
            return true;
        }

        // A mind that exists but is not dormant gets a separate message, and no totem is made for
        // it.
        if (!data.isMindGirlDormant(mindId)) {
            player.sendSystemMessage(Component.translatable("spore_ai.text.9b6358f7862b"));
            return true;
        }

        // This keeps the command from giving a second totem for the same mind.
        if (hasExactDormantTotem(player, mindId)) {
            player.sendSystemMessage(Component.translatable("spore_ai.text.d1bb3e9e2859"));
            return true;
        }

        final ItemStack totem = new ItemStack(Sporeai.HIVE_TOTEM.get());
        final CompoundTag tag = new CompoundTag();
        tag.putBoolean("mind_girl_dormant", true);
        tag.putString("mind_id", mindId.toString());
        totem.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // The name and lore are set before the item is handed over, so the player never sees an
        // unlabelled totem.
        DormantMindTotemDisplayService.refresh(player.serverLevel().getServer(), totem);

        // If the inventory has no room, the totem is not given and the player is told so.
        if (!player.getInventory().add(totem)) {
            player.sendSystemMessage(Component.translatable("spore_ai.text.d3b1ecd8190a"));
            return true;
        }

        final String mindName = data.getMindName(mindId);
        player.sendSystemMessage(Component.translatable(
            "spore_ai.text.060853e8e802",
            mindName,
            MindIdentityManager.shortId(mindId)
        ));
        return true;
    }

    private static UUID resolvePersistedMind(final HiveWorldData data, final String target) {
        if (data == null || target == null || target.isBlank()) {
            return null;
        }
        final String wanted = target.trim();
        final Set<UUID> knownMindIds = data.getKnownMindIds();
        try {
            // A string that parses as a full UUID is only accepted if that mind is known; it never
            // falls back to matching by name.
            final UUID explicitId = UUID.fromString(wanted);
            return knownMindIds.contains(explicitId) ? explicitId : null;
        } catch (IllegalArgumentException ignored) {
        }

        // Not a full UUID: match by short id or name, rejecting ambiguous matches
        UUID match = null;
        // A match on either the short id or the name, ignoring case, counts. If two different
        // minds match, for example one whose name equals another's short id, the result is null
        // rather than a guess.
        for (final UUID mindId : knownMindIds) {
            final boolean shortMatch = MindIdentityManager.shortId(mindId).equalsIgnoreCase(wanted);
            final boolean nameMatch = data.getMindName(mindId).equalsIgnoreCase(wanted);
            if (!shortMatch && !nameMatch) {
                continue;
            }
            if (match != null && !match.equals(mindId)) {
                return null;
            }
            match = mindId;
        }
        return match;
    }

    /**
     * Looks at every inventory slot for a hive totem flagged dormant whose mind_id equals the
     * given mind.
     */
    private static boolean hasExactDormantTotem(final ServerPlayer player, final UUID mindId) {
        for (int index = 0; index < player.getInventory().getContainerSize(); index++) {
            final ItemStack stack = player.getInventory().getItem(index);
            if (stack.isEmpty() || !stack.is(Sporeai.HIVE_TOTEM.get())) {
                continue;
            }
            final CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            if (!tag.getBoolean("mind_girl_dormant")) {
                continue;
            }
            try {
                // A stored mind_id that cannot be parsed is skipped and does not count as a match.
                if (mindId.equals(UUID.fromString(tag.getString("mind_id")))) {
                    return true;
                }
            } catch (final IllegalArgumentException ignored) {
            }
        }
        return false;
    }
}
