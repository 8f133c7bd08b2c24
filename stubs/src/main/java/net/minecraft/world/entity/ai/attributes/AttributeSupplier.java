// Stand-in for Minecraft 1.21.1 (attribute supplier): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, AttributeInstance> instances;

    AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }

    private AttributeInstance getAttributeInstance(Holder<Attribute> attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return i;
    }
    public double getValue(Holder<Attribute> attribute) { return getAttributeInstance(attribute).getValue(); }
    public double getBaseValue(Holder<Attribute> attribute) { return getAttributeInstance(attribute).getBaseValue(); }
    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
        AttributeInstance proto = instances.get(attribute);
        if (proto == null) return null;
        AttributeInstance i = new AttributeInstance(attribute, onDirty);
        i.replaceFrom(proto);
        return i;
    }
    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute); }
    Iterable<Holder<Attribute>> attributes() { return instances.keySet(); }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Holder<Attribute>, AttributeInstance> builder = new LinkedHashMap<>();

        public Builder() {}
        public Builder(AttributeSupplier base) { builder.putAll(base.instances); }

        private AttributeInstance create(Holder<Attribute> attribute) {
            AttributeInstance i = new AttributeInstance(attribute, x -> {});
            builder.put(attribute, i);
            return i;
        }
        public Builder add(Holder<Attribute> attribute) { create(attribute); return this; }
        public Builder add(Holder<Attribute> attribute, double value) { create(attribute).setBaseValue(value); return this; }
        public boolean hasAttribute(Holder<Attribute> attribute) { return builder.containsKey(attribute); }
        public AttributeSupplier build() { return new AttributeSupplier(builder); }
    }
}
