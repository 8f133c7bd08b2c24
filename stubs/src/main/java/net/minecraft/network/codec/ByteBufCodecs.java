// Stand-in for Minecraft 1.21.1 (ByteBufCodecs): plain in-memory version for the spore_ai host (buffer type is FriendlyByteBuf, no netty).
package net.minecraft.network.codec;
import net.minecraft.network.*;
public interface ByteBufCodecs {
 StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
 StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
 StreamCodec<FriendlyByteBuf, Float> FLOAT = StreamCodec.of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
 StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = stringUtf8(Short.MAX_VALUE);
 static StreamCodec<FriendlyByteBuf, String> stringUtf8(int max) { return StreamCodec.of((b, s) -> b.writeUtf(s, max), b -> b.readUtf(max)); }
}
