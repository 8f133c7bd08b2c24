// Stand-in for Minecraft 1.21.1 (Registries): plain in-memory version for the spore_ai host.
package net.minecraft.core.registries;
import net.minecraft.core.*;import net.minecraft.core.component.*;import net.minecraft.core.particles.*;import net.minecraft.resources.*;import net.minecraft.sounds.*;import net.minecraft.world.effect.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.inventory.*;import net.minecraft.world.item.*;import net.minecraft.world.level.*;import net.minecraft.world.level.block.*;import net.minecraft.world.level.block.entity.*;import net.minecraft.world.level.material.*;
public final class Registries {
 public static final ResourceKey<Registry<Registry<?>>> REGISTRY = key("root");
 public static final ResourceKey<Registry<Level>> DIMENSION = key("dimension");
 public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = key("entity_type");
 public static final ResourceKey<Registry<Item>> ITEM = key("item");
 public static final ResourceKey<Registry<Block>> BLOCK = key("block");
 public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = key("block_entity_type");
 public static final ResourceKey<Registry<Fluid>> FLUID = key("fluid");
 public static final ResourceKey<Registry<net.minecraft.world.damagesource.DamageType>> DAMAGE_TYPE = key("damage_type");
 public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = key("particle_type");
 public static final ResourceKey<Registry<MenuType<?>>> MENU = key("menu");
 public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = key("sound_event");
 public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT = key("mob_effect");
 public static final ResourceKey<Registry<Attribute>> ATTRIBUTE = key("attribute");
 public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = key("creative_mode_tab");
 public static final ResourceKey<Registry<DataComponentType<?>>> DATA_COMPONENT_TYPE = key("data_component_type");
 private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(name)); }
}
