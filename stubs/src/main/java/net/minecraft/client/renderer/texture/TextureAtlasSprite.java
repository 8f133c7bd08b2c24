// Stand-in for Minecraft 1.21.1 (TextureAtlasSprite): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

// No atlas: a sprite is its name and a frame index with the full 0..1 UV range.
public class TextureAtlasSprite {
    private final ResourceLocation name;
    private final int frame;

    public TextureAtlasSprite(ResourceLocation name, int frame) {
        this.name = name;
        this.frame = frame;
    }

    public ResourceLocation atlasLocation() { return name; }
    public int frame() { return frame; }
    public float getU0() { return 0F; }
    public float getU1() { return 1F; }
    public float getV0() { return 0F; }
    public float getV1() { return 1F; }
    @Override public String toString() { return "Sprite[" + name + "#" + frame + "]"; }
}
