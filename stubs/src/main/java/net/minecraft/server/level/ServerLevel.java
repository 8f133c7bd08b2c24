// Stand-in for Minecraft 1.21.1 (ServerLevel): plain in-memory version for the spore_ai host.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private BlockPos spawnPos;
    private int clearWeatherTime, rainTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        String dir = dimension == Level.OVERWORLD ? "data" : "dimensions/" + dimension.location().getNamespace() + "/" + dimension.location().getPath() + "/data";
        this.dataStorage = new DimensionDataStorage(server.getWorldPath(LevelResource.ROOT).resolve(dir).toFile(), server.registryAccess());
        this.dayTime = 1000L;
    }
    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    public long getSeed() { return server.getWorldSeed(); }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public GameRules getGameRules() { return server.getGameRules(); }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    @Override public List<ServerPlayer> players() { List<ServerPlayer> l = new ArrayList<>(); for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) l.add(p); return l; }
    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) { return players().stream().filter(filter).toList(); }
    public boolean tryAddFreshEntityWithPassengers(Entity e) { return addFreshEntity(e); }
    public void addNewPlayer(ServerPlayer p) { addFreshEntity(p); }
    public void addDuringTeleport(Entity e) { addFreshEntity(e); }
    public void removePlayerImmediately(ServerPlayer p, Entity.RemovalReason reason) { removeEntityFromList(p); }
    // Particles reach no screen: the count of players in range is what the game would report.
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int n = 0;
        for (ServerPlayer p : players()) if (sendParticles(p, particle, false, x, y, z, count, dx, dy, dz, speed)) n++;
        return n;
    }
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return player.level() == this && player.blockPosition().closerToCenterThan(new Vec3(x, y, z), force ? 512.0 : 32.0);
    }
    @Override public BlockPos getSharedSpawnPos() { return spawnPos != null ? spawnPos : super.getSharedSpawnPos(); }
    public void setDefaultSpawnPos(BlockPos pos, float angle) { spawnPos = pos.immutable(); }
    public void setDayTime(long t) { dayTime = t; }
    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime; this.rainTime = rainTime; this.raining = raining; this.thundering = thundering;
    }
    public void tick(BooleanSupplier haveTime) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(haveTime, this));
        if (getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
            if (clearWeatherTime > 0 && --clearWeatherTime >= 0) raining = thundering = false;
            else if (rainTime > 0 && --rainTime == 0) raining = thundering = false;
        }
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        tickRandomBlocks(getGameRules().getInt(GameRules.RULE_RANDOMTICKING));
        tickBlockEntities();
        tickEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(haveTime, this));
    }
    @Override public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
