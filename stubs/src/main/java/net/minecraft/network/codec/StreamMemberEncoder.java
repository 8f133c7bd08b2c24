// Stand-in for Minecraft 1.21.1 (StreamMemberEncoder): plain in-memory version for the spore_ai host.
package net.minecraft.network.codec;
@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
 void encode(T value, O buffer);
}
