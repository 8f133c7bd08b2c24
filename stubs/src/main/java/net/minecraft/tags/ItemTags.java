// Stand-in for Minecraft 1.21.1 (ItemTags): plain in-memory version for the spore_ai host.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> VILLAGER_PLANTABLE_SEEDS = create("villager_plantable_seeds"), LOGS = create("logs"), PLANKS = create("planks"), WOOL = create("wool"), FLOWERS = create("flowers"), SAPLINGS = create("saplings");

    private ItemTags() {}
    public static TagKey<Item> create(String name) { return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name)); }
}
