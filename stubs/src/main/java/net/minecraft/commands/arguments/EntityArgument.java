// Stand-in for Minecraft 1.21.1 (EntityArgument): plain in-memory version for the spore_ai host (@p @a @r @s @e @n [limit=,type=], name or UUID).
package net.minecraft.commands.arguments;
import com.mojang.brigadier.*;import com.mojang.brigadier.arguments.*;import com.mojang.brigadier.context.*;import com.mojang.brigadier.exceptions.*;import java.util.*;import net.minecraft.commands.*;import net.minecraft.commands.arguments.selector.*;import net.minecraft.network.chat.*;import net.minecraft.resources.*;import net.minecraft.server.level.*;import net.minecraft.world.entity.*;
public class EntityArgument implements ArgumentType<EntitySelector> {
 public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_ENTITY = ex("argument.entity.toomany", "Only one entity is allowed, but the provided selector allows more than one"),
 ERROR_NOT_SINGLE_PLAYER = ex("argument.player.toomany", "Only one player is allowed, but the provided selector allows more than one"),
 ERROR_ONLY_PLAYERS_ALLOWED = ex("argument.player.entities", "Only players may be affected by this command, but the provided selector includes entities"),
 NO_ENTITIES_FOUND = ex("argument.entity.notfound.entity", "No entity was found"), NO_PLAYERS_FOUND = ex("argument.entity.notfound.player", "No player was found"),
 ERROR_SELECTORS_NOT_ALLOWED = ex("argument.entity.selector.not_allowed", "Selector not allowed"), ERROR_INVALID = ex("argument.entity.invalid", "Invalid name or UUID");
 private final boolean single, playersOnly;
 protected EntityArgument(boolean s, boolean p) { single = s; playersOnly = p; }
 private static SimpleCommandExceptionType ex(String k, String t) { return new SimpleCommandExceptionType(Component.translatableWithFallback(k, t)); }
 public static EntityArgument entity() { return new EntityArgument(true, false); }
 public static EntityArgument player() { return new EntityArgument(true, true); }
 public static Entity getEntity(CommandContext<CommandSourceStack> c, String n) throws CommandSyntaxException { return c.getArgument(n, EntitySelector.class).findSingleEntity(c.getSource()); }
 public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> c, String n) throws CommandSyntaxException { return c.getArgument(n, EntitySelector.class).findSinglePlayer(c.getSource()); }
 private static CommandSyntaxException fail(StringReader r, int at, SimpleCommandExceptionType t) { r.setCursor(at); return t.createWithContext(r); }
 public EntitySelector parse(StringReader r) throws CommandSyntaxException {
  int start = r.getCursor();
  EntitySelector sel;
  if (r.canRead() && r.peek() == '@') {
   r.skip();
   char k = r.canRead() ? r.read() : ' ';
   // Unknown selector letters give the invalid-name error here, not Minecraft's unknown-selector
   // error.
   if ("parsen".indexOf(k) < 0) throw fail(r, start, ERROR_INVALID);
   int limit = k == 'a' || k == 'e' ? Integer.MAX_VALUE : 1;
   ResourceLocation type = "par".indexOf(k) >= 0 ? ResourceLocation.withDefaultNamespace("player") : null;
   if (r.canRead() && r.peek() == '[') {
    for (r.skip(); r.canRead() && r.peek() != ']'; ) {
     // Any option but limit and type fails with the invalid-name error, where Minecraft reports an
     // unknown option.
     int at = r.getCursor(); String key = r.readUnquotedString(); r.expect('=');
     // Any limit is accepted, and an unknown or malformed type leaves no filter; Minecraft rejects
     // limits below 1 and invalid types.
     if (key.equals("limit")) limit = r.readInt();
     else if (key.equals("type")) { int b = r.getCursor(); while (r.canRead() && ",] ".indexOf(r.peek()) < 0) r.skip(); type = ResourceLocation.tryParse(r.getString().substring(b, r.getCursor())); }
     else throw fail(r, at, ERROR_INVALID);
     if (r.canRead() && r.peek() == ',') r.skip();
    }
    r.expect(']');
   }
   sel = new EntitySelector(k, null, null, limit, type);
  } else {
   while (r.canRead() && r.peek() != ' ') r.skip();
   String t = r.getString().substring(start, r.getCursor());
   UUID u = null;
   try { u = UUID.fromString(t); } catch (IllegalArgumentException ignored) {}
   if (u == null && (t.isEmpty() || t.length() > 16)) throw fail(r, start, ERROR_INVALID);
   sel = new EntitySelector((char) 0, u == null ? t : null, u, 1, null);
  }
  if (sel.getMaxResults() > 1 && single) throw fail(r, start, playersOnly ? ERROR_NOT_SINGLE_PLAYER : ERROR_NOT_SINGLE_ENTITY);
  if (playersOnly && sel.includesEntities() && !sel.isSelfSelector()) throw fail(r, start, ERROR_ONLY_PLAYERS_ALLOWED);
  return sel;
 }
}
