// Stand-in for Minecraft 1.21.1 (Property): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block.state.properties;
import java.util.*;
public abstract class Property<T extends Comparable<T>> {
 private final String name;
 private final Class<T> clazz;
 protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }
 public String getName() { return name; }
 public Class<T> getValueClass() { return clazz; }
 public abstract Collection<T> getPossibleValues();
 @Override public String toString() { return name; }
}
