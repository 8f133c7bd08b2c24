package com.sx.sporeaimod.ai.providers;

// DeepSeek：标准请求体；deepseek-reasoner 忽略 temperature 并单独返回 reasoning_content
public class DeepSeekProvider extends ChatCompletionsProvider {
    /**
     * Has no customize override, so the request body stays the shared default.
     */
    @Override
    protected String name() { return "DeepSeek"; }
}
