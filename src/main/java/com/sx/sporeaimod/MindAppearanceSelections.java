package com.sx.sporeaimod;

import java.util.UUID;

// Each mind girl's own model, kept on this client: "" switches her custom model off, no entry follows the global choice.
public final class MindAppearanceSelections {

    private MindAppearanceSelections() {
    }

    public static String selected(UUID body) {
        // An own entry wins even when it is "". Otherwise the global model applies if enabled,
        // else "" for no custom model.
        String own = OpenModelClient.get(key(body));
        return own != null ? own : OpenModelClient.enabled() ? OpenModelClient.selected() : "";
    }

    public static void choose(UUID body, String model) {
        // Null is stored as "", so choosing null turns her model off instead of inheriting.
        OpenModelClient.put(key(body), model == null ? "" : model);
    }

    public static void inherit(UUID body) {
        OpenModelClient.put(key(body), null);
    }

    public static String name(HumanoidMindEntity mind) {
        // Adds the first 8 UUID characters so minds with the same name can be told apart.
        return mind.getName().getString() + " #" + mind.getUUID().toString().substring(0, 8);
    }

    private static String key(UUID body) {
        return "mind." + body;
    }
}
