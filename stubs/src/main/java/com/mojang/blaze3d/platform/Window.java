// Stand-in for Minecraft 1.21.1 (Window): plain in-memory version for the spore_ai host.
package com.mojang.blaze3d.platform;
public final class Window {
 private final int width, height;
 private final double guiScale;
 /**
  * Fixed sizes; Minecraft's Window follows its live GLFW framebuffer.
  */
 public Window(int width, int height, double guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }
 public int getWidth() { return width; }
 public int getHeight() { return height; }
 public double getGuiScale() { return guiScale; }
 public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }
 public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }
}
