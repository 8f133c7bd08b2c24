package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.MinecraftServer;

// Chat style of a mind's lines: the configured reply colour; a core (not yet human) speaks in italics, as a whisper.
public final class MindReplyStyle {
    private MindReplyStyle() {
    }

    public static ChatFormatting[] formats(MinecraftServer server, UUID mindId, boolean humanForm) {
        ChatFormatting color = color(server, mindId);
        // Each call returns a new array.
        return humanForm ? new ChatFormatting[] {color} : new ChatFormatting[] {color, ChatFormatting.ITALIC};
    }

    // MindReplyColor names are ChatFormatting names; the personality settings may override the configured colour per mind.
    static ChatFormatting color(MinecraftServer server, UUID mindId) {
        ChatFormatting color = ChatFormatting.getByName(MindReplyColorRules.resolve(MindPersonalityService.replyColorOverride(server, mindId)).name());
        // A name with no ChatFormatting match, or a non-colour format such as BOLD, falls back to
        // light purple.
        return color == null || !color.isColor() ? ChatFormatting.LIGHT_PURPLE : color;
    }
}
