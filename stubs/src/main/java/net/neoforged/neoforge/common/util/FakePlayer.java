// Stand-in for NeoForge 21.1 (FakePlayer): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.common.util;
import com.mojang.authlib.*;import net.minecraft.network.chat.*;import net.minecraft.server.level.*;import net.minecraft.world.damagesource.*;
/**
 * This stub sets no network connection, unlike NeoForge, which gives its fake player a fake
 * network handler.
 */
public class FakePlayer extends ServerPlayer {
 public FakePlayer(ServerLevel level, GameProfile name) { super(level.getServer(), level, name, ClientInformation.createDefault()); }
 @Override public void tick() {}
 @Override public void sendSystemMessage(Component message) {}
 @Override public void sendSystemMessage(Component message, boolean overlay) {}
 @Override public void displayClientMessage(Component message, boolean actionBar) {}
 @Override public boolean isInvulnerableTo(DamageSource source) { return true; }
 @Override public void die(DamageSource source) {}
}
