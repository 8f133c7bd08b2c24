// Stand-in for Minecraft 1.21.1 (StreamDecoder): plain in-memory version for the spore_ai host.
package net.minecraft.network.codec;
@FunctionalInterface
public interface StreamDecoder<I, T> {
 T decode(I buffer);
}
