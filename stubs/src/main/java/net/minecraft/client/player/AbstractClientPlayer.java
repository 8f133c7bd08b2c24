// Stand-in for Minecraft 1.21.1 (AbstractClientPlayer): plain in-memory version for the spore_ai host.
package net.minecraft.client.player;
import net.minecraft.client.multiplayer.ClientLevel;
public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
 /**
  * Spawn yaw is fixed at 0 here; Minecraft uses the level's shared spawn angle.
  */
 public AbstractClientPlayer(ClientLevel level, com.mojang.authlib.GameProfile profile) { super(level, level.getSharedSpawnPos(), 0.0F, profile); }
}
