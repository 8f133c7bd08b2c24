// Stand-in for Minecraft 1.21.1 (SoundType): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F), GRAVEL = WOOD, GRASS = WOOD, STONE = WOOD, METAL = WOOD, GLASS = WOOD, WOOL = WOOD, SAND = WOOD, CROP = WOOD, SCULK = WOOD, SCULK_CATALYST = WOOD, AMETHYST = WOOD;
    public final float volume, pitch;

    public SoundType(float volume, float pitch) { this.volume = volume; this.pitch = pitch; }
}
