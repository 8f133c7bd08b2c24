// Stand-in for authlib (GameProfile): plain in-memory version for the spore_ai host.
package com.mojang.authlib;
import java.util.*;
/**
 * Unlike authlib's GameProfile, this stub has no property map.
 */
public class GameProfile {
 private final UUID id;
 private final String name;
 public GameProfile(UUID id, String name) { this.id = Objects.requireNonNull(id, "Profile ID must not be null"); this.name = Objects.requireNonNull(name, "Profile name must not be null"); }
 public UUID getId() { return id; }
 public String getName() { return name; }
 public boolean equals(Object o) { return o instanceof GameProfile g && id.equals(g.id) && name.equals(g.name); }
 public int hashCode() { return 31 * id.hashCode() + name.hashCode(); }
 public String toString() { return "GameProfile{id=" + id + ", name='" + name + "'}"; }
}
