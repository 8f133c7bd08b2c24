// Stand-in for Minecraft 1.21.1 (LightTexture): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer;
public class LightTexture {
 public static final int FULL_BRIGHT = 0xF000F0;
}
