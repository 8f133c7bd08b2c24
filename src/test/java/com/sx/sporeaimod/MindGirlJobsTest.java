/*
 * End-to-end tests that drive one launched game through GameHarness. run() sends chat, slash
 * commands or colon-prefixed harness commands and returns their output, and the tests also read
 * and write HiveWorldData and HiveConfig directly. All tests share one game, one player and the
 * static mind "mine", which mind() and girl() lazily create, bind and, when needed, carry through
 * metamorphosis, so each test must cope with whatever state earlier tests left behind. Clicks use
 * fixed screen coordinates in the menus, so layout changes shift them. The @AfterAll hook discards
 * this class's mind body and sends the player back to where the class first found him.
 */
package com.sx.sporeaimod;

import static com.sx.sporeaimod.GameHarness.run;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.sx.sporeaimod.behavior.MindPrimaryBehavior;
import com.sx.sporeaimod.kinetics.MindResonanceDriveBlock;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import sporeai.host.Launcher;

// Through the launcher: the mind girl is raised by the metamorphosis the player plays (offerings,
// strike the core, cocoon), then her menu, behaviours, following and the humanization screen are driven by clicks.
class MindGirlJobsTest {
    static Launcher g() { return GameHarness.game(); }

    static HiveWorldData data() { return HiveWorldData.get(g().server.overworld()); }

    static UUID mine; // this class's own mind: other classes leave theirs in any state
    /**
     * The player's position before this class first teleported him, set once by mind() and used by
     * leave().
     */
    static Vec3 start;

    @AfterAll
    static void leave() { // her body and the player's spot back as the other classes expect
        // The instanceof pattern skips a mind whose body is not found.
        if (mine != null && MindIdentityManager.findMindEntity(g().server, mine) instanceof Entity e) e.discard();
        if (start != null) run(":tp " + start.x + " " + start.y + " " + start.z);
        run(":esc");
    }

    static UUID mind() {
        var p = g().player; // away from the other classes' minds at spawn
        if (start == null) start = p.position();
        // The player is moved only when more than one block from the class's spot; the squared
        // distance is compared with 1.
        if (p.distanceToSqr(600.5, 64, 600.5) > 1) run(":tp 600.5 64 600.5");
        // A new mind is summoned when none exists yet or its body has gone. The mind cap is raised
        // to 64 just for the summon, because other classes' minds count toward it.
        if (mine == null || MindIdentityManager.findMindEntity(g().server, mine) == null) {
            int max = HiveConfig.MAX_MIND_COUNT.get();
            HiveConfig.MAX_MIND_COUNT.set(64);
            assertTrue(run("/sporeai summon_initial_mind").contains("Initial mind summoned"));
            HiveConfig.MAX_MIND_COUNT.set(max);
            mine = MindIdentityManager.resolveActiveMind(g().player);
        }
        // Other tests bind the player to fresh minds, so each call rebinds him to this class's
        // mind.
        if (!mine.equals(MindIdentityManager.resolveActiveMind(g().player))) MindIdentityManager.bind(g().player, mine);
        return mine;
    }

    // The mind's body at the player's side; metamorphosis first when she has not hatched yet.
    static HumanoidMindEntity girl() {
        UUID id = mind();
        if (!(MindIdentityManager.findMindEntity(g().server, id) instanceof HumanoidMindEntity)) {
            run("/sporeai affection 200");
            for (String item : new String[] {"totem_of_undying", "nether_star", "dragon_egg"}) offer(id, item);
            data().setRescued(id, true); // the shared player is invulnerable: no lethal rescue
            data().setMetaState(id, MetamorphosisManager.STATE_READY); // what an ACCEPT answer of the model sets
            near(MindIdentityManager.findMindEntity(g().server, id));
            String hit = run(":attack 100000");
            assertTrue(hit.contains("hit") && !hit.contains("to hunt you"), hit); // the strike she asks for is no provocation
            assertEquals(MetamorphosisManager.STATE_HATCHING, data().getMetaState(id));
            // The hatch tick is set to the current game time so the cocoon hatches within the 50
            // ticks waited for below.
            data().setCocoonHatchTick(id, g().server.overworld().getGameTime());
            assertTrue(g().tickUntil("METAMORPHOSIS", 50).contains("METAMORPHOSIS"));
        }
        HumanoidMindEntity girl = (HumanoidMindEntity) MindIdentityManager.findMindEntity(g().server, id);
        near(girl);
        run("/sporeai affection 200");
        // Up to five chat attempts, each waiting up to 300 ticks for her reply, stopping once the
        // player is her favoured one.
        for (int i = 0; i < 5 && !g().player.getUUID().equals(data().getFavoredPlayer(id)); i++) {
            run("hello, it is me"); // chatting makes the player her favoured one
            g().tickUntil("[心智娘 -> Player]", 300);
        }
        return girl;
    }

    static String offer(UUID id, String item) {
        near(MindIdentityManager.findMindEntity(g().server, id));
        g().player.getInventory().clearContent(); // the offering goes to the main hand
        // After clearing, slot 0 is selected so the given item is what :use offers.
        g().player.getInventory().selected = 0;
        run(":give minecraft:" + item);
        return run(":use");
    }

    static void near(Entity e) {
        // She is placed 1.5 blocks along +Z from the player with yaw and pitch 0, so :use and
        // :attack reach her.
        e.teleportTo(g().player.serverLevel(), g().player.getX(), g().player.getY(), g().player.getZ() + 1.5, Set.of(), 0, 0);
    }

    static void open() {
        // Any open screen is closed first so :use reaches her; two ticks let the menu open before
        // the check.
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
        // Without a rescue, the third offering stops before the final question and the state stays
        // 0.
        assertTrue(offer(id, "dragon_egg").contains("yet to save her once"));
        assertEquals(0, data().getMetaState(id));
        data().setRescued(id, true);
        // Once rescued, using her again asks the question and moves the state to AWAITING.
        assertTrue(run(":use").contains("Answer her in chat"));
        assertEquals(MetamorphosisManager.STATE_AWAITING, data().getMetaState(id));
    }

    @Test
    void strikingTheReadyCoreGrowsACocoonThatHatchesTheGirl() {
        HumanoidMindEntity girl = girl();
        assertEquals(MetamorphosisManager.STATE_HUMAN, data().getMetaState(mind()));
        assertEquals(MindBodyStage.FIRST_COCOON, data().getBodyStage(mind()));
        // No invisible iron golem tied to her mind may remain within 64 blocks of her.
        assertTrue(girl.isAlive() && g().server.overworld().getEntitiesOfClass(IronGolem.class, girl.getBoundingBox().inflate(64),
                c -> c.isInvisible() && mind().equals(MindIdentityManager.peekMindId(c))).isEmpty());
    }

    @Test
    void rightClickOpensHerMenuOnlyWithAProtectiveBond() {
        girl();
        run(":esc");
        run("/sporeai affection 10");
        // At affection 10 the menu is refused; 200 restores it before open().
        assertTrue(run(":use").contains("doesn't trust you"));
        run("/sporeai affection 200");
        open();
    }

    @Test
    void aStorageModuleOnTheCursorUnlocksABagPage() {
        HumanoidMindEntity girl = girl();
        // Starting from one page, unlocking a second gives two pages and 18 usable slots.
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
        // An empty cursor shows the module was consumed.
        assertTrue(g().client.player.containerMenu.getCarried().isEmpty());
    }

    @Test
    void anItemPutInHerMainHandSlotIsHeld() {
        HumanoidMindEntity girl = girl();
        // Her main hand is emptied first, so the sword seen afterwards must come from the click.
        girl.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, net.minecraft.world.item.ItemStack.EMPTY);
        open();
        g().player.getInventory().clearContent();
        run(":give minecraft:iron_sword");
        run(":click 141 216"); // hotbar slot 1: on the cursor
        run(":click 285 74"); // her main hand, below "H"
        run(":tick 2");
        assertTrue(girl.getMainHandItem().is(net.minecraft.world.item.Items.IRON_SWORD));
    }

    @Test
    void buttonsSwitchArmorBehaviourAndCombatMode() {
        HumanoidMindEntity girl = girl();
        open();
        boolean shown = girl.isShowArmor();
        // This button toggles armor display; 253 87 opens the behaviour screen, whose combat row
        // cycles through four modes.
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

    static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    @Test
    void sheSowsFarmlandFromHerBagAndHarvestsTheRipeCrop() {
        HumanoidMindEntity girl = girl();
        // Farmland two blocks east and one below her feet, so the crop grows at her level on
        // f.above().
        BlockPos f = girl.blockPosition().offset(2, -1, 0);
        String at = " " + f.getX() + " " + f.getY() + " " + f.getZ();
        g().player.getInventory().clearContent();
        for (String line : new String[] {":give minecraft:wheat_seeds", ":break" + at, ":place minecraft:farmland" + at}) run(line);
        open();
        // Seeds go from the hotbar into her bag, Plant is chosen on the behaviour screen, and the
        // menu is closed so she can work for 60 ticks.
        for (String line : new String[] {":click 141 216", ":click 213 130", ":click 253 87", ":click 109 128", ":tick 3", ":esc", ":tick 60"}) run(line);
        assertInstanceOf(CropBlock.class, g().player.level().getBlockState(f.above()).getBlock());
        // A high random tick speed ripens the crop quickly; it is then set back to 3, the game's
        // default.
        for (String line : new String[] {"/gamerule randomTickSpeed 4096", ":tick 60", "/gamerule randomTickSpeed 3"}) run(line);
        open();
        // Switches her job to the row below Plant and checks that the crop is gone and wheat is in
        // her bag.
        for (String line : new String[] {":click 253 87", ":click 109 152", ":tick 3", ":esc", ":tick 60"}) run(line);
        assertTrue(g().player.level().getBlockState(f.above()).isAir() && girl.getMindInventory().findUnlocked(s -> s.is(Items.WHEAT)) >= 0);
    }

    @Test
    void sheWearsTheArmorPutInHerBag() {
        HumanoidMindEntity girl = girl();
        g().player.getInventory().clearContent();
        for (String piece : new String[] {"helmet", "chestplate", "leggings", "boots"}) run(":give minecraft:iron_" + piece);
        open();
        for (int i = 0; i < 4; i++) {
            // Each hotbar slot is 18 pixels apart, and the four pieces go into consecutive bag
            // slots starting at x 231.
            run(":click " + (141 + 18 * i) + " 216");
            run(":click " + (231 + 18 * i) + " 130");
        }
        run(":tick 90");
        // A full iron set gives 2 + 6 + 5 + 2 = 15 armor.
        assertEquals(15, girl.getArmorValue());
        run(":esc");
        // what she held when she began to eat is hers again after a save and load
        girl.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new net.minecraft.world.item.ItemStack(Items.IRON_SWORD));
        girl.getMindInventory().insertUnlocked(new net.minecraft.world.item.ItemStack(Items.BREAD));
        // Lowered health with bread in her bag makes her start eating; up to 120 ticks are waited
        // for that.
        girl.setHealth(50);
        for (int i = 0; i < 120 && !girl.isEating(); i++) run(":tick 1");
        assertTrue(girl.isEating());
        // A save and load in the middle of eating must not lose the sword she held before she
        // began.
        girl.load(girl.saveWithoutId(new net.minecraft.nbt.CompoundTag()));
        run(":tick 40");
        assertTrue(girl.getMindInventory().findUnlocked(s -> s.is(Items.IRON_SWORD)) >= 0 || girl.getMainHandItem().is(Items.IRON_SWORD));
    }

    @Test
    void sheTurnsTheCranksSharingHerAnchorUntilStoppedWhileHerNutrientsSuffice() {
        HumanoidMindEntity girl = girl();
        int max = HiveConfig.MAX_SIMULTANEOUS_HAND_CRANKS.get();
        BlockPos a = girl.blockPosition().offset(3, 0, 0), b = a.offset(0, 0, 1);
        // The cap is set to 2 so that both adjacent cranks can join; the old value is restored in
        // the finally block.
        HiveConfig.MAX_SIMULTANEOUS_HAND_CRANKS.set(2);
        try {
            run(":place create:hand_crank " + at(a));
            run(":place create:hand_crank " + at(b));
            run("/sporeai hivepts 5000");
            open();
            run(":click 253 87");
            run(":click 109 104"); // Turn crank
            run(":tick 3");
            run(":click 263 188"); // Start
            run(":tick 40");
            var working = MindCrankBehaviorClientState.get(girl.getId());
            assertEquals("WORKING", working.state());
            assertEquals(Set.of(a, b), Set.copyOf(working.members()));
            // Two cranks need 512 SU; 5000 nutrients give far more than that.
            assertEquals(512.0, working.requiredCapacitySU());
            assertTrue(girl.isCrankWorking() && girl.distanceToSqr(Vec3.atBottomCenterOf(working.operatingPos())) <= 1.0);
            // The crank not at her operating spot still turns at 32, so it is driven as a
            // workgroup member.
            assertEquals(32.0F, ((KineticBlockEntity) g().player.level().getBlockEntity(b)).getSpeed());
            run(":click 337 188"); // Stop
            run(":tick 3");
            assertEquals("AVAILABLE", MindCrankBehaviorClientState.get(girl.getId()).state());
            assertFalse(girl.isCrankWorking());
            run("/sporeai hivepts 100"); // 400 SU for 512
            run(":tick 41"); // the screen asks again every 40 ticks
            assertEquals("INSUFFICIENT_CAPACITY", MindCrankBehaviorClientState.get(girl.getId()).state());
        } finally {
            HiveConfig.MAX_SIMULTANEOUS_HAND_CRANKS.set(max);
            run(":esc");
            run(":break " + at(a));
            run(":break " + at(b));
        }
    }

    @Test
    void aDriveBindsATrustingMindWhoseNutrientsPowerIt() {
        UUID id = mind();
        run("/sporeai affection 200");
        run("/sporeai hivepts 100");
        // The drive sits three blocks west of the player and is broken again in the finally block.
        BlockPos pos = g().player.blockPosition().offset(-3, 0, 0);
        run(":place spore_ai:mind_resonance_drive " + at(pos));
        try {
            run(":use " + at(pos));
            run(":tick 2");
            assertInstanceOf(MindDriveBindingScreen.class, g().client.screen);
            AbstractWidget row = null;
            // Her row is searched for by its short id over up to 20 pages of the binding list.
            for (int page = 0; page < 20 && row == null; page++) {
                row = g().client.screen.renderables.stream().map(AbstractWidget.class::cast)
                        .filter(w -> w.getMessage().getString().contains("#" + id.toString().substring(0, 8))).findFirst().orElse(null);
                if (row == null) run(":click 369 160"); // ">": other classes' minds trust him too
            }
            run(":click " + (row.getX() + 2) + " " + (row.getY() + 2));
            run(":click 256 184"); // Bind
            run(":tick 2");
            var drive = (MindResonanceDriveBlock.Drive) g().player.level().getBlockEntity(pos);
            assertEquals(id, drive.boundMindId());
            // 100 nutrients give 400 SU at 4 SU per nutrient; after dropping to 50 and refreshing,
            // 200.
            assertEquals(400.0F, drive.calculateAddedStressCapacity());
            run("/sporeai hivepts 50");
            run(":click 84 184"); // Refresh
            run(":tick 2");
            assertEquals(200.0F, drive.calculateAddedStressCapacity());
            run(":click 170 184"); // Direction
            run(":tick 2");
            // The direction button reverses the drive to -16.
            assertEquals(-16.0F, drive.getSpeed());
            run("/sporeai affection 10"); // she no longer trusts him: he may not unbind her
            run(":click 342 184");
            run(":tick 2");
            assertEquals(id, drive.boundMindId());
            run("/sporeai affection 200");
            run(":click 342 184");
            run(":tick 2");
            assertNull(drive.boundMindId());
        } finally {
            run(":esc");
            run(":break " + at(pos));
        }
    }

    @Test
    void sheFollowsAndJumpsToHerMasterWhenLeftBehind() {
        HumanoidMindEntity girl = girl();
        run(":esc");
        girl.setPrimaryBehavior(MindPrimaryBehavior.FOLLOW);
        // She starts 20 blocks east; within 40 ticks of following she must be closer than 12.
        girl.teleportTo(g().player.serverLevel(), g().player.getX() + 20, g().player.getY(), g().player.getZ(), Set.of(), 0, 0);
        run(":tick 40");
        assertTrue(girl.distanceTo(g().player) < 12, "distance " + girl.distanceTo(g().player));
        Vec3 at = girl.position(), back = g().player.position();
        // While the player is in the Nether, she must stay within 8 blocks of where she stood
        // rather than following him there.
        run(":tp " + (back.x - 20) + " " + back.y + " " + back.z + " minecraft:the_nether");
        run(":tick 10");
        run(":tp " + back.x + " " + back.y + " " + back.z + " minecraft:overworld");
        assertTrue(girl.position().distanceTo(at) < 8, "she stays in her world while he is in another");
    }

    @Test
    void talkingOnTheHumanizationScreenCountsAConversation() {
        HumanoidMindEntity girl = girl();
        // talkUntil is removed and talks is read beforehand, so the click must raise the count by
        // exactly one.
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

    @Test
    void aFondMindPaysOnceToCheatThePlayersDeath() { // lethal rescue (TOTEM mode)
        UUID id = mind();
        run("/sporeai affection 200");
        run("/sporeai hivepts 5000");
        // The cooldown is cleared so the rescue can fire now.
        data().setLethalRescueCooldownUntil(id, 0);
        g().player.getInventory().clearContent(); // no dormant totem of another class's mind
        // The shared player is made vulnerable for this test only; the finally block restores
        // invulnerability.
        g().player.setInvulnerable(false);
        try {
            String out = run(":hurt 1000") + run(":tick 2");
            // A lethal hit leaves him at health 1 with the Hive Totem animation, and the mind pays
            // COST_LETHAL_RESCUE from its nutrients.
            assertTrue(out.contains("health 1.0") && out.contains("[animation] item activation: Hive Totem"), out);
            assertTrue(data().hasRescued(id));
            assertEquals(5000 - HiveConfig.COST_LETHAL_RESCUE.get(), data().getMindInfectionPoints(id));
            run(":tick 25");
            assertTrue(run(":hurt 1000").contains("health 20.0")); // on cooldown: dies and respawns
        } finally {
            g().player.setInvulnerable(true);
        }
    }

    @Test
    void theAnswerToTheFinalQuestionDecidesHerFate() { // through the model's meta_decision
        mine = null;
        UUID id = mind();
        run("/sporeai affection 200");
        for (String item : new String[] {"totem_of_undying", "nether_star", "dragon_egg"}) offer(id, item);
        data().setRescued(id, true);
        assertTrue(run(":use").contains("Answer her in chat"));
        // A hesitant answer resets the state to NONE and weakens the player.
        answer("我……我犹豫了，我不敢", "Your hesitation");
        assertEquals(MetamorphosisManager.STATE_NONE, data().getMetaState(id));
        assertTrue(g().player.hasEffect(net.minecraft.world.effect.MobEffects.WEAKNESS));
        g().player.removeAllEffects();
        run(":use"); // asked again: the offerings stay
        // A willing answer moves her to READY.
        answer("我愿意，我会亲手击碎你的核心，守护你的茧", "Strike the core");
        assertEquals(MetamorphosisManager.STATE_READY, data().getMetaState(id));
        MindIdentityManager.findMindEntity(g().server, id).discard(); // not in the way of the next class's proto
        mine = null;
    }

    static void answer(String line, String expect) {
        String out = "";
        // Up to five attempts, each running the line and waiting up to 300 ticks until the output
        // contains the expected text.
        for (int i = 0; i < 5 && !out.contains(expect); i++) out = run(line) + g().tickUntil(expect, 300);
        assertTrue(out.contains(expect), out);
    }

    // Each on a new mind summoned at (at, 64, at); the girl stays behind.
    static UUID fresh(double at) {
        var p = g().player;
        // The class's girl is set to STANDBY so she does not follow the player to the new spot.
        if (mine != null && MindIdentityManager.findMindEntity(g().server, mine) instanceof HumanoidMindEntity h) h.setPrimaryBehavior(MindPrimaryBehavior.STANDBY);
        run(":tp " + at + " 64 " + at);
        p.getInventory().clearContent();
        int max = HiveConfig.MAX_MIND_COUNT.get();
        HiveConfig.MAX_MIND_COUNT.set(64);
        run("/sporeai summon_initial_mind");
        HiveConfig.MAX_MIND_COUNT.set(max);
        // Returns whichever mind the player is bound to after the summon.
        return MindIdentityManager.resolveActiveMind(p);
    }

    @Test
    void aCoreWithNoLivesLeftDiesForGoodAndTheWorldBearsANewMind() {
        int max = HiveConfig.MAX_MIND_COUNT.get(), lives = HiveConfig.MAX_REVIVE_COUNT.get();
        double wait = HiveConfig.WORLD_MIND_REBIRTH_MINUTES.get();
        HiveConfig.MAX_REVIVE_COUNT.set(0);
        // With no revives and a 0.1-minute rebirth delay (120 ticks), the 400-tick wait covers the
        // new birth.
        HiveConfig.WORLD_MIND_REBIRTH_MINUTES.set(0.1);
        try {
            UUID dead = fresh(900.5);
            HiveConfig.MAX_MIND_COUNT.set(64); // other classes' minds count
            // The strike destroys the proto, and the player is left unlinked.
            assertTrue(run(":attack 100000").contains("proto hit") && run("/sporemind current").contains("not linked"));
            String born = g().tickUntil("new mind is born", 400);
            assertTrue(data().isPermanentlyDead(dead) && born.contains("A new mind is born into the world: #"), born);
        } finally {
            HiveConfig.MAX_MIND_COUNT.set(max);
            HiveConfig.MAX_REVIVE_COUNT.set(lives);
            HiveConfig.WORLD_MIND_REBIRTH_MINUTES.set(wait);
        }
    }

    @Test
    void aHatchedMindWithoutHerBodyGivesADormantTotemThatNamesHer() {
        UUID id = fresh(1000.5);
        // Marks the fresh mind as hatched while no humanoid body of hers exists, the case in which
        // recover_totem hands out a dormant totem.
        data().setMetaState(id, MetamorphosisManager.STATE_HUMAN); // hatched, and no body of hers in the world
        assertTrue(run("/sporeai recover_totem").contains("dormant mind girl's totem"));
        run(":tick 20");
        var totem = g().player.getInventory().getItem(0);
        String name = MindIdentityManager.getDisplayName(g().server, id);
        assertEquals(name + "'s Dormant Totem", totem.getHoverName().getString());
        assertEquals(name + " #" + MindIdentityManager.shortId(id) + " sleeps inside",
                totem.get(net.minecraft.core.component.DataComponents.LORE).lines().get(0).getString());
        g().player.getInventory().clearContent();
    }

    static String ride() { // her sieger, sent 28 blocks ahead, mounted by an empty hand
        fresh(1100.5);
        run("/sporeai hivepts 5000");
        run("/sporeai dispatch calamity sieger");
        run(":tp 1100.5 64 1126");
        run("/sporeai affection 10");
        // At low affection :use is refused; that reply is returned, and the second :use at 200
        // mounts him.
        String refused = run(":use");
        run("/sporeai affection 200");
        run(":use");
        return refused;
    }

    @Test
    void anEmptyHandRidesHerCalamityWhichTheRiderSteersAndStrikesWithJ() {
        var p = g().player;
        assertTrue(ride().contains("won't let you ride"));
        Entity mount = p.getVehicle();
        IronGolem foe = new IronGolem(net.minecraft.world.entity.EntityType.IRON_GOLEM, p.serverLevel());
        foe.moveTo(1100.5, 64, 1154, 0, 0);
        // The golem stands 28 blocks past the rider's start, straight ahead along +Z.
        foe.setNoAi(true); // a golem strolling close under the rider's eye line would leave the skill's aim cone
        p.serverLevel().addFreshEntity(foe);
        // Forward input for 20 ticks moves the mount; J then fires the skill at the golem ahead.
        p.zza = 1; // forward
        run(":tick 20");
        p.zza = 0;
        run(":key J");
        run(":tick 2");
        assertTrue(mount.getZ() > 1138 && foe.getHealth() < foe.getMaxHealth(), "z " + mount.getZ());
        // Sneak and jump together dismount him.
        p.setShiftKeyDown(true); // with jump: off
        p.setJumping(true);
        run(":tick 2");
        p.setShiftKeyDown(false);
        p.setJumping(false);
        assertNull(p.getVehicle());
        foe.discard(); mount.discard();
    }

    @Test
    void theRiddenMountIsHiddenInFirstPersonOnlyWhenSet() {
        ride();
        Entity mount = g().player.getVehicle();
        int back = 0xFF4A2F55; // the stand-in draws the mount's back below the view
        // The pixel is read near the centre column in the lower part of the frame, once with the
        // default setting and once with hiding on.
        assertEquals(back, g().client.renderFrame().getRGB(427, 350));
        HiveConfig.HIDE_MOUNT_IN_FIRST_PERSON.set(true);
        int hidden = g().client.renderFrame().getRGB(427, 350);
        HiveConfig.HIDE_MOUNT_IN_FIRST_PERSON.set(false);
        mount.discard();
        assertNotEquals(back, hidden);
    }
}
