// Stand-in for NeoForge 21.1 (EntityAttributeCreationEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.event.entity;
import java.util.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;import net.neoforged.bus.api.*;import net.neoforged.fml.event.*;
public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
 private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;
 public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) { this.map = map; }
 public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) { if (this.map.putIfAbsent(entity, map) != null) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity); }
}
