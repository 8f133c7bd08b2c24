// Stand-in for Minecraft 1.21.1 (ByteBufCodecs): plain in-memory version for the spore_ai host (buffer type is FriendlyByteBuf, no netty).
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    StreamCodec<FriendlyByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte);
    StreamCodec<FriendlyByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), FriendlyByteBuf::readShort);
    StreamCodec<FriendlyByteBuf, Integer> INT = StreamCodec.of(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);
    StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    StreamCodec<FriendlyByteBuf, Long> VAR_LONG = StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
    StreamCodec<FriendlyByteBuf, Long> LONG = StreamCodec.of(FriendlyByteBuf::writeLong, FriendlyByteBuf::readLong);
    StreamCodec<FriendlyByteBuf, Float> FLOAT = StreamCodec.of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    StreamCodec<FriendlyByteBuf, Double> DOUBLE = StreamCodec.of(FriendlyByteBuf::writeDouble, FriendlyByteBuf::readDouble);
    StreamCodec<FriendlyByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of(FriendlyByteBuf::writeByteArray, FriendlyByteBuf::readByteArray);
    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = stringUtf8(Short.MAX_VALUE);
    StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);

    static StreamCodec<FriendlyByteBuf, String> stringUtf8(int max) { return StreamCodec.of((b, s) -> b.writeUtf(s, max), b -> b.readUtf(max)); }
    static <B extends FriendlyByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> c) {
        return StreamCodec.of((b, o) -> { b.writeBoolean(o.isPresent()); o.ifPresent(v -> c.encode(b, v)); }, b -> b.readBoolean() ? Optional.of(c.decode(b)) : Optional.empty());
    }
    static <B extends FriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> c) { return collection(factory, c, Integer.MAX_VALUE); }
    static <B extends FriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> c, int max) {
        return StreamCodec.of((b, col) -> {
            if (col.size() > max) throw new IllegalArgumentException(col.size() + " elements exceeded max size of: " + max);
            b.writeVarInt(col.size()); for (V v : col) c.encode(b, v);
        }, b -> {
            int n = b.readVarInt();
            if (n > max) throw new IllegalStateException(n + " elements exceeded max size of: " + max);
            C col = factory.apply(Math.min(n, 65536));
            for (int i = 0; i < n; i++) col.add(c.decode(b));
            return col;
        });
    }
    static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() { return c -> collection(ArrayList::new, c); }
    static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int max) { return c -> collection(ArrayList::new, c, max); }
    static <B extends FriendlyByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> kc, StreamCodec<? super B, V> vc) {
        return StreamCodec.of((b, m) -> { b.writeVarInt(m.size()); m.forEach((k, v) -> { kc.encode(b, k); vc.encode(b, v); }); }, b -> {
            int n = b.readVarInt(); M m = factory.apply(n);
            for (int i = 0; i < n; i++) { K k = kc.decode(b); m.put(k, vc.decode(b)); }
            return m;
        });
    }
    static <T> StreamCodec<FriendlyByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of((b, v) -> b.writeVarInt(toId.applyAsInt(v)), b -> byId.apply(b.readVarInt()));
    }
}
