// Stand-in for Minecraft 1.21.1 (StreamCodec): plain in-memory version for the spore_ai host.
package net.minecraft.network.codec;
public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
 static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
  return new StreamCodec<>() { public V decode(B b) { return decoder.decode(b); } public void encode(B b, V v) { encoder.encode(b, v); } };
 }
 static <B, V> StreamCodec<B, V> ofMember(StreamMemberEncoder<B, V> encoder, StreamDecoder<B, V> decoder) { return of((b, v) -> encoder.encode(v, b), decoder); }
 /**
  * Encoding ignores its value, whereas Minecraft throws when that value differs from this one.
  */
 static <B, V> StreamCodec<B, V> unit(V value) { return of((b, v) -> {}, b -> value); }
}
