// Stand-in for Minecraft 1.21.1 (damage source): plain in-memory version for the spore_ai host.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 pos) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity; this.damageSourcePosition = pos;
    }
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    public Entity getDirectEntity() { return directEntity; }
    public Entity getEntity() { return causingEntity; }
    public Vec3 getSourcePosition() { return damageSourcePosition != null ? damageSourcePosition : directEntity != null ? directEntity.position() : null; }
    public String getMsgId() { return type.value().msgId(); }
    public DamageType type() { return type.value(); }
    public boolean isCreativePlayer() { return causingEntity instanceof net.minecraft.world.entity.player.Player p && p.getAbilities().instabuild; }
    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String key = "death.attack." + getMsgId();
        Entity e = causingEntity == null ? directEntity : causingEntity;
        if (e != null) return Component.translatable(key, killed.getDisplayName(), e.getDisplayName());
        LivingEntity killer = killed.getKillCredit();
        return killer != null ? Component.translatable(key + ".player", killed.getDisplayName(), killer.getDisplayName()) : Component.translatable(key, killed.getDisplayName());
    }
    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
