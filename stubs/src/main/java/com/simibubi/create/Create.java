// Stand-in for Create 6 (the mod "create"): registers the hand crank, the part of Create that spore_ai's kinetics module uses.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.crank.HandCrankBlock;
import com.simibubi.create.content.kinetics.crank.HandCrankBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers only the hand crank block, its block item and its block entity type under the create
 * namespace, while the real Create mod registers far more.
 */
@Mod("create")
public class Create {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("create");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("create");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "create");
    public static final DeferredBlock<HandCrankBlock> HAND_CRANK = BLOCKS.register("hand_crank", () -> new HandCrankBlock(BlockBehaviour.Properties.of().strength(1.5F)));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HandCrankBlockEntity>> HAND_CRANK_ENTITY = BLOCK_ENTITY_TYPES.register("hand_crank",
        () -> BlockEntityType.Builder.of(HandCrankBlockEntity::new, HAND_CRANK.get()).build(null));

    static {
        ITEMS.registerSimpleBlockItem("hand_crank", HAND_CRANK);
    }

    public Create(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
