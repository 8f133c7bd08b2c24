// Stand-in for FML 4.0 / NeoForge 21.1 (ModList): plain in-memory version for the spore_ai host.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import net.neoforged.bus.api.IEventBus;

public class ModList {
    // The stand-in host: spore_ai and the mods it sees. Create and Yes Steve Model are absent.
    public static final Set<String> LOADED_MOD_IDS = Set.of("minecraft", "neoforge", "spore", "spore_ai");
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return LOADED_MOD_IDS.contains(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    public int size() { return LOADED_MOD_IDS.size(); }

    public void forEachModContainer(java.util.function.BiConsumer<String, ModContainer> action) {
        containers.forEach(action);
    }

    public List<ModContainer> getSortedMods() { return new ArrayList<>(containers.values()); }

    // Host: creates (or returns) the container of a mod loaded by the launcher.
    public ModContainer addContainer(String modId, IEventBus modBus) {
        return containers.computeIfAbsent(modId, id -> new ModContainer(id, modBus));
    }

    public void forEach(Consumer<ModContainer> action) { containers.values().forEach(action); }

    // Host: forget all containers (tests booting the launcher again).
    public void clear() { containers.clear(); }
}
