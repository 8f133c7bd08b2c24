// Stand-in for Minecraft 1.21.1 (EntityArgument): plain in-memory version for the spore_ai host (@p @a @r @s @e @n [limit=,type=], name or UUID).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_ENTITY = ex("argument.entity.toomany", "Only one entity is allowed, but the provided selector allows more than one");
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = ex("argument.player.toomany", "Only one player is allowed, but the provided selector allows more than one");
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = ex("argument.player.entities", "Only players may be affected by this command, but the provided selector includes entities");
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = ex("argument.entity.notfound.entity", "No entity was found");
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = ex("argument.entity.notfound.player", "No player was found");
    public static final SimpleCommandExceptionType ERROR_SELECTORS_NOT_ALLOWED = ex("argument.entity.selector.not_allowed", "Selector not allowed");
    public static final SimpleCommandExceptionType ERROR_INVALID = ex("argument.entity.invalid", "Invalid name or UUID");
    private final boolean single, playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) { this.single = single; this.playersOnly = playersOnly; }
    private static SimpleCommandExceptionType ex(String key, String text) { return new SimpleCommandExceptionType(Component.translatableWithFallback(key, text)); }

    public static EntityArgument entity() { return new EntityArgument(true, false); }
    public static EntityArgument entities() { return new EntityArgument(false, false); }
    public static EntityArgument player() { return new EntityArgument(true, true); }
    public static EntityArgument players() { return new EntityArgument(false, true); }

    public static Entity getEntity(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return ctx.getArgument(name, EntitySelector.class).findSingleEntity(ctx.getSource());
    }
    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        Collection<? extends Entity> c = ctx.getArgument(name, EntitySelector.class).findEntities(ctx.getSource());
        if (c.isEmpty()) throw NO_ENTITIES_FOUND.create();
        return c;
    }
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return ctx.getArgument(name, EntitySelector.class).findSinglePlayer(ctx.getSource());
    }
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> l = ctx.getArgument(name, EntitySelector.class).findPlayers(ctx.getSource());
        if (l.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return l;
    }

    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector sel;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char k = reader.canRead() ? reader.read() : ' ';
            if ("parsen".indexOf(k) < 0) { reader.setCursor(start); throw ERROR_INVALID.createWithContext(reader); }
            int limit = k == 'a' || k == 'e' ? Integer.MAX_VALUE : 1;
            ResourceLocation type = k == 'p' || k == 'a' || k == 'r' ? ResourceLocation.withDefaultNamespace("player") : null;
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                while (reader.canRead() && reader.peek() != ']') {
                    int optStart = reader.getCursor();
                    String key = reader.readUnquotedString();
                    reader.expect('=');
                    if (key.equals("limit")) limit = reader.readInt();
                    else if (key.equals("type")) type = ResourceLocation.tryParse(reader.readUnquotedString().replace("minecraft.", "minecraft:"));
                    else { reader.setCursor(optStart); throw ERROR_INVALID.createWithContext(reader); }
                    if (reader.canRead() && reader.peek() == ',') reader.skip();
                }
                reader.expect(']');
            }
            sel = new EntitySelector(k, null, null, limit, type);
        } else {
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            String text = reader.getString().substring(start, reader.getCursor());
            UUID uuid = null;
            try { uuid = UUID.fromString(text); } catch (IllegalArgumentException ignored) {}
            if (uuid == null && (text.isEmpty() || text.length() > 16)) { reader.setCursor(start); throw ERROR_INVALID.createWithContext(reader); }
            sel = new EntitySelector((char) 0, uuid == null ? text : null, uuid, 1, null);
        }
        if (sel.getMaxResults() > 1 && single) { reader.setCursor(start); throw (playersOnly ? ERROR_NOT_SINGLE_PLAYER : ERROR_NOT_SINGLE_ENTITY).createWithContext(reader); }
        if (playersOnly && sel.includesEntities() && !sel.isSelfSelector()) { reader.setCursor(start); throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader); }
        return sel;
    }
}
