// Stand-in for Minecraft 1.21.1 (ResourceLocation): plain in-memory version for the spore_ai host.
package net.minecraft.resources;
public final class ResourceLocation implements Comparable<ResourceLocation> {
 private final String namespace, path;
 private ResourceLocation(String namespace, String path) {
  // Invalid characters throw IllegalArgumentException in this stub, whereas Minecraft throws its
  // own ResourceLocationException.
  if (!valid(namespace, false) || !valid(path, true)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
  this.namespace = namespace; this.path = path;
 }
 private static boolean valid(String s, boolean path) { return s != null && s.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || path && c == '/' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9'); }
 public static ResourceLocation fromNamespaceAndPath(String ns, String path) { return new ResourceLocation(ns, path); }
 public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }
 public static ResourceLocation parse(String s) { int i = s.indexOf(':'); return i >= 0 ? new ResourceLocation(i == 0 ? "minecraft" : s.substring(0, i), s.substring(i + 1)) : withDefaultNamespace(s); }
 public static ResourceLocation tryParse(String s) { try { return s == null ? null : parse(s); } catch (IllegalArgumentException e) { return null; } }
 public String getNamespace() { return namespace; }
 public String getPath() { return path; }
 @Override public String toString() { return namespace + ":" + path; }
 @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
 @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
 @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
