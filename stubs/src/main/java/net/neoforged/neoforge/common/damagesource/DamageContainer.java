// Stand-in for NeoForge 21.1 (DamageContainer): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.common.damagesource;
import net.minecraft.world.damagesource.*;
public class DamageContainer {
 private final DamageSource source;
 private float newDamage;
 /**
  * The original damage is not kept, unlike NeoForge.
  */
 public DamageContainer(DamageSource source, float originalDamage) { this.source = source; newDamage = originalDamage; }
 public DamageSource getSource() { return source; }
 public float getNewDamage() { return newDamage; }
 public void setNewDamage(float damage) { newDamage = damage; }
}
