// Stand-in for Minecraft 1.21.1 (CommandSourceStack): plain in-memory version for the spore_ai host.
package net.minecraft.commands;
import com.mojang.brigadier.exceptions.*;import java.util.function.*;import net.minecraft.*;import net.minecraft.network.chat.*;import net.minecraft.server.*;import net.minecraft.server.level.*;import net.minecraft.world.entity.*;import net.minecraft.world.phys.*;
public class CommandSourceStack implements SharedSuggestionProvider {
 public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.translatableWithFallback("permissions.requires.player", "A player is required to run this command here"));
 private final CommandSource source;
 private final Vec3 pos;
 private final ServerLevel level;
 private final int permissionLevel;
 private final MinecraftServer server;
 private final Entity entity;
 /**
  * Rotation and both names are discarded, unlike Minecraft, which keeps them.
  */
 public CommandSourceStack(CommandSource s, Vec3 pos, Vec2 rot, ServerLevel l, int perm, String textName, Component displayName, MinecraftServer server, Entity e) { source = s; this.pos = pos; level = l; permissionLevel = perm; this.server = server; entity = e; }
 public boolean hasPermission(int l) { return permissionLevel >= l; }
 public Vec3 getPosition() { return pos; }
 public ServerLevel getLevel() { return level; }
 public Entity getEntity() { return entity; }
 public ServerPlayer getPlayerOrException() throws CommandSyntaxException { if (entity instanceof ServerPlayer p) return p; throw ERROR_NOT_PLAYER.create(); }
 public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
 public MinecraftServer getServer() { return server; }
 /**
  * The log flag is ignored; Minecraft also broadcasts logged successes to operators and the
  * console.
  */
 public void sendSuccess(Supplier<Component> m, boolean log) { if (source.acceptsSuccess()) source.sendSystemMessage(m.get()); }
 public void sendFailure(Component m) { if (source.acceptsFailure()) source.sendSystemMessage(Component.empty().append(m).withStyle(ChatFormatting.RED)); }
}
