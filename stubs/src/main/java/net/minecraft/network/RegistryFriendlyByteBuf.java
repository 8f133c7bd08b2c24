// Stand-in for Minecraft 1.21.1 (RegistryFriendlyByteBuf): plain in-memory version for the spore_ai host.
package net.minecraft.network;
import net.minecraft.core.*;
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
 private final RegistryAccess registryAccess;
 /**
  * Starts empty, while Minecraft's wraps a given ByteBuf.
  */
 public RegistryFriendlyByteBuf(RegistryAccess registryAccess) { super(); this.registryAccess = registryAccess; }
 public RegistryAccess registryAccess() { return registryAccess; }
}
