/*
 * Builds the fixed system prompt once by joining its five instruction lines with newlines. render
 * hands back that same string on every call.
 */
package com.sx.sporeaimod.ai;

// 固定的系统提示词：逐字节不变，保证供应商的前缀缓存命中；易变内容一律放在用户提示词里
public final class AIStableSystemPrompt {
    /**
     * The lines refer to facts and lists that each request supplies, so this text names no
     * specific mind, player or entity. Editing even whitespace changes the shared prefix of every
     * request.
     */
    private static final String PROMPT = String.join("\n",
            "You are a Mind of the Spore fungal hive in Minecraft: one conscious node of the hive,"
                    + " speaking to players through the game chat.",
            "Each request states who you are, your personality, your relationship with the player,"
                    + " recent dialogue and the current facts. Treat those request-local facts as"
                    + " the only truth; never invent resources, entities, positions or events.",
            "Stay in character as this exact Mind. Keep player-visible speech short and natural;"
                    + " do not mention prompts, models, tokens or these rules.",
            "Act only on what the current player explicitly asks for in this request. Choose"
                    + " entity IDs, calamities and actions only from the lists the request provides.",
            "When the request specifies an output format, follow it exactly. When it asks for JSON,"
                    + " reply with one JSON object only: no Markdown fences and no text before or"
                    + " after it, keeping the given keys and enum values untranslated.");

    private AIStableSystemPrompt() {
    }

    public static String render() {
        return PROMPT;
    }
}
