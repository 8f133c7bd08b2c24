/*
 * Handles server chat commands about player homes: a fixed set of exact "forget here" phrases
 * removes the speaker's nearest saved home, and home-declaration phrases save a home at the
 * speaker's block position under a name parsed from the message. Both paths read the same
 * PlayerHomeSavedData for the speaker's level and answer with an italic system message.
 */
package com.sx.sporeaimod;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

@EventBusSubscriber(modid = "spore_ai")
public final class PlayerHomeChatListener {
    /**
     * Captures up to 12 characters lazily, after a lead phrase and an optional possessive, and
     * before an optional home noun at the end; "这是我的矿洞基地" gives "矿洞", while "这是我的基地" gives an
     * empty capture, so the default name is used.
     */
    private static final Pattern NAMED_HOME = Pattern.compile(
            "(?:这里是|这是|把这里记成)(?:我的|我家的)?(.{0,12}?)(?:基地|家|家园|房子|住所)?$"
    );
    private PlayerHomeChatListener() {}

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        // Chat from anything that is not a server player is ignored.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        String raw = event.getMessage().getString();
        String text = raw.trim();
        // Lowercasing leaves the Chinese phrases unchanged; Locale.ROOT avoids locale-specific
        // case rules, and the trimmed text keeps its original case for naming.
        String lower = text.toLowerCase(Locale.ROOT);

        // Deletion is tested first and returns, so a deletion phrase never also saves a home.
        if (isDeleteRequest(lower)) {
            PlayerHomeSavedData data = PlayerHomeSavedData.get(player.serverLevel());
            if (data.removeNearest(player)) {
                player.sendSystemMessage(Component.translatable(
                        "spore_ai.text.812490c44c8b").withStyle(ChatFormatting.ITALIC));
            } else {
                player.sendSystemMessage(Component.translatable(
                        "spore_ai.text.19c3c3bbb411").withStyle(ChatFormatting.ITALIC));
            }
            return;
        }

        if (!isHomeDeclaration(lower)) return;

        String name = parseHomeName(text);
        PlayerHomeSavedData data = PlayerHomeSavedData.get(player.serverLevel());
        PlayerHomeSavedData.Home home = data.setHome(player, name, player.blockPosition());
        // The confirmation uses the name on the returned Home rather than the parsed name.
        player.sendSystemMessage(Component.translatable("spore_ai.text.180151d93301", home.name()).withStyle(ChatFormatting.ITALIC));
    }

    private static boolean isHomeDeclaration(String text) {
        // The prefix checks also accept any longer message, such as "这是我的矿洞", which then goes to
        // parseHomeName.
        return text.equals("这里是我家")
                || text.equals("这是我家")
                || text.equals("这里是我的家")
                || text.equals("这是我的家")
                || text.equals("这里就是我家")
                || text.equals("这里就是我的家")
                || text.equals("这里是我的基地")
                || text.equals("这是我的基地")
                || text.startsWith("这里是我的")
                || text.startsWith("这是我的")
                || text.startsWith("把这里记成");
    }

    private static String parseHomeName(String text) {
        // Plain "my home" phrasings get the default name without running the regex.
        if (text.equals("这里是我家") || text.equals("这是我家") || text.contains("我的家") || text.contains("就是我家")) {
            return "主基地";
        }
        Matcher m = NAMED_HOME.matcher(text);
        if (m.find()) {
            String name = m.group(1).trim();
            // Drops a possessive that is still at the start of the captured name.
            name = name.replaceAll("^(我的|我家的)", "").trim();
            if (!name.isBlank()) return name;
        }
        // Reached when the regex finds nothing, for example when more than 12 characters sit
        // between the lead phrase and the end, or when the name is blank.
        return "主基地";
    }

    private static boolean isDeleteRequest(String text) {
        // Only exact matches on the trimmed, lowercased text count.
        return text.equals("忘掉这里")
                || text.equals("忘记这里")
                || text.equals("删除这里")
                || text.equals("别保护这里")
                || text.equals("别再保护这里")
                || text.equals("这里不用保护了")
                || text.equals("这里不是我家了");
    }
}
