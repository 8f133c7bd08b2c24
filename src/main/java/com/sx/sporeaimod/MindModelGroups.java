package com.sx.sporeaimod;

import java.util.List;

// The two groups of the model list: mind-girl models ("mind/...", from OpenModelClient.ROOT) and all others.
public final class MindModelGroups {

    private MindModelGroups() {
    }

    public static boolean selectable(String model) {
        // Only names in the client's current model list can be selected; null and "" never can.
        return model != null && !model.isEmpty() && OpenModelClient.models().contains(model);
    }

    public static boolean isMind(String model) {
        return model.startsWith("mind/");
    }

    public static List<String> filter(List<String> models, boolean mindGroup) {
        // Keeps the input order; each model falls into exactly one of the two groups.
        return models.stream().filter(m -> isMind(m) == mindGroup).toList();
    }

    public static String label(String model) {
        // With no "/" indexOf gives -1, so the whole name comes back unchanged.
        return model.substring(model.indexOf('/') + 1);
    }
}
