// Stand-in for Minecraft 1.21.1 (TextureSheetParticle): plain in-memory version for the spore_ai host.
package net.minecraft.client.particle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
public abstract class TextureSheetParticle extends Particle {
 protected float quadSize = 0.1F * ((float) Math.random() * 0.5F + 0.5F) * 2.0F;
 protected TextureAtlasSprite sprite;
 protected TextureSheetParticle(net.minecraft.client.multiplayer.ClientLevel level, double x, double y, double z) { super(level, x, y, z); }
 public void pickSprite(SpriteSet sprites) { sprite = sprites.get((int) (Math.random() * 1000), 1000); }
}
