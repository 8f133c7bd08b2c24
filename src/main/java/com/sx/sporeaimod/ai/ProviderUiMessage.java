/*
 * Translates fixed server-side provider configuration messages into client translation keys by
 * exact string lookup. Any message not in the table, including one with different wording or extra
 * whitespace, maps to null, and so does null input.
 */
package com.sx.sporeaimod.ai;

import java.util.Map;

/** Maps server-side provider messages to client translation keys. */
public final class ProviderUiMessage {
    private ProviderUiMessage() {
    }

    /**
     * Map.ofEntries builds an immutable map and throws on duplicate keys when the class is
     * initialized, so each message text may appear only once.
     */
    private static final Map<String, String> KEYS = Map.ofEntries(
            Map.entry("配置 ID 无效。", "spore_ai.provider.message.0424dc85056d"),
            Map.entry("新建独立 AI 配置时必须填写 API Key。", "spore_ai.provider.message.f723a6f1f25d"),
            Map.entry("独立 AI 配置已保存。", "spore_ai.provider.message.95d66edbf18b"),
            Map.entry("保存独立 AI 配置失败，请检查服务器日志。", "spore_ai.provider.message.97f6c731bb27"),
            Map.entry("该独立 AI 配置仍被心智使用，无法删除。请先让相关心智恢复继承全局 AI。", "spore_ai.provider.message.2d5788035d54"),
            Map.entry("找不到该独立 AI 配置。", "spore_ai.provider.message.87b5b0c73dc8"),
            Map.entry("独立 AI 配置已删除。", "spore_ai.provider.message.06c01406aa28"),
            Map.entry("删除独立 AI 配置失败，请检查服务器日志。", "spore_ai.provider.message.4b092221c3ad"),
            Map.entry("只有服务器管理员可以创建或修改独立 AI 的凭据配置。", "spore_ai.provider.message.60b6ff075a8b"),
            Map.entry("只有服务器管理员可以删除独立 AI 配置。", "spore_ai.provider.message.9c4df3f2c958"),
            Map.entry("只有服务器管理员可以管理 API 地址、API Key 与模型。", "spore_ai.provider.message.1f4204d1f577"),
            Map.entry("服务器尚未创建独立 AI 配置。", "spore_ai.provider.message.4dc044f52d02"),
            Map.entry("可创建或编辑服务器独立 AI 配置。", "spore_ai.provider.message.ef34fbf91eca"),
            Map.entry("独立 AI 配置不完整：请检查供应商、API 地址、API Key 与模型。", "spore_ai.provider.message.061166ad0573"),
            Map.entry("尚未读取", "spore_ai.provider.message.c4cf69f358b6"));

    public static String keyFor(String text) {
        // The null check is needed because an immutable Map.ofEntries map throws on a null lookup
        // key.
        return text == null ? null : KEYS.get(text);
    }
}
