// Stand-in for Minecraft 1.21.1 (BlockStateProperties): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block.state.properties;
public class BlockStateProperties {
 public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7), MOISTURE = IntegerProperty.create("moisture", 0, 7);
}
