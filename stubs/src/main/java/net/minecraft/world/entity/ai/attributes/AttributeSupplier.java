// Stand-in for Minecraft 1.21.1 (attribute supplier): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.attributes;
import java.util.*;import java.util.function.*;import net.minecraft.core.*;
public class AttributeSupplier {
 private final Map<Holder<Attribute>, AttributeInstance> instances;
 AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> m) { instances = Map.copyOf(m); }
 public double getValue(Holder<Attribute> a) { AttributeInstance i = instances.get(a); if (i == null) throw new IllegalArgumentException("Can't find attribute " + a.value().getDescriptionId()); return i.getValue(); }
 public AttributeInstance createInstance(Consumer<AttributeInstance> d, Holder<Attribute> a) { AttributeInstance p = instances.get(a); if (p == null) return null; AttributeInstance i = new AttributeInstance(a, d); i.replaceFrom(p); return i; }
 public static Builder builder() { return new Builder(); }
 public static class Builder {
  private final Map<Holder<Attribute>, AttributeInstance> map = new LinkedHashMap<>();
  public Builder add(Holder<Attribute> a) { return add(a, a.value().getDefaultValue()); }
  public Builder add(Holder<Attribute> a, double v) { AttributeInstance i = new AttributeInstance(a, x -> {}); i.setBaseValue(v); map.put(a, i); return this; }
  public AttributeSupplier build() { return new AttributeSupplier(map); }
 }
}
