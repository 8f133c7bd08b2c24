// Stand-in for Minecraft 1.21.1 (InputConstants): plain in-memory version for the spore_ai host.
package com.mojang.blaze3d.platform;
public class InputConstants {
 public static Key getKey(int keyCode, int scanCode) { return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode); }
 /**
  * Makes a new Key on each call; Minecraft caches one per value.
  */
 public enum Type { KEYSYM, SCANCODE; public Key getOrCreate(int value) { return new Key(this, value); } }
 public record Key(Type getType, int getValue) {}
}
