// Stand-in for Minecraft 1.21.1 (container listener): plain in-memory version for the spore_ai host.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
