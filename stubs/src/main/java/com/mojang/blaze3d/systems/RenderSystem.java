// Stand-in for Minecraft 1.21.1 (RenderSystem): plain in-memory version for the spore_ai host.
package com.mojang.blaze3d.systems;
import org.joml.*;
/**
 * Both do nothing here; Minecraft passes these light directions to shaders.
 */
public final class RenderSystem {
 public static void setShaderLights(Vector3f light0, Vector3f light1) {}
 public static void setupGui3DDiffuseLighting(Vector3f light0, Vector3f light1) {}
}
