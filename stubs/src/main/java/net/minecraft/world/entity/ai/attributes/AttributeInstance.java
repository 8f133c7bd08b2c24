// Stand-in for Minecraft 1.21.1 (attribute instance): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.attributes;
import java.util.*;import java.util.function.*;import net.minecraft.resources.*;import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.nbt.*;
public class AttributeInstance {
 private final Holder<Attribute> attribute;
 private final Consumer<AttributeInstance> onDirty;
 private double baseValue;
 private final Map<ResourceLocation, AttributeModifier> modifiers = new HashMap<>();
 public AttributeInstance(Holder<Attribute> a, Consumer<AttributeInstance> d) { attribute = a; onDirty = d; baseValue = a.value().getDefaultValue(); }
 public double getBaseValue() { return baseValue; }
 public void setBaseValue(double v) { if (v != baseValue) { baseValue = v; onDirty.accept(this); } }
 public void addTransientModifier(AttributeModifier m) { modifiers.put(m.id(), m); onDirty.accept(this); }
 public void removeModifier(ResourceLocation id) { if (modifiers.remove(id) != null) onDirty.accept(this); }
 /**
  * Every modifier is simply added here, whereas Minecraft also has multiply-base and
  * multiply-total operations.
  */
 public double getValue() { double v = baseValue; for (AttributeModifier m : modifiers.values()) v += m.amount(); return attribute.value().sanitizeValue(v); }
 public void replaceFrom(AttributeInstance o) { setBaseValue(o.baseValue); }
 public CompoundTag save() { CompoundTag t = new CompoundTag(); t.putString("id", String.valueOf(BuiltInRegistries.ATTRIBUTE.getKey(attribute.value()))); t.putDouble("base", baseValue); return t; }
 public void load(CompoundTag t) { setBaseValue(t.getDouble("base")); }
}
