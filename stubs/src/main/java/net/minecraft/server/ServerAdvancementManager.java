// Stand-in for Minecraft 1.21.1 (ServerAdvancementManager): loads data/<ns>/advancement/<path>.json from the class path.
package net.minecraft.server;
import com.google.gson.*;import java.io.*;import java.nio.charset.StandardCharsets;import java.util.*;import net.minecraft.advancements.AdvancementHolder;import net.minecraft.resources.ResourceLocation;
public class ServerAdvancementManager {
 private final Map<ResourceLocation, Optional<AdvancementHolder>> loaded = new HashMap<>();
 public AdvancementHolder get(ResourceLocation id) { return loaded.computeIfAbsent(id, ServerAdvancementManager::load).orElse(null); }
 private static Optional<AdvancementHolder> load(ResourceLocation id) {
  InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream("data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json");
  if (in == null) return Optional.empty();
  // Only the criterion names are kept; rewards, parent and display data in the file are ignored.
  try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return Optional.of(new AdvancementHolder(id, List.copyOf(JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("criteria").keySet()))); }
  catch (IOException | RuntimeException e) { return Optional.empty(); }
 }
}
