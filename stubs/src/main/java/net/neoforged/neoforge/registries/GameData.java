// Stand-in for NeoForge 21.1 (GameData): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.registries;
import java.util.*;import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.resources.*;import net.neoforged.bus.api.*;import net.neoforged.fml.*;
public final class GameData {
 private static final List<String> FIRST = List.of("attribute", "data_component_type", "sound_event", "fluid", "mob_effect", "block", "entity_type", "item");
 public static void postRegisterEvents() { postRegisterEvents(null); }
 @SuppressWarnings({"unchecked", "rawtypes"})
 public static void postRegisterEvents(IEventBus modBus) {
  List<Registry<?>> ordered = new ArrayList<>();
  for (String name : FIRST) { Registry<?> r = BuiltInRegistries.REGISTRY.get(ResourceLocation.withDefaultNamespace(name)); if (r != null) ordered.add(r); }
  for (Registry<?> r : BuiltInRegistries.REGISTRY) if (!ordered.contains(r)) ordered.add(r);
  for (Registry<?> r : ordered) { RegisterEvent event = new RegisterEvent((ResourceKey) r.key(), r); if (modBus != null) modBus.post(event); else ModLoader.postEvent(event); }
 }
}
