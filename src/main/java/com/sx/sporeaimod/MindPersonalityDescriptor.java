/*
 * Builds a short personality label for a mind. Strong axes and the fungal-tone level become
 * tokens, and named style traits are added after them. The tokens are joined into a headline, and
 * the summary wraps that headline with the affection stage and the form.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;

// 人格概述：突出的性格轴 + 真菌感 + 风格特质，词条为内置中文（界面再本地化）
public final class MindPersonalityDescriptor {
    /**
     * Axis values at or above this threshold count as strong and put their label into the
     * headline.
     */
    public static final int STRONG_AXIS = 60;
    /**
     * Labels for the first six profile axes, in the same order as MindPersonalityProfile.axes();
     * fungal tone is the seventh axis and gets its own tokens.
     */
    private static final String[] AXES = {"病娇", "傲娇", "高冷", "温柔", "毒舌", "强势"};

    public record Description(String headline, String summary) {
    }

    private MindPersonalityDescriptor() {
    }

    public static Description describe(MindPersonalityProfile profile, List<MindPersonalityStyleTrait> traits,
            String affectionStage, MindPersonalityPromptPolicy.FormContext form) {
        MindPersonalityProfile p = profile == null ? MindPersonalityProfile.canonicalDefault() : profile;
        List<String> tokens = new ArrayList<>();
        int[] axes = p.axes();
        // The loop is bounded by AXES.length, so only the six personality axes are checked. With
        // the default profile (85,35,15,40,25,20,60) only the first axis passes, and fungal tone
        // 60 adds the middle fungal token.
        for (int i = 0; i < AXES.length; i++) if (axes[i] >= STRONG_AXIS) tokens.add(AXES[i]);
        if (p.fungalTone() >= 80) tokens.add("重真菌感");
        else if (p.fungalTone() >= 50) tokens.add("明显真菌感");
        // The neutral token is decided before traits are added, so a profile with no strong axis
        // but some traits still shows it.
        if (tokens.isEmpty()) tokens.add("均衡");
        if (traits != null) {
            for (MindPersonalityStyleTrait trait : traits) {
                if (trait != null && trait.strength() > 0 && !trait.name().isBlank()) tokens.add(trait.name());
            }
        }
        String headline = String.join(" · ", tokens);
        String stage = affectionStage == null || affectionStage.isBlank() ? "-" : affectionStage;
        return new Description(headline, headline + "（好感阶段 " + stage + "，形态 "
                + (form == null ? MindPersonalityPromptPolicy.FormContext.BODY_UNAVAILABLE : form).name() + "）");
    }
}
