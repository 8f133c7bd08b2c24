// Stand-in for Minecraft 1.21.1 (damage sources): plain in-memory version for the spore_ai host.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final Map<String, Holder<DamageType>> TYPES = new HashMap<>();

    public DamageSources(RegistryAccess registries) {}

    private static Holder<DamageType> type(String msgId) { return TYPES.computeIfAbsent(msgId, id -> Holder.direct(new DamageType(id, 0.1F))); }
    public DamageSource source(String msgId) { return new DamageSource(type(msgId)); }
    public DamageSource source(String msgId, Entity direct, Entity causing) { return new DamageSource(type(msgId), direct, causing); }

    public DamageSource generic() { return source("generic"); }
    public DamageSource magic() { return source("magic"); }
    public DamageSource fall() { return source("fall"); }
    public DamageSource onFire() { return source("onFire"); }
    public DamageSource lightningBolt() { return source("lightningBolt"); }
    public DamageSource fellOutOfWorld() { return source("outOfWorld"); }
    public DamageSource mobAttack(LivingEntity mob) { return source("mob", mob, mob); }
    public DamageSource playerAttack(Player player) { return source("player", player, player); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source("indirectMagic", direct, causing); }
    public DamageSource explosion(Entity direct, Entity causing) { return source(causing != null ? "explosion.player" : "explosion", direct, causing); }
}
