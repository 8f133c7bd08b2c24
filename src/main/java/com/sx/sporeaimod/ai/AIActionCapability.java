package com.sx.sporeaimod.ai;

// 玩家这句话明确请求的动作；名称即回复 JSON 里 "action" 的取值（CEASEFIRE 由 MindRelationChatListener 直接处理）
public enum AIActionCapability {
    /**
     * Renaming a constant changes the action string the model must return.
     */
    SUMMON,
    CALAMITY,
    BUFF,
    CEASEFIRE
}
