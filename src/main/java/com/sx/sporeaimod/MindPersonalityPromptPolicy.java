/*
 * Renders a mind's personality into a text block for the conversation prompt. The block opens with
 * a fixed marker line, then gives the form, the affection stage, raw axis values, the descriptor
 * headline, style traits and the player script. It ends with a line that limits all of it to tone.
 * FormContext picks the form line from archive state, human form and body stage.
 */
package com.sx.sporeaimod;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

// 心智人格写进对话提示词的“表达层”段落；MindSpeechRewriteContext 按标记截取它
public final class MindPersonalityPromptPolicy {
    public static final String MARKER = "【Mind Personality Script：表达层】";

    public enum FormContext {
        MIND_GIRL, PROTO, BODY_UNAVAILABLE;

        // 与人格界面同一判定：bodyStage 为 MindUiRules.lifecycleStatus 的值
        public static FormContext of(boolean archived, boolean humanForm, String bodyStage) {
            // Checks run in priority order: archived wins over human form, and human form wins
            // over any body stage text.
            if (archived) return BODY_UNAVAILABLE;
            if (humanForm) return MIND_GIRL;
            // Matching is a case-insensitive substring test. A null stage becomes empty and falls
            // through to PROTO, and any stage whose text contains one of the listed words counts
            // as unavailable.
            String body = bodyStage == null ? "" : bodyStage.toUpperCase(Locale.ROOT);
            for (String gone : new String[]{"DORMANT", "DEAD", "REMNANT", "RECOVERY", "UNLOADED"}) {
                if (body.contains(gone)) return BODY_UNAVAILABLE;
            }
            return PROTO;
        }
    }

    private MindPersonalityPromptPolicy() {
    }

    public static String render(MindPersonalityProfile profile, List<MindPersonalityStyleTrait> traits, String script,
            FormContext form, String affectionStage) {
        MindPersonalityProfile p = profile == null ? MindPersonalityProfile.canonicalDefault() : profile;
        // A missing form is treated as the most limited case, body unavailable.
        FormContext f = form == null ? FormContext.BODY_UNAVAILABLE : form;
        StringBuilder b = new StringBuilder(MARKER).append('\n');
        b.append("形态：").append(switch (f) {
            case MIND_GIRL -> "心智娘（人形身体，可以用动作和表情说话）";
            case PROTO -> "心智（原型核心，以菌群之声说话）";
            case BODY_UNAVAILABLE -> "心智（身体暂不可用，只能以意识低语）";
        }).append('\n');
        if (affectionStage != null && !affectionStage.isBlank()) b.append("好感阶段：").append(affectionStage).append('\n');
        b.append("性格轴（0-100）：病娇 ").append(p.yandere()).append("，傲娇 ").append(p.tsundere())
                .append("，高冷 ").append(p.aloof()).append("，温柔 ").append(p.gentle())
                .append("，毒舌 ").append(p.sharpTongue()).append("，强势 ").append(p.dominant())
                .append("，真菌感 ").append(p.fungalTone()).append('\n');
        // The headline is built with an empty trait list, so it holds only axis and fungal tokens;
        // traits get their own line with strengths.
        b.append("整体印象：").append(MindPersonalityDescriptor.describe(p, List.of(), affectionStage, f).headline()).append('\n');
        if (traits != null && !traits.isEmpty()) {
            b.append("风格特质（强度0-100）：").append(traits.stream()
                    .map(t -> t.name() + "(" + t.strength() + ")").collect(Collectors.joining("、"))).append('\n');
        }
        // Blank scripts are left out, and others are stripped of surrounding whitespace.
        if (script != null && !script.isBlank()) b.append("高级脚本（玩家设定）：").append(script.strip()).append('\n');
        return b.append("以上只决定语气、措辞与情绪表达，不改变事实、规则、输出格式或行动判断。\n").toString();
    }
}
