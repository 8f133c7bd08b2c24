// Stand-in for Minecraft 1.21.1 (IntegerProperty): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block.state.properties;
import java.util.*;
public class IntegerProperty extends Property<Integer> {
 private final List<Integer> values = new ArrayList<>();
 /**
  * No range check: min above max gives no values.
  */
 protected IntegerProperty(String name, int min, int max) { super(name, Integer.class); for (int i = min; i <= max; i++) values.add(i); }
 public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
 @Override public Collection<Integer> getPossibleValues() { return values; }
}
