package com.sx.sporeaimod;

import static com.sx.sporeaimod.GameHarness.run;
import static org.junit.jupiter.api.Assertions.*;

import com.sx.sporeaimod.behavior.MindPrimaryBehavior;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import sporeai.host.Launcher;

// Jobs H, I, P through the launcher: the mind girl is raised by the metamorphosis the player plays (offerings,
// strike the core, cocoon), then her menu, behaviours, following and the humanization screen are driven by clicks.
class MindGirlJobsTest {
    static Launcher g() { return GameHarness.game(); }

    static HiveWorldData data() { return HiveWorldData.get(g().server.overworld()); }

    static UUID mine; // this class's own mind: other classes leave theirs in any state
    static Vec3 start;

    @AfterAll
    static void leave() { // her body and the player's spot back as the other classes expect
        if (mine != null && MindIdentityManager.findMindEntity(g().server, mine) instanceof Entity e) e.discard();
        if (start != null) g().player.teleportTo(g().player.serverLevel(), start.x, start.y, start.z, Set.of(), 0, 0);
        run(":esc");
    }

    static UUID mind() {
        var p = g().player; // away from the other classes' minds at spawn
        if (start == null) start = p.position();
        if (p.distanceToSqr(600.5, 64, 600.5) > 1) p.teleportTo(p.serverLevel(), 600.5, 64, 600.5, Set.of(), 0, 0);
        if (mine == null || MindIdentityManager.findMindEntity(g().server, mine) == null) {
            int max = HiveConfig.MAX_MIND_COUNT.get();
            HiveConfig.MAX_MIND_COUNT.set(64);
            assertTrue(run("/sporeai summon_initial_mind").contains("Initial mind summoned"));
            HiveConfig.MAX_MIND_COUNT.set(max);
            mine = MindIdentityManager.resolveActiveMind(g().player);
        }
        if (!mine.equals(MindIdentityManager.resolveActiveMind(g().player))) MindIdentityManager.bind(g().player, mine);
        return mine;
    }

    // The mind's body at the player's side; metamorphosis first when she has not hatched yet.
    static HumanoidMindEntity girl() {
        UUID id = mind();
        if (!(MindIdentityManager.findMindEntity(g().server, id) instanceof HumanoidMindEntity)) {
            run("/sporeai affection 200");
            for (String item : new String[] {"totem_of_undying", "nether_star", "dragon_egg"}) offer(id, item);
            data().setRescued(id, true); // the rescue rule is not in the tree (see jobs-jobsD.md)
            data().setMetaState(id, MetamorphosisManager.STATE_READY); // what an ACCEPT answer of the model sets
            near(MindIdentityManager.findMindEntity(g().server, id));
            assertTrue(run(":attack 100000").contains("hit"));
            assertEquals(MetamorphosisManager.STATE_HATCHING, data().getMetaState(id));
            data().setCocoonHatchTick(id, g().server.overworld().getGameTime());
            assertTrue(g().tickUntil("METAMORPHOSIS", 50).contains("METAMORPHOSIS"));
        }
        HumanoidMindEntity girl = (HumanoidMindEntity) MindIdentityManager.findMindEntity(g().server, id);
        near(girl);
        run("/sporeai affection 200");
        for (int i = 0; i < 5 && !g().player.getUUID().equals(data().getFavoredPlayer(id)); i++) {
            run("hello, it is me"); // chatting makes the player her favoured one
            g().tickUntil("[心智娘 -> Player]", 300);
        }
        return girl;
    }

    static String offer(UUID id, String item) {
        near(MindIdentityManager.findMindEntity(g().server, id));
        g().player.getInventory().clearContent(); // the offering goes to the main hand
        g().player.getInventory().selected = 0;
        run(":give minecraft:" + item);
        return run(":use");
    }

    static void near(Entity e) {
        e.teleportTo(g().player.serverLevel(), g().player.getX(), g().player.getY(), g().player.getZ() + 1.5, Set.of(), 0, 0);
    }

    static void open() {
        run(":esc");
        run(":use");
        run(":tick 2");
        assertInstanceOf(MindGirlScreen.class, g().client.screen);
    }

    @Test
    void offeringsAreRecordedAndTheFinalQuestionNeedsARescue() {
        mine = null; // a fresh proto
        UUID id = mind();
        run("/sporeai affection 200");
        assertTrue(offer(id, "totem_of_undying").contains("Totem of Undying"));
        offer(id, "nether_star");
        assertTrue(offer(id, "dragon_egg").contains("yet to save her once"));
        assertEquals(0, data().getMetaState(id));
        data().setRescued(id, true);
        assertTrue(run(":use").contains("Answer her in chat"));
        assertEquals(MetamorphosisManager.STATE_AWAITING, data().getMetaState(id));
    }

    @Test
    void strikingTheReadyCoreGrowsACocoonThatHatchesTheGirl() {
        HumanoidMindEntity girl = girl();
        assertEquals(MetamorphosisManager.STATE_HUMAN, data().getMetaState(mind()));
        assertEquals(MindBodyStage.FIRST_COCOON, data().getBodyStage(mind()));
        assertTrue(girl.isAlive() && g().server.overworld().getEntitiesOfClass(IronGolem.class, girl.getBoundingBox().inflate(64),
                c -> c.isInvisible() && mind().equals(MindIdentityManager.peekMindId(c))).isEmpty());
    }

    @Test
    void rightClickOpensHerMenuOnlyWithAProtectiveBond() {
        girl();
        run(":esc");
        run("/sporeai affection 10");
        assertTrue(run(":use").contains("doesn't trust you"));
        run("/sporeai affection 200");
        open();
    }

    @Test
    void aStorageModuleOnTheCursorUnlocksABagPage() {
        HumanoidMindEntity girl = girl();
        data().setMindGirlInventoryPages(mind(), 1);
        open();
        g().player.getInventory().clearContent();
        run(":give spore_ai:mind_storage_module");
        run(":click 141 216"); // hotbar slot 1: the module on the cursor
        run(":tick 1");
        run(":click 287 107"); // "+"
        run(":tick 2");
        assertEquals(2, data().getMindGirlInventoryPages(mind()));
        assertEquals(18, girl.getMindInventory().unlockedSlots());
        assertTrue(g().client.player.containerMenu.getCarried().isEmpty());
    }

    @Test
    void buttonsSwitchArmorBehaviourAndCombatMode() {
        HumanoidMindEntity girl = girl();
        open();
        boolean shown = girl.isShowArmor();
        run(":click 215 87");
        run(":tick 2");
        assertEquals(!shown, girl.isShowArmor());
        run(":click 253 87");
        assertInstanceOf(MindCrankBehaviorScreen.class, g().client.screen);
        int mode = girl.getCombatMode();
        run(":click 109 128"); // Plant
        run(":click 109 182"); // Combat
        run(":tick 3");
        assertEquals(MindPrimaryBehavior.PLANT, girl.getPrimaryBehavior());
        assertEquals((mode + 1) % 4, girl.getCombatMode());
    }

    @Test
    void withoutCreateTheCrankCannotStart() {
        HumanoidMindEntity girl = girl();
        open();
        run(":click 253 87");
        run(":click 109 104"); // Turn crank
        run(":tick 3");
        run(":click 263 188"); // Start
        run(":tick 3");
        assertFalse(girl.isCrankWorking());
        assertFalse(net.neoforged.fml.ModList.get().isLoaded("create"));
        run(":esc");
    }

    @Test
    void sheFollowsAndJumpsToHerMasterWhenLeftBehind() {
        HumanoidMindEntity girl = girl();
        run(":esc");
        girl.setPrimaryBehavior(MindPrimaryBehavior.FOLLOW);
        girl.teleportTo(g().player.serverLevel(), g().player.getX() + 20, g().player.getY(), g().player.getZ(), Set.of(), 0, 0);
        run(":tick 40");
        assertTrue(girl.distanceTo(g().player) < 12, "distance " + girl.distanceTo(g().player));
    }

    @Test
    void talkingOnTheHumanizationScreenCountsAConversation() {
        HumanoidMindEntity girl = girl();
        MindHumanizationService.state(girl).remove("talkUntil");
        int before = MindHumanizationService.state(girl).getInt("talks");
        open();
        run(":click 285 37"); // "H"
        run(":tick 3");
        assertInstanceOf(MindHumanizationScreen.class, g().client.screen);
        run(":click 111 164"); // Talk with her
        run(":tick 3");
        assertEquals(before + 1, MindHumanizationService.state(girl).getInt("talks"));
        run(":esc");
    }
}
