// Stand-in for Minecraft 1.21.1 (Player): plain in-memory version for the spore_ai host.
package net.minecraft.world.entity.player;
import com.mojang.authlib.*;import net.minecraft.core.*;import net.minecraft.nbt.*;import net.minecraft.network.chat.*;import net.minecraft.network.syncher.*;import net.minecraft.world.*;import net.minecraft.world.damagesource.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.entity.item.*;import net.minecraft.world.inventory.*;import net.minecraft.world.item.*;import net.minecraft.world.level.*;import net.minecraft.world.phys.*;import net.neoforged.neoforge.common.*;import net.neoforged.neoforge.event.entity.player.*;import net.neoforged.neoforge.event.tick.*;
public abstract class Player extends LivingEntity {
 private final Inventory inventory = new Inventory(this);
 private final Abilities abilities = new Abilities();
 private final GameProfile gameProfile;
 public AbstractContainerMenu containerMenu;
 public Player(Level l, BlockPos p, float yRot, GameProfile g) { super(EntityType.PLAYER, l); setUUID(g.getId()); gameProfile = g; moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, yRot, 0); }
 public static AttributeSupplier.Builder createAttributes() { return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1).add(Attributes.MOVEMENT_SPEED, 0.1F).add(Attributes.ATTACK_SPEED); }
 public GameProfile getGameProfile() { return gameProfile; }
 public Inventory getInventory() { return inventory; }
 public Abilities getAbilities() { return abilities; }
 public abstract boolean isSpectator();
 public abstract boolean isCreative();
 public boolean hasInfiniteMaterials() { return isCreative(); }
 public void displayClientMessage(Component m, boolean actionBar) {}
 public Component getName() { return Component.literal(gameProfile.getName()); }
 protected double getDefaultGravity() { return abilities.flying ? 0 : super.getDefaultGravity(); }
 public void tick() {
  NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
  super.tick();
  if (!level().isClientSide) {
   if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
   // Minecraft does this in aiStep, only while health is above zero, and touches every nearby
   // entity, not just items.
   if (!isSpectator()) for (ItemEntity e : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1, 0.5, 1))) e.playerTouch(this);
  }
  NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
 }
 public void aiStep() { inventory.tick(); super.aiStep(); }
 /**
  * Minecraft exempts sources tagged to bypass invulnerability and scales mob damage by difficulty;
  * this stub checks two message ids and leaves the amount unchanged.
  */
 public boolean hurt(DamageSource s, float a) { return !isInvulnerableTo(s) && !(abilities.invulnerable && !s.getMsgId().equals("outOfWorld") && !s.getMsgId().equals("genericKill")) && a != 0 && super.hurt(s, a); }
 public InteractionResult interactOn(Entity t, InteractionHand h) {
  PlayerInteractEvent.EntityInteract e = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, h, t));
  if (e.isCanceled()) return e.getCancellationResult();
  InteractionResult r = isSpectator() ? InteractionResult.PASS : t.interact(this, h);
  return r.consumesAction() ? r : InteractionResult.PASS;
 }
 public ItemStack getItemBySlot(EquipmentSlot s) { return switch (s) { case MAINHAND -> inventory.getSelected(); case OFFHAND -> inventory.offhand.get(0); case BODY -> ItemStack.EMPTY; default -> inventory.armor.get(s.getIndex()); }; }
 public void setItemSlot(EquipmentSlot s, ItemStack i) { switch (s) { case MAINHAND -> inventory.items.set(inventory.selected, i); case OFFHAND -> inventory.offhand.set(0, i); case BODY -> {} default -> inventory.armor.set(s.getIndex(), i); } }
 public ItemEntity drop(ItemStack s, boolean thrower) { return drop(s, false, thrower); }
 public ItemEntity drop(ItemStack s, boolean around, boolean thrower) {
  if (s.isEmpty() || level().isClientSide) return null;
  ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), s);
  e.setPickUpDelay(40);
  // Here the flag limits pickup to the thrower; Minecraft's setThrower only records who threw the
  // item.
  if (thrower) e.setTarget(getUUID());
  Vec3 l = getLookAngle().scale(0.3);
  e.setDeltaMovement(around ? new Vec3(random.nextFloat() * 0.5 - 0.25, 0.2, random.nextFloat() * 0.5 - 0.25) : new Vec3(l.x, 0.1, l.z));
  level().addFreshEntity(e); return e;
 }
 public void closeContainer() { doCloseContainer(); }
 /**
  * Minecraft switches back to the player's own inventory menu rather than leaving containerMenu
  * null.
  */
 protected void doCloseContainer() { if (containerMenu != null) containerMenu.removed(this); containerMenu = null; }
 public void addAdditionalSaveData(CompoundTag t) { super.addAdditionalSaveData(t); t.put("Inventory", inventory.save(new ListTag())); t.putInt("SelectedItemSlot", inventory.selected); }
 public void readAdditionalSaveData(CompoundTag t) { super.readAdditionalSaveData(t); inventory.load(t.getList("Inventory", 10)); inventory.selected = t.getInt("SelectedItemSlot"); }
}
