/*
 * Ties the routing registry to the server lifecycle. On start it stores the server, loads the
 * profile catalog from config into the registry, and copies each known mind's saved selection from
 * the overworld's HiveWorldData. On stop it forgets the server and empties the selections but
 * leaves the catalog installed. clear() resets one mind in memory, and also in saved data while a
 * server is set.
 */
package com.sx.sporeaimod.ai;

import com.sx.sporeaimod.HiveWorldData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

@EventBusSubscriber(modid = "spore_ai")
public final class MindAIRoutingRuntime {
    private static final MindAIRoutingRuntime GLOBAL = new MindAIRoutingRuntime();
    /**
     * Volatile so that clear() reads the value last written by the start and stop handlers.
     */
    private volatile MinecraftServer server;

    private MindAIRoutingRuntime() {
    }

    public static MindAIRoutingRuntime global() {
        return GLOBAL;
    }

    public static MindAIRoutingProfileCatalog reloadGlobalProfiles() {
        MindAIRoutingProfileCatalog catalog = MindAIRoutingProfileConfig.load();
        MindAIRoutingRegistry.global().install(catalog);
        return catalog;
    }

    // 归档、永久死亡或重生的心智回到全局 AI；重复调用不改变任何东西
    public void clear(UUID mindId) {
        if (mindId == null) return;
        // Passing null makes select treat the mind as inheriting, which removes its entry.
        MindAIRoutingRegistry.global().select(mindId, null);
        MinecraftServer current = server;
        if (current == null) return;
        HiveWorldData hive = HiveWorldData.get(current.overworld());
        // Writes only when a selection is actually stored, so a repeated clear leaves the saved
        // data untouched.
        if (hive.getMindAIRoutingSelection(mindId) != null) hive.setMindAIRoutingSelection(mindId, null);
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        GLOBAL.server = event.getServer();
        reloadGlobalProfiles();
        HiveWorldData hive = HiveWorldData.get(event.getServer().overworld());
        Map<UUID, MindAIRoutingSelection> selections = new HashMap<>();
        // Minds with no stored selection are skipped. Inheriting selections are also dropped
        // inside replaceSelections.
        for (UUID mindId : hive.getKnownMindIds()) {
            MindAIRoutingSelection selection = hive.getMindAIRoutingSelection(mindId);
            if (selection != null) selections.put(mindId, selection);
        }
        MindAIRoutingRegistry.global().replaceSelections(selections);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        GLOBAL.server = null;
        MindAIRoutingRegistry.global().replaceSelections(Map.of());
    }
}
