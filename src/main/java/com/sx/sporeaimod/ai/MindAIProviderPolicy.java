package com.sx.sporeaimod.ai;

import java.util.UUID;

// 心智独立 AI 的目标平台；null 表示继承全局
@FunctionalInterface
public interface MindAIProviderPolicy {
    /**
     * May return null or a partial target. The resolver then uses the global target.
     */
    AIProviderTarget targetFor(UUID mindId);
}
