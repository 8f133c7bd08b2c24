/*
 * Decides DIALOGUE or ACTION with substring checks only, with no model call. route lowercases the
 * player's text and scans each capability's cue list. Each capability that has any matching cue
 * goes into the result, and any match at all makes the route ACTION. isProvocation is a separate
 * scan over its own cue list.
 */
package com.sx.sporeaimod.ai;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// 本地、确定性的分流：玩家一句话里有明确愿望或指令 -> ACTION（附上被请求的动作），否则 DIALOGUE
public final class PromptRouter {
    /**
     * Matching is plain substring on lowercased text, so Latin cues ignore case and also hit
     * inside longer words. Example: "Please SUMMON a Kraken" contains "summon" and "kraken", which
     * gives {SUMMON, CALAMITY} and ACTION.
     */
    private static final Map<AIActionCapability, List<String>> CUES = Map.of(
            AIActionCapability.SUMMON, List.of("召唤", "叫来", "派兵", "派些", "派几", "援军", "帮手", "小弟",
                    "summon", "reinforcement", "minion", "send units", "send some"),
            AIActionCapability.CALAMITY, List.of("灾厄", "灾难", "强袭魔", "凝袭魔", "空堡", "重炮", "calamity",
                    "sieger", "gazenbreacher", "howitzer", "hindenburg", "hohlfresser", "grakensenker",
                    "stahlmorder", "leviathan", "kraken", "verfall", "umagi"),
            AIActionCapability.BUFF, List.of("增益", "药水", "加速", "力量", "抗性", "回血", "治疗", "再生",
                    "夜视", "buff", "potion", "speed", "strength", "regeneration", "resistance",
                    "night vision", "haste", "heal me"),
            AIActionCapability.CEASEFIRE, List.of("停战", "休战", "停火", "住手", "别打了", "不要打了",
                    "ceasefire", "cease fire", "truce", "stop fighting", "stand down"));
    /**
     * Matched the same way as CUES: lowercased substring, first hit wins.
     */
    private static final List<String> PROVOCATION = List.of("蠢货", "笨蛋", "废物", "垃圾", "滚开", "去死",
            "丑八怪", "怪物", "弱鸡", "杀了你", "打死你", "来打我", "stupid", "idiot", "trash", "loser",
            "ugly", "monster", "kill you", "fight me", "pathetic", "weakling", "come at me");

    // autonomous: 心智自发发言；relationEvent: 关系事件播报；二者都没有玩家愿望
    public record RouteInput(boolean autonomous, boolean hasActiveMind, boolean relationEvent,
                             String text, List<String> recentContext) {
    }

    private PromptRouter() {
    }

    public static PromptRouteDecision route(RouteInput in) {
        // Inputs that carry no player wish (autonomous speech, relation events, no active mind,
        // blank text) always give DIALOGUE with no capabilities.
        if (in == null || in.autonomous() || in.relationEvent() || !in.hasActiveMind()
                || in.text() == null || in.text().isBlank()) {
            return new PromptRouteDecision(AIRequestRoute.DIALOGUE, none());
        }
        String text = in.text().toLowerCase(Locale.ROOT);
        EnumSet<AIActionCapability> found = none();
        CUES.forEach((capability, cues) -> {
            for (String cue : cues) {
                if (text.contains(cue)) {
                    found.add(capability);
                    // One cue is enough for a capability, so the rest of its list is skipped.
                    break;
                }
            }
        });
        return new PromptRouteDecision(found.isEmpty() ? AIRequestRoute.DIALOGUE : AIRequestRoute.ACTION, found);
    }

    // 本地挑衅判断：模型没有给出判定时的兜底
    public static boolean isProvocation(String text) {
        // Null or blank text is never a provocation.
        if (text == null || text.isBlank()) return false;
        String lower = text.toLowerCase(Locale.ROOT);
        for (String cue : PROVOCATION) {
            if (lower.contains(cue)) return true;
        }
        return false;
    }

    private static EnumSet<AIActionCapability> none() {
        return EnumSet.noneOf(AIActionCapability.class);
    }
}
