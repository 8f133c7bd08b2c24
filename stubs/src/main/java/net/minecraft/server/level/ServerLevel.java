// Stand-in for Minecraft 1.21.1 (ServerLevel): plain in-memory version for the spore_ai host.
package net.minecraft.server.level;
import java.util.*;import java.util.function.*;import net.minecraft.core.*;import net.minecraft.core.particles.*;import net.minecraft.resources.*;import net.minecraft.server.*;import net.minecraft.world.entity.*;import net.minecraft.world.level.*;import net.minecraft.world.level.storage.*;import net.minecraft.world.phys.*;import net.neoforged.neoforge.common.*;import net.neoforged.neoforge.event.tick.*;
public class ServerLevel extends Level {
 private final MinecraftServer server;
 private final DimensionDataStorage dataStorage;
 private int clearWeatherTime, rainTime;
 public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
  super(dimension, false);
  this.server = server;
  String dir = dimension == Level.OVERWORLD ? "data" : "dimensions/" + dimension.location().getNamespace() + "/" + dimension.location().getPath() + "/data";
  this.dataStorage = new DimensionDataStorage(server.getWorldPath(LevelResource.ROOT).resolve(dir).toFile(), server.registryAccess());
  this.dayTime = 1000L;
 }
 @Override public MinecraftServer getServer() { return server; }
 @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
 public GameRules getGameRules() { return server.getGameRules(); }
 public DimensionDataStorage getDataStorage() { return dataStorage; }
 public List<ServerPlayer> players() { List<ServerPlayer> l = new ArrayList<>(); for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) l.add(p); return l; }
 public void removePlayerImmediately(ServerPlayer p, Entity.RemovalReason reason) { removeEntityFromList(p); }
 public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { int n = 0; for (ServerPlayer p : players()) if (sendParticles(p, particle, false, x, y, z, count, dx, dy, dz, speed)) n++; return n; }
 public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
  // Only the distance check is done and nothing is sent, while Minecraft also sends the particle
  // packet to a player in range.
  return player.level() == this && player.blockPosition().closerToCenterThan(new Vec3(x, y, z), force ? 512.0 : 32.0);
 }
 /**
  * The thundering flag is ignored and no thunder timer is kept, unlike Minecraft, which stores
  * both.
  */
 public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) { clearWeatherTime = clearTime; this.rainTime = rainTime; this.raining = raining; }
 public void tick(BooleanSupplier haveTime) {
  NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(haveTime, this));
  if (getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
   if (clearWeatherTime > 0 && --clearWeatherTime >= 0) raining = false;
   else if (rainTime > 0 && --rainTime == 0) raining = false;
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
