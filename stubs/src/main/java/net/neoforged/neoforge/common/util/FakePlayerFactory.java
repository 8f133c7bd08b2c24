// Stand-in for NeoForge 21.1 (FakePlayerFactory): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.common.util;
import com.mojang.authlib.*;import java.util.*;import net.minecraft.server.level.*;
public class FakePlayerFactory {
 private static final Map<ServerLevel, Map<GameProfile, FakePlayer>> FAKE_PLAYERS = new HashMap<>();
 public static FakePlayer get(ServerLevel level, GameProfile username) { return FAKE_PLAYERS.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(username, p -> new FakePlayer(level, p)); }
}
