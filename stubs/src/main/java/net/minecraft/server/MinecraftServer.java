// Stand-in for Minecraft 1.21.1 (MinecraftServer): plain in-memory version for the spore_ai host.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer implements Executor, CommandSource {
    protected final Path serverDirectory;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess.Frozen registryAccess;
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final long worldSeed = 20240613L;
    private Commands commands;
    private Thread serverThread = Thread.currentThread();
    private int tickCount;
    private boolean running, stopped;

    public MinecraftServer() { this(Path.of("").toAbsolutePath()); }
    public MinecraftServer(Path serverDirectory) {
        Bootstrap.bootStrap();
        this.serverDirectory = serverDirectory.toAbsolutePath().normalize();
        this.registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
        this.playerList = new PlayerList(this);
    }

    // ---- lifecycle ----
    public boolean initServer() {
        serverThread = Thread.currentThread();
        ServerLifecycleHooks.handleServerAboutToStart(this);
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        getCommands();
        for (ServerLevel l : levels.values()) NeoForge.EVENT_BUS.post(new LevelEvent.Load(l));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        running = true;
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
        return true;
    }
    public void stopServer() {
        if (stopped) return;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        saveAllChunks(true, true, true);
        for (ServerLevel l : levels.values()) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(l));
        running = false; stopped = true;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.handleServerStopped(this);
    }
    public void halt(boolean wait) { running = false; }
    public boolean isRunning() { return running; }
    public boolean saveAllChunks(boolean suppressLog, boolean flush, boolean forced) { for (ServerLevel l : levels.values()) l.getDataStorage().save(); return true; }

    // ---- ticking ----
    public void tickServer() { tickServer(() -> true); }
    public void tickServer(BooleanSupplier haveTime) {
        runAllTasks();
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(haveTime, this));
        tickChildren(haveTime);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(haveTime, this));
        runAllTasks();
    }
    public void tickChildren(BooleanSupplier haveTime) { for (ServerLevel l : new ArrayList<>(levels.values())) l.tick(haveTime); }
    public int getTickCount() { return tickCount; }

    // ---- main-thread queue ----
    @Override public void execute(Runnable task) { tasks.add(task); }
    public CompletableFuture<Void> submit(Runnable task) { return CompletableFuture.runAsync(task, this); }
    public <V> CompletableFuture<V> submit(Supplier<V> task) { return CompletableFuture.supplyAsync(task, this); }
    public boolean isSameThread() { return Thread.currentThread() == serverThread; }
    public boolean pollTask() { Runnable r = tasks.poll(); if (r == null) return false; r.run(); return true; }
    public void runAllTasks() { int n = tasks.size(); while (n-- > 0 && pollTask()) {} }

    // ---- levels, players, paths ----
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return Collections.unmodifiableCollection(levels.values()); }
    public PlayerList getPlayerList() { return playerList; }
    public int getPlayerCount() { return playerList.getPlayerCount(); }
    public int getMaxPlayers() { return playerList.getMaxPlayers(); }
    public Path getServerDirectory() { return serverDirectory; }
    public Path getFile(String name) { return serverDirectory.resolve(name); }
    public Path getWorldPath(LevelResource resource) { return serverDirectory.resolve("world").resolve(resource.getId()).normalize(); }
    public long getWorldSeed() { return worldSeed; }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public GameRules getGameRules() { return gameRules; }
    public Commands getCommands() {
        if (commands == null) commands = new Commands(Commands.CommandSelection.INTEGRATED, Commands.createValidationContext(registryAccess));
        return commands;
    }
    public CommandSourceStack createCommandSourceStack() {
        ServerLevel l = overworld();
        return new CommandSourceStack(this, Vec3.atLowerCornerOf(l.getSharedSpawnPos()), Vec2.ZERO, l, 4, "Server", Component.literal("Server"), this, null);
    }
    public int getProfilePermissions(com.mojang.authlib.GameProfile profile) { return playerList.isOp(profile) ? getOperatorUserPermissionLevel() : 0; }
    public int getOperatorUserPermissionLevel() { return 4; }
    public boolean isSingleplayer() { return true; }

    // ---- CommandSource ----
    @Override public void sendSystemMessage(Component message) { System.out.println("[server] " + message.getString()); }
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    @Override public boolean shouldInformAdmins() { return true; }
}
