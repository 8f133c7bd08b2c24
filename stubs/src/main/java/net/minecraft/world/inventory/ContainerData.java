// Stand-in for Minecraft 1.21.1 (ContainerData): plain in-memory version for the spore_ai host.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
