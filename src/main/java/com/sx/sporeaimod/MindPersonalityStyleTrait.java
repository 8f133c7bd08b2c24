package com.sx.sporeaimod;

// 风格特质：名称 + 强度 0..100
public record MindPersonalityStyleTrait(String name, int strength) {
}
