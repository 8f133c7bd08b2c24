/*
 * Declares the war node block, its block item and its block entity type for the spore_ai namespace
 * through NeoForge deferred registers. The block and block entity registers are private here and
 * are attached to the mod event bus by register. The item goes into the shared Sporeai.ITEMS
 * register, which register does not attach. A placed war node creates its block entity and, when a
 * server-side player placed it, passes the position to WarTerritoryService.
 */
package com.sx.sporeaimod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class WarTheaterRegistration {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("spore_ai");
    private static final DeferredRegister.Items ITEMS = Sporeai.ITEMS;
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "spore_ai");

    /**
     * strength sets a break time of 3 and an explosion resistance of 6.
     */
    public static final DeferredBlock<WarNodeBlock> WAR_NODE = BLOCKS.register("war_node",
            () -> new WarNodeBlock(BlockBehaviour.Properties.of().strength(3.0F, 6.0F)));
    public static final DeferredItem<BlockItem> WAR_NODE_ITEM = ITEMS.registerSimpleBlockItem("war_node", WAR_NODE);
    /**
     * WAR_NODE.get() sits inside the supplier, so the block is looked up only when the type is
     * built, after the block register has run. The null argument is the data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MindWarNodeBlockEntity>> WAR_NODE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("war_node",
                    () -> BlockEntityType.Builder.of(MindWarNodeBlockEntity::new, WAR_NODE.get()).build(null));

    private WarTheaterRegistration() {
    }

    /**
     * Must be given the mod event bus while the mod is being constructed, before the registries
     * are built.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }

    // Placed by a player, it becomes an outpost node of the player's active mind.
    public static final class WarNodeBlock extends Block implements EntityBlock {
        public WarNodeBlock(Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new MindWarNodeBlockEntity(pos, state);
        }

        @Override
        public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
            super.setPlacedBy(level, pos, state, placer, stack);
            // Only a ServerPlayer on the server side reaches placeNode. Client-side calls, and
            // placement by any other entity, leave the block and its entity without that call.
            if (level instanceof ServerLevel serverLevel && placer instanceof ServerPlayer player) {
                WarTerritoryService.placeNode(serverLevel, pos, player);
            }
        }
    }
}
