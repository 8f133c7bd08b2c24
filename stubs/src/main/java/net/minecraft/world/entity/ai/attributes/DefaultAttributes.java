// Stand-in for Minecraft 1.21.1 (default attributes): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.ai.attributes;
import java.util.*;import net.minecraft.world.entity.*;
public class DefaultAttributes {
 public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
 public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }
}
