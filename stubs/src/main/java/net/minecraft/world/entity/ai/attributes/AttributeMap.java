// Stand-in for Minecraft 1.21.1 (attribute map): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.attributes;
import java.util.*;import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.nbt.*;import net.minecraft.resources.*;
public class AttributeMap {
 private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
 private final AttributeSupplier supplier;
 public AttributeMap(AttributeSupplier s) { supplier = s; }
 /**
  * The dirty callback is empty, so changes are not tracked for syncing as they are in Minecraft.
  */
 public AttributeInstance getInstance(Holder<Attribute> a) { return attributes.computeIfAbsent(a, x -> supplier.createInstance(i -> {}, x)); }
 public double getValue(Holder<Attribute> a) { AttributeInstance i = attributes.get(a); return i != null ? i.getValue() : supplier.getValue(a); }
 public ListTag save() { ListTag l = new ListTag(); for (AttributeInstance i : attributes.values()) l.add(i.save()); return l; }
 public void load(ListTag l) {
  for (int i = 0; i < l.size(); i++) {
   Attribute a = BuiltInRegistries.ATTRIBUTE.get(ResourceLocation.tryParse(l.getCompound(i).getString("id")));
   AttributeInstance x = a == null ? null : getInstance(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(a));
   if (x != null) x.load(l.getCompound(i));
  }
 }
}
