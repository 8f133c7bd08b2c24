// Stand-in for Minecraft 1.21.1 (EntitySelector): plain in-memory version for the spore_ai host.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final char kind;            // 0 = a plain player name or UUID
    private final String playerName;
    private final UUID entityUUID;
    private final int maxResults;
    private final ResourceLocation type;

    public EntitySelector(char kind, String playerName, UUID uuid, int maxResults, ResourceLocation type) {
        this.kind = kind; this.playerName = playerName; this.entityUUID = uuid; this.maxResults = maxResults; this.type = type;
    }
    public int getMaxResults() { return maxResults; }
    public boolean isSelfSelector() { return kind == 's'; }
    public boolean includesEntities() { return entityUUID != null || kind != 0 && !ResourceLocation.withDefaultNamespace("player").equals(type); }

    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        if (kind != 0 && !source.hasPermission(2)) throw EntityArgument.ERROR_SELECTORS_NOT_ALLOWED.create();
        List<Entity> out = new ArrayList<>();
        if (playerName != null) { ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(playerName); if (p != null) out.add(p); return out; }
        if (entityUUID != null) {
            for (ServerLevel l : source.getServer().getAllLevels()) { Entity e = l.getEntity(entityUUID); if (e != null) { out.add(e); break; } }
            return out;
        }
        if (kind == 's') { if (source.getEntity() != null) out.add(source.getEntity()); }
        else for (ServerLevel l : source.getServer().getAllLevels()) for (Entity e : l.getAllEntities()) out.add(e);
        Vec3 origin = source.getPosition();
        out.removeIf(e -> !e.isAlive() || type != null && !type.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())));
        if (kind == 'p' || kind == 'n') out.sort(Comparator.comparingDouble(e -> e.position().distanceToSqr(origin)));
        else if (kind == 'r') Collections.shuffle(out);
        return out.size() > maxResults ? new ArrayList<>(out.subList(0, maxResults)) : out;
    }
    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> l = findEntities(source);
        if (l.isEmpty()) throw EntityArgument.NO_ENTITIES_FOUND.create();
        if (l.size() > 1) throw EntityArgument.ERROR_NOT_SINGLE_ENTITY.create();
        return l.get(0);
    }
    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : findEntities(source)) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> l = findPlayers(source);
        if (l.size() != 1) throw EntityArgument.NO_PLAYERS_FOUND.create();
        return l.get(0);
    }
}
