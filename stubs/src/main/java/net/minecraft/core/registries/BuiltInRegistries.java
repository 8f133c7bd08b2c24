// Stand-in for Minecraft 1.21.1 (BuiltInRegistries): plain in-memory version for the spore_ai host.
package net.minecraft.core.registries;
import net.minecraft.core.*;import net.minecraft.core.component.*;import net.minecraft.core.particles.*;import net.minecraft.resources.*;import net.minecraft.sounds.*;import net.minecraft.world.effect.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.inventory.*;import net.minecraft.world.item.*;import net.minecraft.world.level.block.*;import net.minecraft.world.level.block.entity.*;import net.minecraft.world.level.material.*;
public final class BuiltInRegistries {
 public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(Registries.REGISTRY);
 /**
  * Lookups of missing ids give null until pig itself is registered; Minecraft's entity type
  * registry always holds pig.
  */
 public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = defaulted(Registries.ENTITY_TYPE, "pig");
 public static final DefaultedRegistry<Item> ITEM = defaulted(Registries.ITEM, "air");
 public static final DefaultedRegistry<Block> BLOCK = defaulted(Registries.BLOCK, "air");
 public static final DefaultedRegistry<Fluid> FLUID = defaulted(Registries.FLUID, "empty");
 public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = simple(Registries.BLOCK_ENTITY_TYPE);
 public static final Registry<ParticleType<?>> PARTICLE_TYPE = simple(Registries.PARTICLE_TYPE);
 public static final Registry<MenuType<?>> MENU = simple(Registries.MENU);
 public static final Registry<SoundEvent> SOUND_EVENT = simple(Registries.SOUND_EVENT);
 public static final Registry<MobEffect> MOB_EFFECT = simple(Registries.MOB_EFFECT);
 public static final Registry<Attribute> ATTRIBUTE = simple(Registries.ATTRIBUTE);
 public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = simple(Registries.CREATIVE_MODE_TAB);
 public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = simple(Registries.DATA_COMPONENT_TYPE);
 private static <T> MappedRegistry<T> simple(ResourceKey<Registry<T>> key) { return add(key, new MappedRegistry<>(key)); }
 private static <T> MappedRegistry<T> defaulted(ResourceKey<Registry<T>> key, String def) { return add(key, new MappedRegistry<>(key, def)); }
 @SuppressWarnings({"unchecked", "rawtypes"})
 private static <R extends Registry<?>> R add(ResourceKey key, R reg) { REGISTRY.register(ResourceKey.create(Registries.REGISTRY, key.location()), reg); return reg; }
}
