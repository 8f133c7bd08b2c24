// Stand-in for FML 4.0 / NeoForge 21.1 (ModContainer): plain in-memory version for the spore_ai host.
package net.neoforged.fml;
import java.util.*;import net.neoforged.bus.api.*;import net.neoforged.fml.config.*;
public class ModContainer {
 private final String modId;
 private final IEventBus eventBus;
 private final List<ModConfig> configs = new ArrayList<>();
 public ModContainer(String modId, IEventBus eventBus) { this.modId = modId; this.eventBus = eventBus; }
 public final String getModId() { return modId; }
 public IEventBus getEventBus() { return eventBus; }
 private final Map<Class<?>, Object> extensions = new HashMap<>();
 public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) { extensions.put(point, extension); }
 public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) { return Optional.ofNullable(point.cast(extensions.get(point))); }
 /**
  * Unlike NeoForge, whose config tracker loads configs itself at set points, this stub only
  * records the config; ModConfig.loadAll must read it.
  */
 public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
  String fileName = ModConfig.defaultFileName(type, modId);
  for (ModConfig c : ModConfig.all()) if (c.getFileName().equals(fileName)) throw new IllegalStateException("Config file " + fileName + " is already registered");
  ModConfig config = new ModConfig(type, configSpec, this, fileName);
  configs.add(config);
  ModConfig.track(config);
 }
 public List<ModConfig> getConfigs() { return Collections.unmodifiableList(configs); }
}
