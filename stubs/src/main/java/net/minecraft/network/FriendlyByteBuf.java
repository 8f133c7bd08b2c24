// Stand-in for Minecraft 1.21.1 (FriendlyByteBuf): plain class over a growable byte array (no netty) for the spore_ai host.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.IntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class FriendlyByteBuf {
    public static final int DEFAULT_NBT_QUOTA = 2097152;
    public static final short MAX_STRING_LENGTH = Short.MAX_VALUE;
    private static final class Store { byte[] data = new byte[64]; int reader, writer; }
    private final Store s;

    public FriendlyByteBuf() { this.s = new Store(); }
    public FriendlyByteBuf(byte[] bytes) { this.s = new Store(); writeBytes(bytes); }
    public FriendlyByteBuf(FriendlyByteBuf source) { this.s = source.s; }

    private void ensure(int n) { if (s.writer + n > s.data.length) s.data = Arrays.copyOf(s.data, Math.max(s.data.length * 2, s.writer + n)); }
    private void need(int n) {
        if (s.reader + n > s.writer) throw new IndexOutOfBoundsException("readerIndex(" + s.reader + ") + length(" + n + ") exceeds writerIndex(" + s.writer + ")");
    }

    public int readerIndex() { return s.reader; }
    public FriendlyByteBuf readerIndex(int i) { s.reader = i; return this; }
    public int writerIndex() { return s.writer; }
    public FriendlyByteBuf writerIndex(int i) { s.writer = i; return this; }
    public int readableBytes() { return s.writer - s.reader; }
    public boolean isReadable() { return s.writer > s.reader; }
    public FriendlyByteBuf clear() { s.reader = 0; s.writer = 0; return this; }
    public FriendlyByteBuf skipBytes(int n) { need(n); s.reader += n; return this; }
    public byte[] array() { return Arrays.copyOf(s.data, s.writer); }

    public FriendlyByteBuf writeByte(int v) { ensure(1); s.data[s.writer++] = (byte) v; return this; }
    public byte readByte() { need(1); return s.data[s.reader++]; }
    public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeShort(int v) { writeByte(v >> 8); return writeByte(v); }
    public short readShort() { return (short) ((readUnsignedByte() << 8) | readUnsignedByte()); }
    public int readUnsignedShort() { return readShort() & 0xFFFF; }
    public FriendlyByteBuf writeInt(int v) { writeShort(v >> 16); return writeShort(v); }
    public int readInt() { return (readUnsignedShort() << 16) | readUnsignedShort(); }
    public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }
    public long readLong() { return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL); }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public FriendlyByteBuf writeBytes(byte[] b) { ensure(b.length); System.arraycopy(b, 0, s.data, s.writer, b.length); s.writer += b.length; return this; }
    public FriendlyByteBuf readBytes(byte[] dst) { need(dst.length); System.arraycopy(s.data, s.reader, dst, 0, dst.length); s.reader += dst.length; return this; }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    public int readVarInt() {
        int value = 0, shift = 0; byte b;
        do {
            b = readByte(); value |= (b & 0x7F) << shift; shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }
    public FriendlyByteBuf writeVarLong(long v) {
        while ((v & ~0x7FL) != 0) { writeByte((int) (v & 0x7F) | 0x80); v >>>= 7; }
        return writeByte((int) v);
    }
    public long readVarLong() {
        long value = 0; int shift = 0; byte b;
        do {
            b = readByte(); value |= (long) (b & 0x7F) << shift; shift += 7;
            if (shift > 70) throw new IllegalStateException("VarLong too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeUtf(String str) { return writeUtf(str, MAX_STRING_LENGTH); }
    public FriendlyByteBuf writeUtf(String str, int maxLength) {
        if (str.length() > maxLength) throw new IllegalArgumentException("String too big (was " + str.length() + " characters, max " + maxLength + ")");
        byte[] b = str.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        return writeBytes(b);
    }
    public String readUtf() { return readUtf(MAX_STRING_LENGTH); }
    public String readUtf(int maxLength) {
        int len = readVarInt();
        if (len > maxLength * 3L) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxLength * 3L + ")");
        if (len < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        need(len);
        String str = new String(s.data, s.reader, len, StandardCharsets.UTF_8);
        s.reader += len;
        if (str.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + str.length() + " > " + maxLength + ")");
        return str;
    }

    public FriendlyByteBuf writeUUID(UUID id) { writeLong(id.getMostSignificantBits()); return writeLong(id.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
    public void writeVec3(Vec3 v) { writeDouble(v.x); writeDouble(v.y); writeDouble(v.z); }
    public Vec3 readVec3() { return new Vec3(readDouble(), readDouble(), readDouble()); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }
    public FriendlyByteBuf writeByteArray(byte[] b) { writeVarInt(b.length); return writeBytes(b); }
    public byte[] readByteArray() { return readByteArray(readableBytes()); }
    public byte[] readByteArray(int max) {
        int len = readVarInt();
        if (len > max) throw new IllegalStateException("ByteArray with size " + len + " is bigger than allowed " + max);
        byte[] b = new byte[len]; readBytes(b); return b;
    }
    public FriendlyByteBuf writeEnum(Enum<?> e) { return writeVarInt(e.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    public <T> void writeCollection(Collection<T> c, StreamEncoder<? super FriendlyByteBuf, T> enc) { writeVarInt(c.size()); for (T t : c) enc.encode(this, t); }
    public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, StreamDecoder<? super FriendlyByteBuf, T> dec) {
        int n = readVarInt(); C c = factory.apply(n);
        for (int i = 0; i < n; i++) c.add(dec.decode(this));
        return c;
    }
    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> dec) { return readCollection(ArrayList::new, dec); }
    public <T> void writeOptional(Optional<T> o, StreamEncoder<? super FriendlyByteBuf, T> enc) { writeBoolean(o.isPresent()); o.ifPresent(v -> enc.encode(this, v)); }
    public <T> Optional<T> readOptional(StreamDecoder<? super FriendlyByteBuf, T> dec) { return readBoolean() ? Optional.of(dec.decode(this)) : Optional.empty(); }
    public <T> void writeNullable(T v, StreamEncoder<? super FriendlyByteBuf, T> enc) { writeBoolean(v != null); if (v != null) enc.encode(this, v); }
    public <T> T readNullable(StreamDecoder<? super FriendlyByteBuf, T> dec) { return readBoolean() ? dec.decode(this) : null; }

    public FriendlyByteBuf writeNbt(Tag tag) {
        writeByte(tag == null ? Tag.TAG_END : tag.getId());
        if (tag != null) writeTagBody(tag);
        return this;
    }
    public CompoundTag readNbt() {
        Tag t = readAnySizeNbt();
        if (t == null || t instanceof CompoundTag) return (CompoundTag) t;
        throw new IllegalStateException("Not a compound tag: " + t);
    }
    public Tag readAnySizeNbt() { byte id = readByte(); return id == Tag.TAG_END ? null : readTagBody(id, 0); }

    private void writeTagBody(Tag tag) {
        switch (tag.getId()) {
            case Tag.TAG_BYTE -> writeByte(((NumericTag) tag).getAsByte());
            case Tag.TAG_SHORT -> writeShort(((NumericTag) tag).getAsShort());
            case Tag.TAG_INT -> writeInt(((NumericTag) tag).getAsInt());
            case Tag.TAG_LONG -> writeLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT -> writeFloat(((NumericTag) tag).getAsFloat());
            case Tag.TAG_DOUBLE -> writeDouble(((NumericTag) tag).getAsDouble());
            case Tag.TAG_BYTE_ARRAY -> writeByteArray(((ByteArrayTag) tag).getAsByteArray());
            case Tag.TAG_STRING -> writeUtf(tag.getAsString(), Integer.MAX_VALUE / 3);
            case Tag.TAG_INT_ARRAY -> { int[] a = ((IntArrayTag) tag).getAsIntArray(); writeVarInt(a.length); for (int v : a) writeInt(v); }
            case Tag.TAG_LONG_ARRAY -> { long[] a = ((LongArrayTag) tag).getAsLongArray(); writeVarInt(a.length); for (long v : a) writeLong(v); }
            case Tag.TAG_LIST -> { ListTag l = (ListTag) tag; writeByte(l.getElementType()); writeVarInt(l.size()); for (Tag t : l) writeTagBody(t); }
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = (CompoundTag) tag;
                for (String k : c.getAllKeys()) { Tag t = c.get(k); writeByte(t.getId()); writeUtf(k); writeTagBody(t); }
                writeByte(Tag.TAG_END);
            }
            default -> throw new IllegalArgumentException("Unknown tag type " + tag.getId());
        }
    }
    private Tag readTagBody(byte id, int depth) {
        if (depth > 512) throw new IllegalStateException("Tried to read NBT tag with too high complexity, depth > 512");
        return switch (id) {
            case Tag.TAG_BYTE -> ByteTag.valueOf(readByte());
            case Tag.TAG_SHORT -> ShortTag.valueOf(readShort());
            case Tag.TAG_INT -> IntTag.valueOf(readInt());
            case Tag.TAG_LONG -> LongTag.valueOf(readLong());
            case Tag.TAG_FLOAT -> FloatTag.valueOf(readFloat());
            case Tag.TAG_DOUBLE -> DoubleTag.valueOf(readDouble());
            case Tag.TAG_BYTE_ARRAY -> new ByteArrayTag(readByteArray(DEFAULT_NBT_QUOTA));
            case Tag.TAG_STRING -> StringTag.valueOf(readUtf(Integer.MAX_VALUE / 3));
            case Tag.TAG_INT_ARRAY -> { int[] a = new int[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readInt(); yield new IntArrayTag(a); }
            case Tag.TAG_LONG_ARRAY -> { long[] a = new long[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readLong(); yield new LongArrayTag(a); }
            case Tag.TAG_LIST -> {
                byte type = readByte(); int n = readVarInt(); ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readTagBody(type, depth + 1));
                yield l;
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = new CompoundTag();
                for (byte t = readByte(); t != Tag.TAG_END; t = readByte()) { String k = readUtf(); c.put(k, readTagBody(t, depth + 1)); }
                yield c;
            }
            default -> throw new IllegalStateException("Unknown tag type " + id);
        };
    }

    @Override public String toString() { return "FriendlyByteBuf(ridx: " + s.reader + ", widx: " + s.writer + ", cap: " + s.data.length + ")"; }
}
