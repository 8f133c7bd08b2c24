// Stand-in for Minecraft 1.21.1 (item entity): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.item;
import java.util.*;import net.minecraft.nbt.*;import net.minecraft.network.chat.*;import net.minecraft.network.syncher.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.item.*;import net.minecraft.world.level.*;
public class ItemEntity extends Entity {
 private ItemStack item = ItemStack.EMPTY;
 private int age, pickupDelay;
 private UUID target;
 public ItemEntity(EntityType<? extends ItemEntity> t, Level l) { super(t, l); }
 public ItemEntity(Level l, double x, double y, double z, ItemStack s) { this(l, x, y, z, s, l.random.nextDouble() * 0.2 - 0.1, 0.2, l.random.nextDouble() * 0.2 - 0.1); }
 public ItemEntity(Level l, double x, double y, double z, ItemStack s, double dx, double dy, double dz) { this(EntityType.ITEM, l); setPos(x, y, z); setDeltaMovement(dx, dy, dz); item = s; }
 public void setDefaultPickUpDelay() { pickupDelay = 10; }
 public void setPickUpDelay(int t) { pickupDelay = t; }
 public void setTarget(UUID t) { target = t; }
 protected Component getTypeName() { return item.isEmpty() ? super.getTypeName() : item.getHoverName(); }
 protected double getDefaultGravity() { return 0.04; }
 /**
  * Unlike Minecraft, items here neither merge with nearby stacks nor float in water.
  */
 public void tick() {
  if (item.isEmpty()) { discard(); return; }
  super.tick();
  if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
  applyGravity(); move(MoverType.SELF, getDeltaMovement());
  // A fixed 0.5 on the ground stands in for Minecraft's friction of the block below times 0.98,
  // about 0.588 on ordinary blocks.
  double f = onGround() ? 0.5 : 0.98; setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
  if (age != -32768) age++;
  if (!level().isClientSide && age >= 6000) discard();
 }
 public void playerTouch(Player p) { if (!level().isClientSide && pickupDelay <= 0 && (target == null || target.equals(p.getUUID())) && p.getInventory().add(item) && item.isEmpty()) discard(); }
 protected void defineSynchedData(SynchedEntityData.Builder b) {}
 protected void addAdditionalSaveData(CompoundTag t) { t.putInt("Age", age); t.putInt("PickupDelay", pickupDelay); if (target != null) t.putUUID("Owner", target); if (!item.isEmpty()) t.put("Item", item.save(registryAccess())); }
 protected void readAdditionalSaveData(CompoundTag t) {
  age = t.getInt("Age"); pickupDelay = t.getInt("PickupDelay");
  if (t.hasUUID("Owner")) target = t.getUUID("Owner");
  item = ItemStack.parseOptional(registryAccess(), t.getCompound("Item"));
  if (item.isEmpty()) discard();
 }
}
