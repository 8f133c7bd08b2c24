// Stand-in for Minecraft 1.21.1 (damage source): plain in-memory version for the spore_ai host.
package net.minecraft.world.damagesource;
import net.minecraft.core.*;import net.minecraft.network.chat.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.player.*;
public class DamageSource {
 private final Holder<DamageType> type;
 private final Entity causing, direct;
 public DamageSource(Holder<DamageType> t, Entity direct, Entity causing) { type = t; this.direct = direct; this.causing = causing; }
 public DamageSource(Holder<DamageType> t) { this(t, null, null); }
 public Entity getDirectEntity() { return direct; }
 public Entity getEntity() { return causing; }
 public String getMsgId() { return type.value().msgId(); }
 public boolean is(net.minecraft.tags.TagKey<DamageType> tag) { return net.minecraft.tags.DamageTypeTags.contains(tag, getMsgId()); }
 public boolean isCreativePlayer() { return causing instanceof Player p && p.getAbilities().instabuild; }
 /**
  * Unlike Minecraft, the ".item" message naming the killer's custom-named main-hand item is never
  * chosen here.
  */
 public Component getLocalizedDeathMessage(LivingEntity killed) {
  String k = "death.attack." + getMsgId();
  Entity e = causing == null ? direct : causing;
  LivingEntity killer = killed.getKillCredit();
  return e != null ? Component.translatable(k, killed.getDisplayName(), e.getDisplayName()) : killer != null ? Component.translatable(k + ".player", killed.getDisplayName(), killer.getDisplayName()) : Component.translatable(k, killed.getDisplayName());
 }
 public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
