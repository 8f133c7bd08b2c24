// Stand-in for Minecraft 1.21.1 (BlockTags): plain in-memory version for the spore_ai host.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> CROPS = create("crops"), DIRT = create("dirt"), LOGS = create("logs"), LEAVES = create("leaves"), FLOWERS = create("flowers"), PLANKS = create("planks"), MINEABLE_WITH_PICKAXE = create("mineable_with_pickaxe"), MINEABLE_WITH_AXE = create("mineable_with_axe"), MINEABLE_WITH_SHOVEL = create("mineable_with_shovel"), MINEABLE_WITH_HOE = create("mineable_with_hoe"), REPLACEABLE = create("replaceable"), WITHER_IMMUNE = create("wither_immune"), DRAGON_IMMUNE = create("dragon_immune"), BASE_STONE_OVERWORLD = create("base_stone_overworld");

    private BlockTags() {}
    public static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)); }
}
