// Stand-in for Minecraft 1.21.1 (RandomSource): plain in-memory version for the spore_ai host.
package net.minecraft.util;
import java.util.*;
public interface RandomSource {
 static RandomSource create() { return create(new Random().nextLong()); }
 static RandomSource create(long seed) {
  Random r = new Random(seed);
  return new RandomSource() {
   @Override public int nextInt(int bound) { return r.nextInt(bound); }
   @Override public long nextLong() { return r.nextLong(); }
   @Override public float nextFloat() { return r.nextFloat(); }
   @Override public double nextDouble() { return r.nextDouble(); }
  };
 }
 int nextInt(int bound);
 long nextLong();
 float nextFloat();
 double nextDouble();
}
