// Stand-in for Minecraft 1.21.1 (MinecraftServer): plain in-memory version for the spore_ai host.
package net.minecraft.server;
import com.mojang.authlib.*;import java.nio.file.*;import java.util.*;import java.util.concurrent.*;import java.util.function.*;import net.minecraft.commands.*;import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.network.chat.*;import net.minecraft.resources.*;import net.minecraft.server.level.*;import net.minecraft.server.players.*;import net.minecraft.world.level.*;import net.minecraft.world.level.storage.*;import net.minecraft.world.phys.*;import net.neoforged.neoforge.common.*;import net.neoforged.neoforge.event.server.*;import net.neoforged.neoforge.event.tick.*;import net.neoforged.neoforge.server.*;
public class MinecraftServer implements Executor, CommandSource {
 private final ServerAdvancementManager advancements = new ServerAdvancementManager();
 public ServerAdvancementManager getAdvancements() { return advancements; }
 protected final Path serverDirectory;
 private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
 private final RegistryAccess.Frozen registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
 private final GameRules gameRules = new GameRules();
 private final PlayerList playerList;
 private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
 private Commands commands;
 private int tickCount;
 private boolean stopped;
 public MinecraftServer(Path serverDirectory) {
  Bootstrap.bootStrap();
  this.serverDirectory = serverDirectory.toAbsolutePath().normalize();
  // Only the three vanilla dimensions exist, fixed at construction, while the real server builds
  // its levels from the dimensions registry.
  for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
  playerList = new PlayerList(this);
 }
 public boolean initServer() { ServerLifecycleHooks.handleServerAboutToStart(this); getCommands(); NeoForge.EVENT_BUS.post(new ServerStartedEvent(this)); return true; }
 public void stopServer() {
  if (stopped) return;
  stopped = true;
  playerList.removeAll();
  for (ServerLevel l : levels.values()) l.getDataStorage().save();
  NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
  ServerLifecycleHooks.handleServerStopped(this);
 }
 public void tickServer() {
  // Always reports spare time, unlike the real server, which measures what is left of the tick
  // budget.
  BooleanSupplier haveTime = () -> true;
  runAllTasks();
  tickCount++;
  NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(haveTime, this));
  for (ServerLevel l : new ArrayList<>(levels.values())) l.tick(haveTime);
  NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(haveTime, this));
  runAllTasks();
 }
 public int getTickCount() { return tickCount; }
 @Override public void execute(Runnable task) { tasks.add(task); }
 private void runAllTasks() { for (int n = tasks.size(); n > 0; n--) { Runnable r = tasks.poll(); if (r == null) break; r.run(); } }
 public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
 public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
 public Iterable<ServerLevel> getAllLevels() { return Collections.unmodifiableCollection(levels.values()); }
 public PlayerList getPlayerList() { return playerList; }
 public Path getWorldPath(LevelResource resource) { return serverDirectory.resolve("world").resolve(resource.getId()).normalize(); }
 public RegistryAccess.Frozen registryAccess() { return registryAccess; }
 public GameRules getGameRules() { return gameRules; }
 public Commands getCommands() { if (commands == null) commands = new Commands(Commands.CommandSelection.INTEGRATED, Commands.createValidationContext(registryAccess)); return commands; }
 /**
  * Ops get 4 and everyone else 0, while the real server reads the level stored in each op entry.
  */
 public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }
 /**
  * Printed to standard output rather than written to the server log.
  */
 @Override public void sendSystemMessage(Component message) { System.out.println("[server] " + message.getString()); }
 @Override public boolean acceptsSuccess() { return true; }
 @Override public boolean acceptsFailure() { return true; }
}
