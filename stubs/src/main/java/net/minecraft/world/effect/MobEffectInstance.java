// Stand-in for Minecraft 1.21.1 (effect instance): plain in-memory version for the spore_ai host.
package net.minecraft.world.effect;
import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.nbt.*;import net.minecraft.resources.*;import net.minecraft.world.entity.*;
public class MobEffectInstance implements Comparable<MobEffectInstance> {
 public static final int INFINITE_DURATION = -1;
 private final Holder<MobEffect> effect;
 private int duration, amplifier;
 private boolean ambient, visible, showIcon;
 public MobEffectInstance(Holder<MobEffect> e, int d, int a) { this(e, d, a, false, true); }
 public MobEffectInstance(Holder<MobEffect> e, int d, int a, boolean amb, boolean vis) { this(e, d, a, amb, vis, vis); }
 public MobEffectInstance(Holder<MobEffect> e, int d, int a, boolean amb, boolean vis, boolean icon) { effect = e; duration = d; amplifier = a; ambient = amb; visible = vis; showIcon = icon; }
 public Holder<MobEffect> getEffect() { return effect; }
 public int getDuration() { return duration; }
 public int getAmplifier() { return amplifier; }
 public boolean isAmbient() { return ambient; }
 public boolean isVisible() { return visible; }
 public boolean showIcon() { return showIcon; }
 public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
 public boolean is(Holder<MobEffect> o) { return effect.value() == o.value(); }
 public String getDescriptionId() { return effect.value().getDescriptionId(); }
 public boolean update(MobEffectInstance o) {
  boolean c = o.ambient != ambient || o.visible != visible || o.showIcon != showIcon;
  // Unlike Minecraft, a weaker but longer effect is simply dropped here instead of being kept as a
  // hidden effect that returns when the stronger one ends.
  if (o.amplifier > amplifier || o.amplifier == amplifier && (o.isInfiniteDuration() || !isInfiniteDuration() && o.duration > duration)) { c = true; amplifier = o.amplifier; duration = o.duration; }
  ambient = o.ambient; visible = o.visible; showIcon = o.showIcon;
  return c;
 }
 /**
  * onUpdate is never run here, and a failing applyEffectTick only returns false, where Minecraft
  * removes the effect from the entity.
  */
 public boolean tick(LivingEntity e, Runnable onUpdate) {
  if (!isInfiniteDuration() && duration <= 0 || effect.value().shouldApplyEffectTickThisTick(duration, amplifier) && !effect.value().applyEffectTick(e, amplifier)) return false;
  if (!isInfiniteDuration()) duration--;
  return isInfiniteDuration() || duration > 0;
 }
 public void onEffectStarted(LivingEntity e) { effect.value().onEffectStarted(e, amplifier); }
 public CompoundTag save() {
  CompoundTag t = new CompoundTag();
  t.putString("id", String.valueOf(BuiltInRegistries.MOB_EFFECT.getKey(effect.value()))); t.putInt("duration", duration); t.putByte("amplifier", (byte) amplifier);
  t.putBoolean("ambient", ambient); t.putBoolean("show_particles", visible); t.putBoolean("show_icon", showIcon);
  return t;
 }
 public static MobEffectInstance load(CompoundTag t) {
  MobEffect e = BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.tryParse(t.getString("id")));
  return e == null ? null : new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(e), t.getInt("duration"), t.getByte("amplifier"), t.getBoolean("ambient"), t.getBoolean("show_particles"), t.getBoolean("show_icon"));
 }
 public int compareTo(MobEffectInstance o) { return Integer.compare(o.duration, duration); }
 public String toString() { return getDescriptionId() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
