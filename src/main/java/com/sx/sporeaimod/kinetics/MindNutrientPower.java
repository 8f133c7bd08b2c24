package com.sx.sporeaimod.kinetics;

// Create 应力源：心智共鸣驱动器按绑定心智的养分供能（容量 = min(mindDriveMaxStressSU, 养分 × mindDriveStressPerNutrient)）。
// 实现在 Create 模块里，只在 Create 加载时由 CreateCompatLoader 提供。
public final class MindNutrientPower {
    private MindNutrientPower() {
    }

    public interface Factory {
    }
}
