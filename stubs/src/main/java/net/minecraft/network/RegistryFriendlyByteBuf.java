// Stand-in for Minecraft 1.21.1 (RegistryFriendlyByteBuf): plain in-memory version for the spore_ai host.
package net.minecraft.network;

import java.util.function.Function;
import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(FriendlyByteBuf source, RegistryAccess registryAccess) { super(source); this.registryAccess = registryAccess; }
    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) { super(); this.registryAccess = registryAccess; }

    public RegistryAccess registryAccess() { return registryAccess; }
    public static Function<FriendlyByteBuf, RegistryFriendlyByteBuf> decorator(RegistryAccess access) { return b -> new RegistryFriendlyByteBuf(b, access); }
}
