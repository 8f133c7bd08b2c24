package com.sx.sporeaimod.ai;

// 请求用途：决定预算、是否附实体目录，并作为 Token 账本的分类（lang: spore_ai.tokens.route.<NAME>）
public enum AIRequestRoute {
    /**
     * Renaming a constant also renames its lang key spore_ai.tokens.route.<NAME>.
     */
    ACTION,
    DIALOGUE,
    META,
    WAR_STRATEGY
}
