// Stand-in for FML 4.0 / NeoForge 21.1 (ModContainer): plain in-memory version for the spore_ai host.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final Map<Class<? extends IExtensionPoint>, Supplier<?>> extensionPoints = new IdentityHashMap<>();
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public final String getModId() { return modId; }
    public final String getNamespace() { return modId; }
    public IEventBus getEventBus() { return eventBus; }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, () -> extension);
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    @SuppressWarnings("unchecked")
    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        Supplier<?> s = extensionPoints.get(point);
        return s == null ? Optional.empty() : Optional.ofNullable((T) s.get());
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        registerConfig(type, configSpec, ModConfig.defaultFileName(type, modId));
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec, String fileName) {
        ModConfig config = new ModConfig(type, configSpec, this, fileName);
        for (ModConfig c : ModConfig.all()) {
            if (c.getFileName().equals(fileName)) throw new IllegalStateException("Config file " + fileName + " is already registered");
        }
        configs.add(config);
        ModConfig.track(config);
    }

    public List<ModConfig> getConfigs() { return Collections.unmodifiableList(configs); }

    @Override
    public String toString() { return "ModContainer[" + modId + "]"; }
}
