// Stand-in for FML 4.0 / NeoForge 21.1 (ModLoader): plain in-memory version for the spore_ai host.
package net.neoforged.fml;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;

public final class ModLoader {
    private ModLoader() {}

    // Posts a mod-bus event to every mod container's bus; for ParallelDispatchEvents runs their enqueued work after.
    public static <T extends Event & IModBusEvent> void postEvent(T event) {
        for (ModContainer c : ModList.get().getSortedMods()) {
            if (c.getEventBus() != null) {
                ModLoadingContext.get().setActiveContainer(c);
                c.getEventBus().post(event);
            }
        }
        ModLoadingContext.get().setActiveContainer(null);
        if (event instanceof ParallelDispatchEvent p) p.runEnqueuedWork();
    }
}
