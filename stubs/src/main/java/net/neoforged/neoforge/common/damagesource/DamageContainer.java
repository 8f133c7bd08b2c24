// Stand-in for NeoForge 21.1 (DamageContainer): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.common.damagesource;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
    private final DamageSource source;
    private final float originalDamage;
    private float newDamage;
    private int invulnerabilityTicksAfterAttack = 20;

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        this.originalDamage = originalDamage;
        this.newDamage = originalDamage;
    }

    public DamageSource getSource() { return source; }
    public float getOriginalDamage() { return originalDamage; }
    public float getNewDamage() { return newDamage; }
    public void setNewDamage(float damage) { this.newDamage = damage; }
    public int getPostAttackInvulnerabilityTicks() { return invulnerabilityTicksAfterAttack; }
    public void setPostAttackInvulnerabilityTicks(int ticks) { this.invulnerabilityTicksAfterAttack = ticks; }
}
