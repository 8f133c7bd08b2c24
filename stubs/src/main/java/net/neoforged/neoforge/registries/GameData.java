// Stand-in for NeoForge 21.1 (GameData): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;

public final class GameData {
    // Registries whose entries others depend on are filled first; the rest follow in creation order.
    private static final List<String> FIRST = List.of("attribute", "data_component_type", "sound_event", "fluid", "mob_effect", "block", "entity_type", "item");

    private GameData() {}

    // Host: posts one RegisterEvent per built-in registry to every mod bus (DeferredRegisters fill the registries).
    public static void postRegisterEvents() { postRegisterEvents(null); }

    // Same, to one given mod bus only (when the host does not keep ModContainers).
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void postRegisterEvents(net.neoforged.bus.api.IEventBus modBus) {
        List<Registry<?>> ordered = new ArrayList<>();
        for (String name : FIRST) {
            Registry<?> r = BuiltInRegistries.REGISTRY.get(ResourceLocation.withDefaultNamespace(name));
            if (r != null) ordered.add(r);
        }
        for (Registry<?> r : BuiltInRegistries.REGISTRY) if (!ordered.contains(r)) ordered.add(r);
        for (Registry<?> r : ordered) {
            RegisterEvent event = new RegisterEvent((ResourceKey) r.key(), r);
            if (modBus != null) modBus.post(event);
            else ModLoader.postEvent(event);
        }
    }
}
