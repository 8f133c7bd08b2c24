// Stand-in for Minecraft 1.21.1 (SoundEvent): plain in-memory version for the spore_ai host.
package net.minecraft.sounds;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) { this.location = location; this.range = range; this.newSystem = newSystem; }
    public static SoundEvent createVariableRangeEvent(ResourceLocation id) { return new SoundEvent(id, 16.0F, false); }
    public static SoundEvent createFixedRangeEvent(ResourceLocation id, float range) { return new SoundEvent(id, range, true); }
    public static SoundEvent create(ResourceLocation id, Optional<Float> range) { return range.map(r -> createFixedRangeEvent(id, r)).orElseGet(() -> createVariableRangeEvent(id)); }
    public ResourceLocation getLocation() { return location; }
    public float getRange(float volume) { return newSystem ? range : volume > 1.0F ? 16.0F * volume : 16.0F; }
    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
