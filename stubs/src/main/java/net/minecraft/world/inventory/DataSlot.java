// Stand-in for Minecraft 1.21.1 (DataSlot): plain in-memory version for the spore_ai host.
package net.minecraft.world.inventory;
public abstract class DataSlot {
 public static DataSlot standalone() { return new DataSlot() { private int value; public int get() { return value; } public void set(int v) { value = v; } }; }
 public abstract int get();
 public abstract void set(int value);
}
