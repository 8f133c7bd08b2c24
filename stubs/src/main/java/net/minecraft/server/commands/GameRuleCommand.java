// Stand-in for Minecraft 1.21.1 (/gamerule): only randomTickSpeed, for the spore_ai host.
package net.minecraft.server.commands;
import com.mojang.brigadier.*;import com.mojang.brigadier.arguments.*;import net.minecraft.commands.*;import net.minecraft.network.chat.*;import net.minecraft.world.level.*;
public class GameRuleCommand {
 public static void register(CommandDispatcher<CommandSourceStack> d) {
  d.register(Commands.literal("gamerule").requires(s -> s.hasPermission(2)).then(Commands.literal("randomTickSpeed").then(Commands.argument("value", IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(c -> {
   int v = IntegerArgumentType.getInteger(c, "value");
   c.getSource().getServer().getGameRules().getRule(GameRules.RULE_RANDOMTICKING).set(v, c.getSource().getServer());
   c.getSource().sendSuccess(() -> Component.literal("Gamerule randomTickSpeed is now set to: " + v), true);
   return v;
  }))));
 }
}
