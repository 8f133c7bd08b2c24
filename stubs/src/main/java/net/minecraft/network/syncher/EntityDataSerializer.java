// Stand-in for Minecraft 1.21.1 (EntityDataSerializer): plain in-memory version for the spore_ai host.
package net.minecraft.network.syncher;
import net.minecraft.network.*;import net.minecraft.network.codec.*;
public interface EntityDataSerializer<T> {
 StreamCodec<? super RegistryFriendlyByteBuf, T> codec();
 default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }
 static <T> EntityDataSerializer<T> forValueType(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) { return () -> codec; }
}
