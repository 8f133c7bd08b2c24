// Stand-in for Minecraft 1.21.1 (EntityDataAccessor): plain in-memory version for the spore_ai host.
package net.minecraft.network.syncher;
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
 public boolean equals(Object o) { return this == o || o instanceof EntityDataAccessor<?> a && a.id == id; }
 public int hashCode() { return id; }
 public String toString() { return "<entity data: " + id + ">"; }
}
