// Stand-in for Minecraft 1.21.1 (StringRepresentable): plain in-memory version for the spore_ai host.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
