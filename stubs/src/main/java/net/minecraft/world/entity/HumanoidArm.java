// Stand-in for Minecraft 1.21.1 (arm): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
}
