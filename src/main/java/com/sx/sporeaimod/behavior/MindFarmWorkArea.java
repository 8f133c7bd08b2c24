/*
 * The constructor checks its inputs. Dimension must be non-null, the anchor is stored as an
 * immutable copy so a later change to a mutable BlockPos cannot move the area, and a null anchor
 * throws. Radius is clamped, so 0 becomes 1 and 50 becomes 32.
 */
package com.sx.sporeaimod.behavior;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

// 耕作工作区：锚点所在维度里，水平半径 radius（1..32）、上下 VERTICAL_REACH 格的方块
public record MindFarmWorkArea(ResourceKey<Level> dimension, BlockPos anchor, int radius) {
    public static final int VERTICAL_REACH = 2;

    public MindFarmWorkArea {
        Objects.requireNonNull(dimension);
        anchor = anchor.immutable();
        radius = Math.max(1, Math.min(32, radius));
    }
}
