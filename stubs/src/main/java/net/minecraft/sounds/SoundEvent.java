// Stand-in for Minecraft 1.21.1 (SoundEvent): plain in-memory version for the spore_ai host.
package net.minecraft.sounds;
import net.minecraft.resources.*;
public class SoundEvent {
 private final ResourceLocation location;
 private SoundEvent(ResourceLocation location) { this.location = location; }
 public static SoundEvent createVariableRangeEvent(ResourceLocation id) { return new SoundEvent(id); }
 @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
