// Stand-in for NeoForge 21.1 (DeferredBlock): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> implements ItemLike {
    public static <T extends Block> DeferredBlock<T> createBlock(ResourceLocation key) { return createBlock(ResourceKey.create(Registries.BLOCK, key)); }

    public static <T extends Block> DeferredBlock<T> createBlock(ResourceKey<Block> key) { return new DeferredBlock<>(key); }

    protected DeferredBlock(ResourceKey<Block> key) { super(key); }

    public ItemStack toStack() { return toStack(1); }

    public ItemStack toStack(int count) { return new ItemStack(asItem(), count); }

    @Override
    public Item asItem() { return get().asItem(); }
}
