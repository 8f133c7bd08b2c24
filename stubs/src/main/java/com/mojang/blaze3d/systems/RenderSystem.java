// Stand-in for Minecraft 1.21.1 (RenderSystem): plain in-memory version for the spore_ai host.
package com.mojang.blaze3d.systems;

import org.joml.Vector3f;

public final class RenderSystem {
    private static final Vector3f[] LIGHTS = { new Vector3f(), new Vector3f() };

    private RenderSystem() {}

    public static void setShaderLights(Vector3f light0, Vector3f light1) {
        LIGHTS[0].set(light0);
        LIGHTS[1].set(light1);
    }

    public static void setupGui3DDiffuseLighting(Vector3f light0, Vector3f light1) { setShaderLights(light0, light1); }
    public static Vector3f shaderLight(int index) { return new Vector3f(LIGHTS[index]); }
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void setShaderColor(float r, float g, float b, float a) {}
}
