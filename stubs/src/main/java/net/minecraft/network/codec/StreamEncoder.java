// Stand-in for Minecraft 1.21.1 (StreamEncoder): plain in-memory version for the spore_ai host.
package net.minecraft.network.codec;
@FunctionalInterface
public interface StreamEncoder<O, T> {
 void encode(O buffer, T value);
}
