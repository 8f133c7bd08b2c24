// Stand-in for FML 4.0 / NeoForge 21.1 (ModLifecycleEvent): plain in-memory version for the spore_ai host.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModLifecycleEvent extends Event implements IModBusEvent {
    private final ModContainer container;

    public ModLifecycleEvent(ModContainer container) { this.container = container; }

    public final String description() {
        String cn = getClass().getName();
        return cn.substring(cn.lastIndexOf('.') + 1);
    }

    public ModContainer getContainer() { return container; }

    @Override
    public String toString() { return description(); }
}
