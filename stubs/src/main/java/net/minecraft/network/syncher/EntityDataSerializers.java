// Stand-in for Minecraft 1.21.1 (EntityDataSerializers): plain in-memory version for the spore_ai host.
package net.minecraft.network.syncher;
import net.minecraft.network.codec.*;
/**
 * Holds only four of Minecraft's many serializers.
 */
public class EntityDataSerializers {
 public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.forValueType(ByteBufCodecs.VAR_INT);
 public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.forValueType(ByteBufCodecs.FLOAT);
 public static final EntityDataSerializer<String> STRING = EntityDataSerializer.forValueType(ByteBufCodecs.STRING_UTF8);
 public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.forValueType(ByteBufCodecs.BOOL);
}
