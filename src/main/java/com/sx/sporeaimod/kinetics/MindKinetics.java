/*
 * Registers the mind resonance drive block, its item and its block entity, and runs hand crank
 * jobs for mind girls. crank answers a start or stop request by updating the jobs map, then
 * returns a snapshot of the crank workgroup. After each server tick every job runs through work,
 * and jobs that report false are dropped. workgroup picks a standing anchor beside the primary
 * crank, gathers the cranks reachable from it, and compares their total stress with the mind's
 * nutrient capacity.
 */
package com.sx.sporeaimod.kinetics;

import com.simibubi.create.content.kinetics.crank.HandCrankBlockEntity;
import com.sx.sporeaimod.HiveConfig;
import com.sx.sporeaimod.HumanoidMindEntity;
import com.sx.sporeaimod.MindCrankBehaviorPayloads;
import com.sx.sporeaimod.MindIdentityManager;
import com.sx.sporeaimod.Sporeai;
import com.sx.sporeaimod.behavior.MindPrimaryBehavior;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

// Create 动力模块：注册心智共鸣驱动器，带心智娘摇 Create 的手摇曲柄。只在 Create 加载时由 CreateCompatLoader 载入。
public final class MindKinetics implements MindNutrientPower.Factory {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("spore_ai");
    private static final DeferredRegister.Items ITEMS = Sporeai.ITEMS;
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "spore_ai");
    public static final DeferredBlock<MindResonanceDriveBlock> DRIVE = BLOCKS.register("mind_resonance_drive",
            () -> new MindResonanceDriveBlock(BlockBehaviour.Properties.of().strength(3.0F, 6.0F)));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MindResonanceDriveBlock.Drive>> DRIVE_ENTITY =
            BLOCK_ENTITY_TYPES.register("mind_resonance_drive",
                    () -> BlockEntityType.Builder.of(MindResonanceDriveBlock.Drive::new, DRIVE.get()).build(null));
    private static final int SEARCH_RADIUS = 8;

    static {
        // This runs in the static initializer, before load is called, so the block item joins the
        // shared item register.
        ITEMS.registerSimpleBlockItem("mind_resonance_drive", DRIVE);
    }

    private final Map<HumanoidMindEntity, Job> jobs = new HashMap<>();

    private record Job(BlockPos primary, boolean backwards) {
    }

    // 工作组：她站的操作锚点、从锚点够得着的曲柄，所需应力与她的心智养分能给的应力
    private record Workgroup(BlockPos anchor, List<BlockPos> members, double required, double current) {
        boolean sufficient() {
            return current >= required;
        }
    }

    private MindKinetics() {
    }

    public static MindKinetics load(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        MindKinetics kinetics = new MindKinetics();
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class,
                event -> kinetics.jobs.entrySet().removeIf(job -> !work(job.getKey(), job.getValue())));
        return kinetics;
    }

    @Override
    public MindCrankBehaviorPayloads.Snapshot crank(HumanoidMindEntity mind, String mindName,
                                                    MindCrankBehaviorPayloads.Start start, boolean stop) {
        // Any start or stop first clears the old job, so a new start replaces a running one rather
        // than adding to it.
        if (stop || start != null) {
            jobs.remove(mind);
            mind.setCrankWorking(false);
        }
        // A start only becomes a job when its workgroup exists and has enough capacity; otherwise
        // the mind stays idle.
        if (start != null && workgroup(mind, start.primaryPos()) instanceof Workgroup group && group.sufficient()) {
            jobs.put(mind, new Job(start.primaryPos(), start.backwards()));
            mind.setCrankWorking(true);
        }
        Job job = jobs.get(mind);
        // Without a job, the snapshot describes the nearest crank within 8 blocks horizontally and
        // 1 block vertically.
        BlockPos primary = job != null ? job.primary() : nearestCrank(mind);
        Workgroup group = primary == null ? null : workgroup(mind, primary);
        // For example, no job with required 12 against current 8 gives INSUFFICIENT_CAPACITY. If
        // no crank is found at all, the state is AVAILABLE with null positions and NaN stress.
        String state = job != null ? "WORKING" : group != null && !group.sufficient() ? "INSUFFICIENT_CAPACITY" : "AVAILABLE";
        return new MindCrankBehaviorPayloads.Snapshot(mind.getId(), mind.getUUID(), group == null ? null : primary,
                job != null && job.backwards(), state, mindName, group == null ? null : group.anchor(),
                group == null ? List.of() : group.members(), HiveConfig.MAX_SIMULTANEOUS_HAND_CRANKS.get(),
                group == null ? Double.NaN : group.required(), group == null ? Double.NaN : group.current());
    }

    // 她走到操作锚点，站定后每刻摇动工作组的曲柄；换了行为、曲柄没了或养分不够时收工
    private static boolean work(HumanoidMindEntity mind, Job job) {
        // The job ends when she dies, stops crank working, leaves the CRANK behavior, loses the
        // primary crank or its air anchor, or her capacity drops below the required stress.
        Workgroup group = mind.isAlive() && mind.isCrankWorking() && mind.getPrimaryBehavior() == MindPrimaryBehavior.CRANK
                ? workgroup(mind, job.primary()) : null;
        if (group == null || !group.sufficient()) {
            mind.setCrankWorking(false);
            return false;
        }
        Vec3 spot = Vec3.atBottomCenterOf(group.anchor());
        mind.getLookControl().setLookAt(job.primary().getX() + 0.5D, job.primary().getY() + 0.5D, job.primary().getZ() + 0.5D);
        // A squared distance above 1.0 means she is more than one block from the anchor's bottom
        // centre. The move is reissued every tick until she arrives, and the cranks only turn once
        // she is within it.
        if (mind.distanceToSqr(spot) > 1.0D) {
            mind.getNavigation().moveTo(spot.x, spot.y, spot.z, 1.0D);
        } else {
            for (BlockPos pos : group.members()) {
                if (mind.level().getBlockEntity(pos) instanceof HandCrankBlockEntity crank) crank.turn(job.backwards());
            }
        }
        return true;
    }

    private static Workgroup workgroup(HumanoidMindEntity mind, BlockPos primary) {
        Level level = mind.level();
        if (!(level.getBlockEntity(primary) instanceof HandCrankBlockEntity)) return null;
        // 操作锚点：主曲柄旁能同时够到最多曲柄的空位，一样多时取离她近的
        BlockPos anchor = null;
        List<BlockPos> members = List.of();
        // The candidates are the four horizontal neighbours of the primary crank on its own level;
        // only air blocks count as standing room.
        for (BlockPos pos : List.of(primary.offset(1, 0, 0), primary.offset(-1, 0, 0), primary.offset(0, 0, 1), primary.offset(0, 0, -1))) {
            if (!level.getBlockState(pos).isAir()) continue;
            List<BlockPos> reach = members(primary, pos, cranks(level, pos, 1), HiveConfig.MAX_SIMULTANEOUS_HAND_CRANKS.get());
            // The first air candidate is taken, then replaced by one that reaches more cranks, or
            // as many cranks but closer to her.
            if (anchor == null || reach.size() > members.size() || reach.size() == members.size()
                    && pos.distToCenterSqr(mind.position()) < anchor.distToCenterSqr(mind.position())) {
                anchor = pos;
                members = reach;
            }
        }
        if (anchor == null) return null;
        double required = 0;
        // The cast holds because cranks found every member as a hand crank in this same call.
        for (BlockPos pos : members) required += ((HandCrankBlockEntity) level.getBlockEntity(pos)).calculateAddedStressCapacity();
        return new Workgroup(anchor, members, required,
                MindNutrientPower.capacity(level.getServer(), MindIdentityManager.peekMindId(mind)));
    }

    // 主曲柄在前，其余按离锚点由近到远，至多 max 个
    public static List<BlockPos> members(BlockPos primary, BlockPos anchor, List<BlockPos> cranks, int max) {
        // For example, with max 2 and cranks A, primary, B, where B is nearer the anchor, the
        // result is primary, B. A max of 0 or less still keeps the primary.
        return Stream.concat(Stream.of(primary), cranks.stream().filter(pos -> !pos.equals(primary))
                .sorted(Comparator.comparingDouble(pos -> pos.distSqr(anchor)))).limit(Math.max(1, max)).toList();
    }

    private static List<BlockPos> cranks(Level level, BlockPos center, int radius) {
        List<BlockPos> found = new ArrayList<>();
        // Scans a box radius blocks out horizontally and one block up and down. betweenClosed
        // reuses a mutable position, so each hit is copied with immutable.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -1, -radius), center.offset(radius, 1, radius))) {
            if (level.getBlockEntity(pos) instanceof HandCrankBlockEntity) found.add(pos.immutable());
        }
        return found;
    }

    private static BlockPos nearestCrank(HumanoidMindEntity mind) {
        return cranks(mind.level(), mind.blockPosition(), SEARCH_RADIUS).stream()
                .min(Comparator.comparingDouble(pos -> pos.distToCenterSqr(mind.position()))).orElse(null);
    }
}
