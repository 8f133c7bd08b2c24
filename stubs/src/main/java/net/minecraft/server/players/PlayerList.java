// Stand-in for Minecraft 1.21.1 (PlayerList): plain in-memory version for the spore_ai host.
package net.minecraft.server.players;

import java.util.*;
import java.util.function.Function;
import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public void placeNewPlayer(ServerPlayer player) {
        if (players.contains(player)) return;
        new ServerGamePacketListenerImpl(server, player);
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }
    public void removeAll() { for (ServerPlayer p : new ArrayList<>(players)) remove(p); }
    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }
    public ServerPlayer getPlayer(UUID id) { for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p; return null; }
    public ServerPlayer getPlayerByName(String name) { for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p; return null; }
    public int getPlayerCount() { return players.size(); }
    public int getMaxPlayers() { return 8; }
    public void broadcastSystemMessage(Component message, boolean overlay) { broadcastSystemMessage(message, p -> message, overlay); }
    public void broadcastSystemMessage(Component message, Function<ServerPlayer, Component> perPlayer, boolean overlay) {
        for (ServerPlayer p : new ArrayList<>(players)) { Component c = perPlayer.apply(p); if (c != null) p.sendSystemMessage(c, overlay); }
    }
    public void broadcastAll(Packet<?> packet) { for (ServerPlayer p : players) p.connection.send(packet); }
    public void op(GameProfile profile) { ops.add(profile.getId()); }
    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
}
