/*
 * Builds a reduced context for speech rewrites from a full Mind prompt. It copies only the
 * personality section and the recent-conversation section, found by their marker lines, plus any
 * reply-language directive. It ends with an instruction not to add internal data that is not
 * listed, and long-term memory and everything else in the prompt are dropped.
 */
package com.sx.sporeaimod.ai;

/** Keeps voice-rewrite personality without exposing memories or tactical context. */
public final class MindSpeechRewriteContext {
    private static final String PERSONALITY_MARKER = "【Mind Personality Script：表达层】";
    private static final String CONVERSATION_MARKER = "========== 最近对话 ==========";
    private static final String MEMORY_MARKER = "========== 长期记忆 ==========";

    private MindSpeechRewriteContext() {}

    public static String extract(String originalPrompt) {
        String source = originalPrompt == null ? "" : originalPrompt;
        String personality = section(source, PERSONALITY_MARKER, CONVERSATION_MARKER);
        String conversation = section(source, CONVERSATION_MARKER, MEMORY_MARKER);
        String language = ReplyLanguagePolicy.extract(source);
        StringBuilder safe = new StringBuilder("【当前心智的表达上下文】\n");
        // The language directive is skipped when the personality section already contains it word
        // for word, so it is not repeated.
        if (!language.isBlank() && !personality.contains(language)) safe.append(language).append('\n');
        if (!personality.isBlank()) safe.append(personality).append('\n');
        if (!conversation.isBlank()) safe.append("【紧邻对话】\n").append(conversation).append('\n');
        safe.append("只沿用以上人格、形态、关系阶段与对话语境；不得补入未列出的内部资料或动作规则。");
        return safe.toString();
    }

    /**
     * Returns the trimmed text between the first start marker and the next end marker after it, or
     * up to the end of the text if no end marker follows. A missing start marker yields empty
     * text.
     */
    private static String section(String text, String startMarker, String endMarker) {
        int start = text.indexOf(startMarker);
        if (start < 0) return "";
        int contentStart = start + startMarker.length();
        int end = text.indexOf(endMarker, contentStart);
        if (end < 0) end = text.length();
        return text.substring(contentStart, end).trim();
    }
}
