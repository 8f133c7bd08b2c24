// Stand-in for Minecraft 1.21.1 (SpriteSet): plain in-memory version for the spore_ai host.
package net.minecraft.client.particle;
public interface SpriteSet {
 net.minecraft.client.renderer.texture.TextureAtlasSprite get(int age, int lifetime);
}
