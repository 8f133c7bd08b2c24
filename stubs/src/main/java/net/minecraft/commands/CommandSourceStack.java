// Stand-in for Minecraft 1.21.1 (CommandSourceStack): plain in-memory version for the spore_ai host.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
        new SimpleCommandExceptionType(Component.translatableWithFallback("permissions.requires.player", "A player is required to run this command here"));
    public static final SimpleCommandExceptionType ERROR_NOT_ENTITY =
        new SimpleCommandExceptionType(Component.translatableWithFallback("permissions.requires.entity", "An entity is required to run this command here"));
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permissionLevel, String textName,
                              Component displayName, MinecraftServer server, Entity entity) {
        this(source, pos, rot, level, permissionLevel, textName, displayName, server, entity, false);
    }
    protected CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permissionLevel, String textName,
                                 Component displayName, MinecraftServer server, Entity entity, boolean silent) {
        this.source = source; this.worldPosition = pos; this.rotation = rot; this.level = level; this.permissionLevel = permissionLevel;
        this.textName = textName; this.displayName = displayName; this.server = server; this.entity = entity; this.silent = silent;
    }

    public CommandSourceStack withEntity(Entity e) { return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, e.getName().getString(), e.getDisplayName(), server, e, silent); }
    public CommandSourceStack withPosition(Vec3 p) { return new CommandSourceStack(source, p, rotation, level, permissionLevel, textName, displayName, server, entity, silent); }
    public CommandSourceStack withPermission(int p) { return new CommandSourceStack(source, worldPosition, rotation, level, p, textName, displayName, server, entity, silent); }
    public CommandSourceStack withLevel(ServerLevel l) { return new CommandSourceStack(source, worldPosition, rotation, l, permissionLevel, textName, displayName, server, entity, silent); }
    public CommandSourceStack withSuppressedOutput() { return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, true); }

    public Component getDisplayName() { return displayName; }
    public String getTextName() { return textName; }
    @Override public boolean hasPermission(int level) { return permissionLevel >= level; }
    public Vec3 getPosition() { return worldPosition; }
    public Vec2 getRotation() { return rotation; }
    public ServerLevel getLevel() { return level; }
    public Entity getEntity() { return entity; }
    public Entity getEntityOrException() throws CommandSyntaxException { if (entity == null) throw ERROR_NOT_ENTITY.create(); return entity; }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public boolean isPlayer() { return entity instanceof ServerPlayer; }
    public MinecraftServer getServer() { return server; }
    public boolean isSilent() { return silent; }

    public void sendSystemMessage(Component message) {
        if (!silent && source.acceptsSuccess()) source.sendSystemMessage(message);
    }
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (source.acceptsSuccess() && !silent) source.sendSystemMessage(message.get());
    }
    public void sendFailure(Component message) {
        if (source.acceptsFailure() && !silent) source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

    @Override public Collection<String> getOnlinePlayerNames() {
        List<String> out = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) out.add(p.getGameProfile().getName());
        return out;
    }
}
