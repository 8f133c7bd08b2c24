// Stand-in for Minecraft 1.21.1 (EntityType): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity;
import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.network.chat.*;import net.minecraft.resources.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.entity.animal.*;import net.minecraft.world.entity.item.*;import net.minecraft.world.entity.monster.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.level.*;
public class EntityType<T extends Entity> {
 public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
 public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", Builder.of(IronGolem::new, MobCategory.MISC).sized(1.4F, 2.7F));
 public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", Builder.of(LightningBolt::new, MobCategory.MISC).sized(0, 0));
 /**
  * Eye height falls to the scalable default of 0.85 × 1.8 = 1.53 here, where Minecraft gives a
  * player 1.62.
  */
 public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F));
 static { DefaultAttributes.SUPPLIERS.put(IRON_GOLEM, IronGolem.createAttributes().build()); DefaultAttributes.SUPPLIERS.put(PLAYER, Player.createAttributes().build()); }
 private final EntityFactory<T> factory;
 private final EntityDimensions dimensions;
 private final String name;
 private String descriptionId;
 private static <T extends Entity> EntityType<T> register(String key, Builder<T> b) { return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(key), b.build(key)); }
 EntityType(EntityFactory<T> f, EntityDimensions d, String name) { factory = f; dimensions = d; this.name = name; }
 public static ResourceLocation getKey(EntityType<?> t) { return BuiltInRegistries.ENTITY_TYPE.getKey(t); }
 public T create(Level l) { return factory.create(this, l); }
 public EntityDimensions getDimensions() { return dimensions; }
 public String getDescriptionId() { if (descriptionId == null) { ResourceLocation id = getKey(this); descriptionId = id == null ? "entity." + name.replace(':', '.') : "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.'); } return descriptionId; }
 public Component getDescription() { return Component.translatable(getDescriptionId()); }
 public String toString() { return getDescriptionId(); }
 public interface EntityFactory<T extends Entity> { T create(EntityType<T> t, Level l); }
 public static class Builder<T extends Entity> {
  private final EntityFactory<T> factory;
  private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
  private Builder(EntityFactory<T> f) { factory = f; }
  /**
   * The mob category is dropped in this stub, unlike Minecraft, which keeps it on the type for
   * spawning rules.
   */
  public static <T extends Entity> Builder<T> of(EntityFactory<T> f, MobCategory c) { return new Builder<>(f); }
  public static <T extends Entity> Builder<T> createNothing(MobCategory c) { return new Builder<>((t, l) -> null); }
  public Builder<T> sized(float w, float h) { dimensions = EntityDimensions.scalable(w, h); return this; }
  /**
   * The range is ignored here; Minecraft stores it on the type.
   */
  public Builder<T> clientTrackingRange(int r) { return this; }
  public EntityType<T> build(String name) { return new EntityType<>(factory, dimensions, name); }
 }
}
