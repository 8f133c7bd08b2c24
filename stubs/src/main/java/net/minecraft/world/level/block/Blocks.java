// Stand-in for Minecraft 1.21.1 (Blocks): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().air()));
    public static final Block STONE = register("stone", solid(MapColor.STONE, 1.5F, 6.0F), BlockTags.BASE_STONE_OVERWORLD, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block GRASS_BLOCK = register("grass_block", solid(MapColor.GRASS, 0.6F, 0.6F), BlockTags.DIRT, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block DIRT = register("dirt", solid(MapColor.DIRT, 0.5F, 0.5F), BlockTags.DIRT, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block OAK_LOG = register("oak_log", solid(MapColor.WOOD, 2.0F, 2.0F), BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block BEDROCK = register("bedrock", solid(MapColor.STONE, -1.0F, 3600000.0F), BlockTags.WITHER_IMMUNE, BlockTags.DRAGON_IMMUNE);
    public static final Block NETHERRACK = register("netherrack", solid(MapColor.NETHER, 0.4F, 0.4F), BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block END_STONE = register("end_stone", solid(MapColor.SAND, 3.0F, 9.0F), BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().strength(100.0F).lightLevel(s -> 15)));
    public static final Block FIRE = register("fire", new Block(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().instabreak().lightLevel(s -> 15)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().mapColor(MapColor.DIRT).strength(0.6F)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block WHEAT = register("wheat", crop("wheat_seeds", "wheat"), BlockTags.CROPS);
    public static final Block CARROTS = register("carrots", crop("carrot", "carrot"), BlockTags.CROPS);
    public static final Block POTATOES = register("potatoes", crop("potato", "potato"), BlockTags.CROPS);

    private static Block solid(MapColor color, float destroy, float resist) { return new Block(Properties.of().mapColor(color).strength(destroy, resist)); }
    private static Block crop(String seed, String produce) { return new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak().sound(SoundType.CROP), seed, produce); }
    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        Registry.register(BuiltInRegistries.BLOCK, name, block);
        for (TagKey<Block> t : tags) ((MappedRegistry<Block>) BuiltInRegistries.BLOCK).bindTag(t, block);
        return block;
    }
}
