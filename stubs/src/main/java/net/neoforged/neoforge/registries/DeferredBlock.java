// Stand-in for NeoForge 21.1 (DeferredBlock): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.registries;
import net.minecraft.resources.*;import net.minecraft.world.item.*;import net.minecraft.world.level.*;import net.minecraft.world.level.block.*;
public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> implements ItemLike {
 protected DeferredBlock(ResourceKey<Block> key) { super(key); }
 @Override public Item asItem() { return get().asItem(); }
}
