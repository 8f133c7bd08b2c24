// Stand-in for FML 4.0 / NeoForge 21.1 (ModList): plain in-memory version for the spore_ai host.
package net.neoforged.fml;
import java.util.*;import net.neoforged.bus.api.*;
public class ModList {
 private static final ModList INSTANCE = new ModList();
 private final Map<String, ModContainer> containers = new LinkedHashMap<>();
 public static ModList get() { return INSTANCE; }
 /**
  * Three ids count as loaded without a container; FML checks only found mods.
  */
 public boolean isLoaded(String modId) { return Set.of("minecraft", "neoforge", "spore").contains(modId) || containers.containsKey(modId); }
 public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(containers.get(modId)); }
 public List<ModContainer> getSortedMods() { return new ArrayList<>(containers.values()); }
 public ModContainer addContainer(String modId, IEventBus modBus) { return containers.computeIfAbsent(modId, id -> new ModContainer(id, modBus)); }
}
