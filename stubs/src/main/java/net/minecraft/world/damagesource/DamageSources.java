// Stand-in for Minecraft 1.21.1 (damage sources): plain in-memory version for the spore_ai host.
package net.minecraft.world.damagesource;
import java.util.*;import net.minecraft.core.*;import net.minecraft.world.entity.*;
public class DamageSources {
 private static final Map<String, Holder<DamageType>> TYPES = new HashMap<>();
 /**
  * Registries are ignored; each msgId gets a type with exhaustion 0.1 on first use, not one read
  * from Minecraft's damage type registry.
  */
 public DamageSources(RegistryAccess registries) {}
 private static Holder<DamageType> type(String msgId) { return TYPES.computeIfAbsent(msgId, id -> Holder.direct(new DamageType(id, 0.1F))); }
 public DamageSource source(String msgId) { return new DamageSource(type(msgId)); }
 public DamageSource source(String msgId, Entity direct, Entity causing) { return new DamageSource(type(msgId), direct, causing); }
 public DamageSource onFire() { return source("onFire"); }
 public DamageSource lightningBolt() { return source("lightningBolt"); }
 public DamageSource mobAttack(LivingEntity mob) { return source("mob", mob, mob); }
 public DamageSource playerAttack(net.minecraft.world.entity.player.Player p) { return source("player", p, p); }
}
