// Stand-in for Minecraft 1.21.1 (EntitySelector): plain in-memory version for the spore_ai host.
package net.minecraft.commands.arguments.selector;
import com.mojang.brigadier.exceptions.*;import java.util.*;import net.minecraft.commands.*;import net.minecraft.commands.arguments.*;import net.minecraft.core.registries.*;import net.minecraft.resources.*;import net.minecraft.server.level.*;import net.minecraft.world.entity.*;import net.minecraft.world.phys.*;
public class EntitySelector {
 private final char kind;
 private final String playerName;
 private final UUID uuid;
 private final int maxResults;
 private final ResourceLocation type;
 public EntitySelector(char kind, String name, UUID uuid, int max, ResourceLocation type) { this.kind = kind; playerName = name; this.uuid = uuid; maxResults = max; this.type = type; }
 public int getMaxResults() { return maxResults; }
 public boolean isSelfSelector() { return kind == 's'; }
 public boolean includesEntities() { return uuid != null || kind != 0 && !ResourceLocation.withDefaultNamespace("player").equals(type); }
 public List<? extends Entity> findEntities(CommandSourceStack src) throws CommandSyntaxException {
  if (kind != 0 && !src.hasPermission(2)) throw EntityArgument.ERROR_SELECTORS_NOT_ALLOWED.create();
  List<Entity> out = new ArrayList<>();
  if (playerName != null) { ServerPlayer p = src.getServer().getPlayerList().getPlayerByName(playerName); if (p != null) out.add(p); return out; }
  if (kind == 's') { if (src.getEntity() != null) out.add(src.getEntity()); }
  else for (ServerLevel l : src.getServer().getAllLevels()) for (Entity e : l.getAllEntities()) if (uuid == null || uuid.equals(e.getUUID())) out.add(e);
  Vec3 o = src.getPosition();
  out.removeIf(e -> !e.isAlive() || type != null && !type.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())));
  if (kind == 'p' || kind == 'n') out.sort(Comparator.comparingDouble(e -> e.position().distanceToSqr(o)));
  else if (kind == 'r') Collections.shuffle(out);
  return out.size() > maxResults ? new ArrayList<>(out.subList(0, maxResults)) : out;
 }
 public Entity findSingleEntity(CommandSourceStack src) throws CommandSyntaxException {
  List<? extends Entity> l = findEntities(src);
  if (l.size() > 1) throw EntityArgument.ERROR_NOT_SINGLE_ENTITY.create();
  if (l.isEmpty()) throw EntityArgument.NO_ENTITIES_FOUND.create();
  return l.get(0);
 }
 public ServerPlayer findSinglePlayer(CommandSourceStack src) throws CommandSyntaxException {
  List<? extends Entity> l = findEntities(src); l.removeIf(e -> !(e instanceof ServerPlayer));
  if (l.size() != 1) throw EntityArgument.NO_PLAYERS_FOUND.create();
  return (ServerPlayer) l.get(0);
 }
}
