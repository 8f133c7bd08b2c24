package com.sx.sporeaimod.ai;

import com.sx.sporeaimod.AIConfigScreen;

// 各供应商预设的默认地址与模型：沿用 AIConfigScreen 的预设表（键为 deepseek / zhipu / volcengine / openai / gemini / qwen）
public final class MindAIProviderPresetDefaults {
    private MindAIProviderPresetDefaults() {
    }

    /**
     * Both read the config screen's preset table, so the screen and this class always show the
     * same defaults for a key.
     */
    public static String apiUrl(String key) {
        return AIConfigScreen.url(key);
    }

    public static String model(String key) {
        return AIConfigScreen.model(key);
    }
}
