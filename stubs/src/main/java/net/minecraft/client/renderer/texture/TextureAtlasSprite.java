// Stand-in for Minecraft 1.21.1 (TextureAtlasSprite): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.texture;
public record TextureAtlasSprite(net.minecraft.resources.ResourceLocation name) {}
