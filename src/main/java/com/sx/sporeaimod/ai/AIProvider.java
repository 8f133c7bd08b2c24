/*
 * Declares the contract each chat-completion backend implements: a plain request, and a measured
 * one whose usage AIUsageLogger can read afterwards on the same thread.
 */
package com.sx.sporeaimod.ai;

import java.util.function.IntConsumer;

// 一家 LLM 平台：发送一次对话补全请求，出错时返回空字符串而不抛异常
public interface AIProvider {
    String ask(String apiUrl, String apiKey, String model, String systemPrompt, String userPrompt,
               AIRequestOptions options);

    // 发送前把预估 Token（提示词 + 输出上限）交给 estimateObserver；实际用量可由 AIUsageLogger.parseUsage(返回值) 取得
    String askMeasured(String apiUrl, String apiKey, String model, String systemPrompt,
                       String userPrompt, AIRequestOptions options, IntConsumer estimateObserver);
}
