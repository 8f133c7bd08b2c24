// Stand-in for Minecraft 1.21.1 (BlockPos): plain in-memory version for the spore_ai host.
package net.minecraft.core;
import java.util.*;import net.minecraft.util.*;import net.minecraft.world.phys.*;
public class BlockPos extends Vec3i {
 public static final BlockPos ZERO = new BlockPos(0, 0, 0);
 public BlockPos(int x, int y, int z) { super(x, y, z); }
 public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }
 public static BlockPos containing(Position p) { return containing(p.x(), p.y(), p.z()); }
 public static long asLong(int x, int y, int z) { return ((x & 0x3FFFFFFL) << 38) | ((z & 0x3FFFFFFL) << 12) | (y & 0xFFFL); }
 public static BlockPos of(long v) { return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38)); }
 public long asLong() { return asLong(getX(), getY(), getZ()); }
 public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
 public BlockPos above() { return offset(0, 1, 0); }
 public BlockPos below() { return offset(0, -1, 0); }
 public BlockPos below(int n) { return offset(0, -n, 0); }
 public BlockPos immutable() { return this; }
 /**
  * Builds the whole list at once with a new BlockPos for each cell, unlike Minecraft, which hands
  * out one reused mutable position lazily. So positions taken from this loop can be kept without
  * calling immutable().
  */
 public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
  List<BlockPos> out = new ArrayList<>();
  for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
   for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
    for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++) out.add(new BlockPos(x, y, z));
  return out;
 }
}
