/*
 * Guards against unrequested actions in two steps. augmentPrompt appends the guard rules, at most
 * once, to prompts that contain the request marker. For guarded prompts, sanitize reads the
 * reply's JSON action and works out which capabilities the player actually asked for by running
 * PromptRouter on the player's line. If the action is not one of them, it rewrites action to NONE
 * and target to "". jsonObject and text are lenient parsing helpers that other code also calls.
 */
package com.sx.sporeaimod.ai;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Locale;
import java.util.Set;

// 愿望守则：只有带“玩家当前请求”段的聊天提示词才加守则；回复里玩家没要过的 action 一律改成 NONE
public final class WishIntentGuard {
    public static final String REQUEST_MARKER = "【玩家当前请求】";
    /**
     * Its presence is how sanitize recognizes a guarded prompt, and how augmentPrompt avoids
     * appending twice.
     */
    static final String GUARD_MARKER = "[[SporeAI wish-guard]]";

    private WishIntentGuard() {
    }

    public static String augmentPrompt(String prompt) {
        String base = prompt == null ? "" : prompt;
        if (!base.contains(REQUEST_MARKER) || base.contains(GUARD_MARKER)) return base;
        return base + "\n\n" + GUARD_MARKER + "\n愿望守则：只执行当前玩家在本次请求里明确提出的愿望；"
                + "玩家没有明确要求时 action 必须是 NONE；不得主动召唤单位或降下灾厄；只能使用请求里给出的 ID。";
    }

    public static String sanitize(String guardedPrompt, String response) {
        if (response == null) return "";
        if (guardedPrompt == null || !guardedPrompt.contains(GUARD_MARKER)) return response;
        JsonObject json = jsonObject(response);
        // Replies that are not JSON or have no action field pass through unchanged.
        if (json == null || !json.has("action")) return response;
        String action = text(json, "action").toUpperCase(Locale.ROOT);
        if (action.isEmpty() || action.equals("NONE")) return response;
        // The flags are fixed at not autonomous, active mind, no relation event, so only the
        // player's request text decides the capabilities.
        Set<AIActionCapability> requested = PromptRouter.route(new PromptRouter.RouteInput(
                false, true, false, requestText(guardedPrompt), List.of())).capabilities();
        for (AIActionCapability capability : requested) {
            // A CEASEFIRE action is rewritten even when the player asked for it. Example: the
            // player says "summon some minions" and the reply action is "calamity"; requested is
            // {SUMMON}, which does not match CALAMITY, so it becomes NONE.
            if (capability != AIActionCapability.CEASEFIRE && capability.name().equals(action)) return response;
        }
        json.addProperty("action", "NONE");
        json.addProperty("target", "");
        // Returns compact JSON only; any prose or code fence around the object is dropped.
        return json.toString();
    }

    // 标记之后的那一行玩家原话（"玩家: ..."）
    static String requestText(String prompt) {
        // Uses the last marker when there are several.
        int at = prompt == null ? -1 : prompt.lastIndexOf(REQUEST_MARKER);
        if (at < 0) return "";
        for (String line : prompt.substring(at + REQUEST_MARKER.length()).split("\\R")) {
            String l = line.strip();
            if (l.isEmpty()) continue;
            int colon = l.indexOf(':');
            // Takes the first non-blank line after the marker. If it starts with 玩家 and has an
            // ASCII ':', only the text after the colon is kept, so "玩家: 召唤援军" gives "召唤援军". Any
            // other line is returned whole.
            return colon >= 0 && l.startsWith("玩家") ? l.substring(colon + 1).strip() : l;
        }
        return "";
    }

    // 回复里的第一个 JSON 对象（容忍 Markdown 代码块和前后杂文）；不是 JSON 时为 null
    public static JsonObject jsonObject(String text) {
        if (text == null) return null;
        // Takes the text from the first '{' to the last '}'. A fenced block works, but two objects
        // with prose between them fail to parse and give null.
        int start = text.indexOf('{');
        int end = text.lastIndexOf('}');
        if (start < 0 || end <= start) return null;
        try {
            JsonElement parsed = JsonParser.parseString(text.substring(start, end + 1));
            return parsed instanceof JsonObject object ? object : null;
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    public static String text(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        // Arrays, objects and JSON null give "". Numbers and booleans are returned as their string
        // form.
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) return "";
        return value.getAsString().strip();
    }
}
