// Stand-in for Minecraft 1.21.1 (BlockTags): plain in-memory version for the spore_ai host.
package net.minecraft.tags;
import net.minecraft.core.registries.*;import net.minecraft.resources.*;import net.minecraft.world.level.block.*;
public final class BlockTags {
 public static final TagKey<Block> LEAVES = create("leaves");
 public static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)); }
}
