// Stand-in for Minecraft 1.21.1 (EntityRenderers): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.entity;
import java.util.*;import net.minecraft.world.entity.*;
public class EntityRenderers {
 private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
 public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); }
 public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
  Map<EntityType<?>, EntityRenderer<?>> out = new HashMap<>();
  // Provider failures propagate raw; Minecraft wraps them naming the type.
  PROVIDERS.forEach((type, provider) -> out.put(type, provider.create(context)));
  return out;
 }
}
