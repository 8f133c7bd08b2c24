package com.sx.sporeaimod.behavior;

import com.sx.sporeaimod.HumanoidMindEntity;
import com.sx.sporeaimod.inventory.MindGirlExpandableInventory;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

// 种植：把背包里的种子种到工作区内空着的耕地上；收获：把成熟作物收进背包，放不下的掉在脚边
public class MindFarmGoal extends Goal {
    /**
     * Ticks between job scans, since each scan walks the whole work area.
     */
    private static final int SCAN_INTERVAL = 20;
    private final HumanoidMindEntity mob;
    private BlockPos job;
    private int scanCooldown;

    public MindFarmGoal(HumanoidMindEntity mob) {
        this.mob = mob;
        mob.attachFarmGoal(this);
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public MindFarmStatus status() {
        MindPrimaryBehavior behavior = mob.getPrimaryBehavior();
        MindFarmWorkArea area = mob.getFarmWorkArea();
        MindGirlExpandableInventory bag = mob.getMindInventory();
        // Checks run in order, so a mind that is not farming is IDLE even without a work area.
        if (!behavior.farming()) return MindFarmStatus.IDLE;
        if (area == null || !area.dimension().equals(mob.level().dimension())) return MindFarmStatus.RESELECT;
        if (behavior == MindPrimaryBehavior.PLANT && bag.findUnlocked(MindFarmGoal::isSeed) < 0) return MindFarmStatus.NO_SEEDS;
        if (behavior == MindPrimaryBehavior.HARVEST) {
            boolean free = false;
            // Harvesting needs at least one empty unlocked slot; partly filled stacks are not
            // counted.
            for (int i = 0; i < bag.unlockedSlots() && !free; i++) free = bag.getItem(i).isEmpty();
            if (!free) return MindFarmStatus.BAG_FULL;
        }
        return MindFarmStatus.READY;
    }

    private boolean mayWork() {
        // Combat, eating, sitting or any non-READY status pauses work, both before starting and
        // while running.
        return mob.getTarget() == null && !mob.isEating() && !mob.isSitting()
                && mob.level() instanceof ServerLevel && status() == MindFarmStatus.READY;
    }

    @Override
    public boolean canUse() {
        // The cooldown starts at 0, so the first call scans at once. After that, a scan runs only
        // every SCAN_INTERVAL calls.
        if (!mayWork() || --scanCooldown > 0) return false;
        scanCooldown = SCAN_INTERVAL;
        job = findJob();
        return job != null;
    }

    @Override
    public boolean canContinueToUse() {
        return job != null && mayWork();
    }

    @Override
    public void stop() {
        job = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(job.getX() + 0.5D, job.getY() + 0.5D, job.getZ() + 0.5D);
        // 4.0 is a squared distance, so work starts within 2 blocks of the block centre.
        if (mob.distanceToSqr(job.getX() + 0.5D, job.getY(), job.getZ() + 0.5D) > 4.0D) {
            mob.getNavigation().moveTo(job.getX() + 0.5D, job.getY(), job.getZ() + 0.5D, 1.0D);
            return;
        }
        work((ServerLevel) mob.level(), job);
        // Picks the next job straight away; a null result ends the goal at the next
        // canContinueToUse check.
        job = findJob();
    }

    private boolean isJob(ServerLevel level, BlockPos pos, MindPrimaryBehavior behavior) {
        BlockState state = level.getBlockState(pos);
        // Planting needs an air block directly above farmland.
        return behavior == MindPrimaryBehavior.HARVEST
                ? state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state)
                : state.isAir() && level.getBlockState(pos.below()).is(Blocks.FARMLAND);
    }

    // 工作区里离她最近的活
    private BlockPos findJob() {
        MindFarmWorkArea area = mob.getFarmWorkArea();
        if (area == null || !(mob.level() instanceof ServerLevel level)) return null;
        MindPrimaryBehavior behavior = mob.getPrimaryBehavior();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        int r = area.radius(), v = MindFarmWorkArea.VERTICAL_REACH;
        // The box spans (2r+1) by (2r+1) by 5 blocks, so radius 32 gives 65 * 65 * 5 = 21125
        // positions per scan.
        for (BlockPos pos : BlockPos.betweenClosed(area.anchor().offset(-r, -v, -r), area.anchor().offset(r, v, r))) {
            // Unloaded positions are skipped rather than loaded.
            if (!level.isLoaded(pos) || !isJob(level, pos, behavior)) continue;
            double distance = mob.distanceToSqr(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
            if (distance < bestDistance) {
                bestDistance = distance;
                // betweenClosed reuses one mutable position, so the winner must be copied.
                best = pos.immutable();
            }
        }
        return best;
    }

    private void work(ServerLevel level, BlockPos pos) {
        MindPrimaryBehavior behavior = mob.getPrimaryBehavior();
        // Checked again because the block may have changed since the job was picked.
        if (!isJob(level, pos, behavior)) return;
        MindGirlExpandableInventory bag = mob.getMindInventory();
        if (behavior == MindPrimaryBehavior.HARVEST) {
            BlockState state = level.getBlockState(pos);
            // Drops are computed with no tool or entity; whatever does not fit in the bag is
            // dropped at the mob.
            for (ItemStack drop : Block.getDrops(state, level, pos, null)) {
                ItemStack rest = bag.insertUnlocked(drop);
                if (!rest.isEmpty()) mob.spawnAtLocation(rest);
            }
            // false keeps the block from spawning its drops again, since they were already
            // collected.
            level.destroyBlock(pos, false, mob);
        } else {
            int slot = bag.findUnlocked(MindFarmGoal::isSeed);
            if (slot < 0) return;
            // The cast holds because isSeed accepts only BlockItems whose block is a CropBlock.
            BlockState crop = ((BlockItem) bag.getItem(slot).getItem()).getBlock().defaultBlockState();
            // Survival is checked before a seed is consumed, so a failed placement costs nothing.
            if (!crop.canSurvive(level, pos) || !bag.consumeOneUnlocked(slot)) return;
            level.setBlock(pos, crop, Block.UPDATE_ALL);
        }
        mob.swing(InteractionHand.MAIN_HAND);
    }

    /**
     * Any block item that places a CropBlock counts as a seed.
     */
    static boolean isSeed(ItemStack stack) {
        return stack.getItem() instanceof BlockItem item && item.getBlock() instanceof CropBlock;
    }
}
