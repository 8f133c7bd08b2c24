// Stand-in for Minecraft 1.21.1 (FriendlyByteBuf): plain class over a growable byte array (no netty) for the spore_ai host.
package net.minecraft.network;
import java.nio.charset.*;import java.util.*;import java.util.function.*;import net.minecraft.core.*;import net.minecraft.nbt.*;import net.minecraft.network.codec.*;
public class FriendlyByteBuf {
 public static final int DEFAULT_NBT_QUOTA = 2097152;
 public static final short MAX_STRING_LENGTH = Short.MAX_VALUE;
 private byte[] data = new byte[64];
 private int r, w;
 private void need(int n) { if (r + n > w) throw new IndexOutOfBoundsException("readerIndex(" + r + ") + length(" + n + ") exceeds writerIndex(" + w + ")"); }
 public int readableBytes() { return w - r; }
 public FriendlyByteBuf writeByte(int v) { return writeBytes(new byte[] {(byte) v}); }
 public byte readByte() { need(1); return data[r++]; }
 public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
 public boolean readBoolean() { return readByte() != 0; }
 public FriendlyByteBuf writeShort(int v) { writeByte(v >> 8); return writeByte(v); }
 public short readShort() { return (short) (readByte() << 8 | readByte() & 255); }
 public FriendlyByteBuf writeInt(int v) { writeShort(v >> 16); return writeShort(v); }
 public int readInt() { return readShort() << 16 | readShort() & 0xFFFF; }
 public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }
 public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
 public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
 public float readFloat() { return Float.intBitsToFloat(readInt()); }
 public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
 public double readDouble() { return Double.longBitsToDouble(readLong()); }
 public FriendlyByteBuf writeBytes(byte[] b) { if (w + b.length > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, w + b.length)); System.arraycopy(b, 0, data, w, b.length); w += b.length; return this; }
 public FriendlyByteBuf readBytes(byte[] d) { need(d.length); System.arraycopy(data, r, d, 0, d.length); r += d.length; return this; }
 public FriendlyByteBuf writeVarInt(int v) { for (; (v & ~127) != 0; v >>>= 7) writeByte(v & 127 | 128); return writeByte(v); }
 public int readVarInt() { int v = 0, s = 0; byte b; do { b = readByte(); v |= (b & 127) << s; if ((s += 7) > 35) throw new IllegalStateException("VarInt too big"); } while (b < 0); return v; }
 public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, MAX_STRING_LENGTH); }
 /**
  * Throws IllegalArgumentException where Minecraft throws netty's EncoderException, and readUtf
  * throws IllegalStateException where Minecraft throws DecoderException.
  */
 public FriendlyByteBuf writeUtf(String s, int max) { if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")"); return writeByteArray(s.getBytes(StandardCharsets.UTF_8)); }
 public String readUtf() { return readUtf(MAX_STRING_LENGTH); }
 public String readUtf(int max) {
  String s = new String(readByteArray(max * 3), StandardCharsets.UTF_8);
  if (s.length() > max) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
  return s;
 }
 public FriendlyByteBuf writeUUID(UUID u) { writeLong(u.getMostSignificantBits()); return writeLong(u.getLeastSignificantBits()); }
 public UUID readUUID() { return new UUID(readLong(), readLong()); }
 public FriendlyByteBuf writeBlockPos(BlockPos p) { return writeLong(p.asLong()); }
 public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
 public FriendlyByteBuf writeByteArray(byte[] b) { writeVarInt(b.length); return writeBytes(b); }
 public byte[] readByteArray(int max) { int n = readVarInt(); if (n < 0 || n > max) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + max); byte[] b = new byte[n]; readBytes(b); return b; }
 public FriendlyByteBuf writeEnum(Enum<?> e) { return writeVarInt(e.ordinal()); }
 public <T extends Enum<T>> T readEnum(Class<T> c) { return c.getEnumConstants()[readVarInt()]; }
 public <T> void writeCollection(Collection<T> c, StreamEncoder<? super FriendlyByteBuf, T> e) { writeVarInt(c.size()); for (T t : c) e.encode(this, t); }
 public <T, C extends Collection<T>> C readCollection(IntFunction<C> f, StreamDecoder<? super FriendlyByteBuf, T> d) { int n = readVarInt(); C c = f.apply(n); for (int i = 0; i < n; i++) c.add(d.decode(this)); return c; }
 public <T> void writeNullable(T v, StreamEncoder<? super FriendlyByteBuf, T> e) { writeBoolean(v != null); if (v != null) e.encode(this, v); }
 public <T> T readNullable(StreamDecoder<? super FriendlyByteBuf, T> d) { return readBoolean() ? d.decode(this) : null; }
 public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> d) { return readCollection(ArrayList::new, d); }
 public FriendlyByteBuf writeNbt(Tag t) { writeByte(t == null ? 0 : t.getId()); if (t != null) writeTag(t); return this; }
 /**
  * No 2 MiB total-size quota is applied here, unlike Minecraft's readNbt; readTag caps only depth
  * and byte-array length.
  */
 public CompoundTag readNbt() { Tag t = readAnySizeNbt(); if (t == null || t instanceof CompoundTag) return (CompoundTag) t; throw new IllegalStateException("Not a compound tag: " + t); }
 public Tag readAnySizeNbt() { byte id = readByte(); return id == 0 ? null : readTag(id, 0); }
 /**
  * Payloads use VarInt lengths and standard UTF-8, so the bytes differ from Minecraft's NBT, which
  * uses int lengths and modified UTF-8 strings with short length prefixes.
  */
 private void writeTag(Tag t) {
  switch (t) {
   case ByteTag n -> writeByte(n.getAsByte()); case ShortTag n -> writeShort(n.getAsShort()); case IntTag n -> writeInt(n.getAsInt());
   case LongTag n -> writeLong(n.getAsLong()); case FloatTag n -> writeFloat(n.getAsFloat()); case DoubleTag n -> writeDouble(n.getAsDouble());
   case ByteArrayTag a -> writeByteArray(a.getAsByteArray());
   case StringTag x -> writeUtf(x.getAsString(), Integer.MAX_VALUE / 3);
   case IntArrayTag a -> { writeVarInt(a.getAsIntArray().length); for (int v : a.getAsIntArray()) writeInt(v); }
   case LongArrayTag a -> { writeVarInt(a.getAsLongArray().length); for (long v : a.getAsLongArray()) writeLong(v); }
   case ListTag l -> { writeByte(l.getElementType()); writeVarInt(l.size()); l.forEach(this::writeTag); }
   case CompoundTag c -> { for (String k : c.getAllKeys()) { Tag x = c.get(k); writeByte(x.getId()); writeUtf(k); writeTag(x); } writeByte(0); }
   default -> throw new IllegalArgumentException("Unknown tag type " + t.getId());
  }
 }
 private Tag readTag(byte id, int depth) {
  if (depth > 512) throw new IllegalStateException("Tried to read NBT tag with too high complexity, depth > 512");
  return switch (id) {
   case 1 -> ByteTag.valueOf(readByte()); case 2 -> ShortTag.valueOf(readShort()); case 3 -> IntTag.valueOf(readInt());
   case 4 -> LongTag.valueOf(readLong()); case 5 -> FloatTag.valueOf(readFloat()); case 6 -> DoubleTag.valueOf(readDouble());
   case 7 -> new ByteArrayTag(readByteArray(DEFAULT_NBT_QUOTA));
   case 8 -> StringTag.valueOf(readUtf(Integer.MAX_VALUE / 3));
   case 11 -> { int[] a = new int[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readInt(); yield new IntArrayTag(a); }
   case 12 -> { long[] a = new long[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readLong(); yield new LongArrayTag(a); }
   case 9 -> { byte t = readByte(); ListTag l = new ListTag(); for (int i = readVarInt(); i > 0; i--) l.add(readTag(t, depth + 1)); yield l; }
   case 10 -> { CompoundTag c = new CompoundTag(); for (byte t; (t = readByte()) != 0; ) c.put(readUtf(), readTag(t, depth + 1)); yield c; }
   default -> throw new IllegalStateException("Unknown tag type " + id);
  };
 }
 public String toString() { return "FriendlyByteBuf(ridx: " + r + ", widx: " + w + ", cap: " + data.length + ")"; }
}
