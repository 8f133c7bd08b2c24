// Stand-in for Minecraft 1.21.1 (Blocks): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block;
import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.world.level.block.state.BlockBehaviour.*;import net.minecraft.world.level.material.*;
/**
 * Only these thirteen blocks are registered here; Minecraft's registry holds hundreds.
 */
public class Blocks {
 public static final Block AIR = register("air", new Block(Properties.of().noCollission().air())), STONE = solid("stone", 1.5F, 6.0F), GRASS_BLOCK = solid("grass_block", 0.6F, 0.6F),
  DIRT = solid("dirt", 0.5F, 0.5F), BEDROCK = solid("bedrock", -1.0F, 3600000.0F), NETHERRACK = solid("netherrack", 0.4F, 0.4F), END_STONE = solid("end_stone", 3.0F, 9.0F),
  WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission().strength(100.0F))), LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noCollission().strength(100.0F))),
  FARMLAND = register("farmland", new FarmBlock(Properties.of().strength(0.6F))), WHEAT = crop("wheat", "wheat_seeds", "wheat"), CARROTS = crop("carrots", "carrot", "carrot"), POTATOES = crop("potatoes", "potato", "potato");
 private static Block solid(String name, float destroy, float resist) { return register(name, new Block(Properties.of().strength(destroy, resist))); }
 private static Block crop(String name, String seed, String produce) { return register(name, new CropBlock(Properties.of().noCollission().randomTicks().strength(0.0F), seed, produce)); }
 private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, name, block); }
}
