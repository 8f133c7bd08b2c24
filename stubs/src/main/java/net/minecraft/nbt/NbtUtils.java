// Stand-in for Minecraft 1.21.1 (NbtUtils): plain in-memory version for the spore_ai host.
package net.minecraft.nbt;
import java.util.*;
public final class NbtUtils {
 public static IntArrayTag createUUID(UUID id) { long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits(); return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}); }
 public static UUID loadUUID(Tag tag) {
  if (!(tag instanceof IntArrayTag a) || a.size() != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + tag);
  int[] v = a.getAsIntArray();
  return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
 }
}
