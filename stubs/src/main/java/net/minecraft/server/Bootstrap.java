// Stand-in for Minecraft 1.21.1 (Bootstrap): plain in-memory version for the spore_ai host.
package net.minecraft.server;
public class Bootstrap {
 private static volatile boolean isBootstrapped;
 public static void bootStrap() {
  if (isBootstrapped) return;
  isBootstrapped = true;
  // Only loads these classes so their static registrations run; Minecraft's bootstrap also freezes
  // the built-in registries and does further setup.
  for (String c : "world.level.material.Fluids world.level.block.Blocks sounds.SoundEvents core.particles.ParticleTypes core.component.DataComponents world.effect.MobEffects world.entity.ai.attributes.Attributes world.item.Items world.entity.EntityType world.level.block.entity.BlockEntityType world.inventory.MenuType".split(" "))
   try { Class.forName("net.minecraft." + c, true, Bootstrap.class.getClassLoader()); } catch (ClassNotFoundException ignored) {}
 }
}
