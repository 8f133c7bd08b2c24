/*
 * Runs conflict, AI-profile, chat and war jobs against the one shared game by typing command
 * lines, then checks the printed text or the mod's world data (relations, war fronts, territory
 * nodes, the token ledger). Most tests call pair() for two fresh minds with unique names from
 * counter n, so no test relies on what another one left behind. The exception is apart(), whose
 * fixed duel pair is summoned once and reused by j2 and j6. Setup raises the mind cap to 64 so the
 * many pairs fit; teardown restores it, empties profiles and relations, and removes the mind
 * bodies named here.
 */
package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.*;

import com.sx.sporeaimod.ai.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.*;

// AI and conflict commands, the chat totem, relations between minds and the war theater
class ConflictJobsTest {
    /**
     * D orders two knights for whichever mind the player is bound to at that moment, which is why
     * armies() rebinds between its two dispatches.
     */
    static final String C = "/sporemind conflict ", A = "/sporemind ai ", P = A + "permission ", D = "/sporeai dispatch unit knight 2";
    /**
     * max keeps the configured mind cap for teardown; n numbers the pairs so names like cj1a and
     * cj1b never collide in the shared world.
     */
    static int max, n;

    /**
     * Joins the output of every line in order, so one assertion can search a whole sequence; with
     * no lines it returns "".
     */
    static String run(String... l) { return Arrays.stream(l).map(GameHarness::run).reduce("", String::concat); }

    static sporeai.host.Launcher g() { return GameHarness.game(); }
    static ServerLevel lv() { return g().server.overworld(); }
    /**
     * Resolves a mind name through the same resolver the commands use, so tests and commands agree
     * on which mind a name means.
     */
    static UUID id(String name) { return MindCommandResolver.resolve(g().server, name).mindId(); }
    static MultiMindWorldData mm() { return MultiMindWorldData.get(lv()); }
    /**
     * Returns null when the two minds have no relation record, which c27 relies on after a reset.
     */
    static MindRelationRecord rel(String[] p) { return mm().getRelation(id(p[0]), id(p[1])); }

    // Two fresh minds (p[2]: both names), the player bound to the second; armies: 2 knights each
    static String[] pair() {
        // Both names share one value of n; each rename applies to the mind just summoned, so the
        // first summon becomes a and the second becomes b.
        String a = "cj" + ++n + "a", b = "cj" + n + "b", s = "/sporeai summon_initial_mind", r = "/sporemind rename ";
        run(":tick 5", s, r + a, s, r + b);
        return new String[] {a, b, a + " " + b};
    }

    static boolean dueled;

    // Two minds, their cores 6 blocks apart at (3000, 64, 0); the player stands at the first, bound to it
    static String[] apart() {
        String s = "/sporeai summon_initial_mind", r = "/sporemind rename ";
        // duelb is summoned first at x=3006 and duela last at x=3000, giving cores 6 blocks apart;
        // the flag stops a second call from adding another pair at the same spot.
        if (!dueled) run(":tick 5", ":tp 3006 64 0", s, r + "duelb", ":tp 3000 64 0", s, r + "duela");
        dueled = true;
        run(":tp 3000 64 0", "/sporemind bind duela");
        return new String[] {"duela", "duelb", "duela duelb"};
    }

    static String[] war() { var p = pair(); run(C + "war " + p[2]); return p; }
    static String[] armies() { var p = pair(); run(D, "/sporemind bind " + p[0], D, "/sporemind bind " + p[1]); return p; }

    /**
     * Keeps non-core mobs affiliated with the named mind, in getAllEntities order, and returns the
     * i-th one; it throws if fewer than i+1 exist, so armies() must have run first.
     */
    static Mob unit(String mind, int i) {
        List<Mob> o = new ArrayList<>();
        for (Entity e : lv().getAllEntities())
            if (e instanceof Mob m && id(mind).equals(MindAffiliationManager.getAffiliatedMindId(e)) && !WarCombatObjectiveRuntime.isCore(m)) o.add(m);
        return o.get(i);
    }

    /**
     * The file goes into the game's own config folder and is reloaded at once, so the AI commands
     * see the new profiles; teardown writes "{}" to leave none.
     */
    static void profiles(String json) throws Exception {
        java.nio.file.Files.writeString(FMLPaths.CONFIGDIR.get().resolve("spore_ai-ai-profiles.json"), json);
        run(A + "reload");
    }

    /**
     * g() runs first so the game is booted before the cap is read and raised.
     */
    @BeforeAll static void up() { g(); max = HiveConfig.MAX_MIND_COUNT.get(); HiveConfig.MAX_MIND_COUNT.set(64); }

    @AfterAll static void down() throws Exception {
        HiveConfig.MAX_MIND_COUNT.set(max);
        profiles("{}");
        run(C + "reset all");
        // Closes any screen left open by the overview test.
        g().client.setScreen(null);
        for (Entity e : lv().getAllEntities()) // this class's mind bodies out of the shared world
            if (MindIdentityManager.isMindEntity(e) && HiveWorldData.get(lv()).getMindName(MindIdentityManager.peekMindId(e)).matches("cj.*|duel."))
                e.discard();
    }
    @Test void c15c17ReloadListShow() throws Exception {
        pair();
        profiles("{\"providerProfiles\":{\"fast\":{}},\"requestProfiles\":{\"short\":{}}}");
        String o = run(A + "reload", A + "profiles", A + "current");
        assertTrue(o.contains("Reloaded 1 provider and 1 request") && o.contains("profiles: fast") && o.contains("request global"));
    }
    @Test void c16SetClear() throws Exception {
        pair();
        profiles("{\"providerProfiles\":{\"fast\":{}}}");
        assertTrue(run(A + "set fast -", A + "current").contains("provider fast, request global"));
        // (?s) lets .* cross the line breaks in the joined output: the unknown profile must give
        // the not-found message, and clear must return the mind to the global provider.
        assertTrue(run(A + "set nope -", A + "clear", A + "current").matches("(?s).*不存在.*provider global.*"));
    }
    @Test void c18Mode() {
        var m = MultiMindConfig.AI_PROFILE_PERMISSION_MODE;
        var old = m.get();
        run(P + "mode per_mind_allowlist");
        assertEquals(MindAIProfilePermissionMode.PER_MIND_ALLOWLIST, m.get());
        m.set(old);
    }
    @Test void c19GlobalEditor() {
        run(P + "global grant Player");
        assertTrue(MindAIAccessWorldData.get(lv()).isGlobalEditor(g().player.getUUID()));
        assertTrue(run(P + "global revoke Player").contains("revoked"));
    }
    @Test void c20c21MindEditorListCheck() {
        String a = pair()[0];
        String o = run(P + "mind grant Player " + a, P + "mind list", P + "mind check Player " + a, P + "mind revoke Player " + a);
        assertTrue(o.contains("- " + a) && o.contains("perMind=true, final=true") && o.contains("revoked for Player on " + a));
    }
    @Test void c22Status() {
        var p = pair();
        String o = run(C + "set " + p[2] + " territory 40", C + "status");
        assertTrue(o.contains(p[1] + "（#") && o.contains("双方领地压力持续存在"));
    }
    @Test void c23InspectHistory() {
        var p = pair();
        String o = run(C + "event " + p[2] + " INTRUSION", C + "inspect " + p[2], C + "history " + p[2]);
        assertTrue(o.contains("latest=INTRUSION") && o.contains("- INTRUSION | " + p[0]));
    }
    @Test void c24SetAttitudeOneWay() {
        var p = pair();
        run(C + "set " + p[2] + " attitude -50");
        // Adding both directions checks the total change without fixing which side receives it,
        // for example -50 and 0.
        assertEquals(-50, rel(p).attitudeToward(id(p[0]), id(p[1])) + rel(p).attitudeToward(id(p[1]), id(p[0])));
    }
    @Test void c25Event() {
        var p = pair();
        // The joined output must report a disallowed event, and afterwards the relation's tension
        // must be above zero.
        assertTrue(run(C + "event " + p[2] + " UNIT_ATTACK", C + "event " + p[2] + " MUTUAL_CEASEFIRE").contains("disallowed"));
        assertTrue(rel(p).tension() > 0);
    }
    @Test void c26WarTruce() {
        var p = war();
        // The war window ends 1800 ticks after the current game time; reading the time right after
        // war() assumes no tick passed in between.
        assertEquals(lv().getGameTime() + 1800, rel(p).warQualifiedUntil());
        run(C + "truce " + p[2]);
        assertEquals(MindRelationState.TRUCE, rel(p).state());
    }
    @Test void c27Reset() {
        var p = war(); var q = war();
        run(C + "reset " + p[2]);
        // Resetting one pair removes only that pair's record; "reset all" then empties every
        // relation.
        assertTrue(rel(p) == null && rel(q) != null);
        run(C + "reset all");
        assertTrue(mm().getAllRelations().isEmpty());
    }
    @Test void c28Debug() {
        var p = pair();
        // With debug on, the war command prints the relation debug line; after debug off, the
        // truce must print no actionbar line.
        String on = run(C + "debug on", C + "war " + p[2]), off = run(C + "debug off", C + "truce " + p[2]);
        assertTrue(on.contains("[Relation debug] Admin set CONFLICT") && !off.contains("[actionbar]"));
    }
    @Test void c29ChatTotem() {
        String b = pair()[1];
        var inv = g().player.getInventory();
        inv.clearContent();
        var hive = HiveWorldData.get(lv());
        // The mind is made dormant only for the totem command and woken right after; the cleared
        // inventory puts the totem in slot 0, where its custom data must hold that mind's UUID.
        hive.setMindGirlDormant(id(b), true);
        run("!spore totem " + b);
        hive.setMindGirlDormant(id(b), false);
        assertEquals(id(b).toString(), inv.getItem(0).get(DataComponents.CUSTOM_DATA).copyTag().getString("mind_id"));
    }

    // Each side's player (Bob: a second, non-operator one, bound to the other mind, whom he names) types the truce line
    @Test void j1ChatTruce() {
        var p = war();
        // The shared player, still bound to p[1] from pair(), types the offer; the second player,
        // bound to p[0], names that mind to accept it.
        String o = run(":join Bob", ":as Bob /sporemind bind " + p[0], "truce please", ":as Bob " + p[0] + ", truce please");
        // Removing the second player leaves only the shared player for the tests that follow.
        g().server.getPlayerList().remove(g().server.getPlayerList().getPlayerByName("Bob"));
        assertTrue(o.contains(p[1] + " offers " + p[0] + " a truce") && o.contains("[chat Bob] " + p[0] + " and " + p[1] + " agreed"));
        assertEquals(MindRelationState.TRUCE, rel(p).state());
    }
    // At war, the fronts' units fight; ordered to siege, they strike the rival core too
    @Test void j2Damage() {
        var p = apart();
        // The player stands by duelb's core while 200 ticks pass; then up to 8 rounds give the
        // siege order, wait 50 ticks and reread the history, stopping once a core attack appears
        // (at most 400 more ticks).
        String o = run(C + "war " + p[2], ":tp 3006 64 1.5", ":tick 200");
        for (int i = 0; i < 8 && !o.contains("CORE_ATTACK"); i++) o = run("围攻核心", ":tick 50", C + "history " + p[2]);
        assertTrue(o.contains("UNIT_ATTACK") && o.contains("CORE_ATTACK | " + p[0]), o);
    }
    @Test void j3Kill() {
        var p = armies();
        // The damage is credited to a unit of p[0]; 1000 points kill a rival unit and then the
        // rival core body, which must be recorded as UNIT_KILL and CORE_DESTROYED, with no war
        // declared.
        var hit = lv().damageSources().mobAttack(unit(p[0], 0));
        unit(p[1], 0).hurt(hit, 1000);
        ((Mob) MindIdentityManager.findMindEntity(g().server, id(p[1]))).hurt(hit, 1000);
        var o = rel(p).majorEvents().stream().map(e -> e.reason()).toList();
        assertTrue(o.contains("UNIT_KILL") && o.contains("CORE_DESTROYED"), o.toString());
    }
    @Test void j4TargetGate() {
        var p = armies();
        Mob a = unit(p[0], 0), b = unit(p[1], 0);
        // Before war, after an ally target and then a rival target, the unit must end with no
        // target; once the pair is at war, the rival target is kept.
        a.setTarget(unit(p[0], 1));
        a.setTarget(b);
        assertNull(a.getTarget());
        run(C + "war " + p[2]);
        a.setTarget(b);
        assertSame(b, a.getTarget());
    }
    @Test void j5Heartbeat() {
        var p = war();
        // Tension is read before waiting up to 600 ticks for a message from p[1] to the player; by
        // then it must have fallen.
        double t = rel(p).tension();
        String w = "[" + p[1] + " -> Player]";
        assertTrue(g().tickUntil(w, 600).contains(w));
        assertTrue(rel(p).tension() < t);
    }
    // The struck core of another mind turns on the player; the player's fond mind sends its helpers at it
    @Test void j6Protect() {
        var p = apart();
        // Points and two knights are provided before the strike, and affection is set to 200, so
        // the bound mind has helpers to send when the player hits the rival core.
        String o = run("/sporeai hivepts 500", ":tp 3006 64 1.5", D, "/sporeai affection 200", ":attack");
        assertTrue(o.contains(p[0] + " turns ") && o.contains(" defenders on " + p[1]), o);
    }
    @Test void j7Queries() {
        var p = war();
        assertTrue(MindConflictManager.isInConflict(lv(), id(p[1]), id(p[0])));
    }
    @Test void k1WarTick() {
        var p = war();
        run(":tick 200");
        // Within 200 ticks, some war front must carry this pair's key as its campaign key.
        assertTrue(mm().getWarFronts().stream().anyMatch(f -> MindConflictRules.pairKey(id(p[0]), id(p[1])).equals(f.campaignPairKey())));
    }
    @Test void k2NodeBroken() {
        pair();
        // Nodes are matched by packed block position: placing the war_node block must register one
        // there, and breaking it must remove it.
        long l = new BlockPos(7, 64, 7).asLong();
        run(":place spore_ai:war_node 7 64 7");
        assertTrue(mm().getTerritoryNodes().stream().anyMatch(x -> x.packedPosition() == l));
        run(":break 7 64 7");
        assertTrue(mm().getTerritoryNodes().stream().noneMatch(x -> x.packedPosition() == l));
    }
    @Test void k3OverviewScreen() {
        var p = war();
        run(":tick 200", ":esc", ":key I", ":tick 25");
        var m = SporeaiClient.ClientData.minds;
        for (int i = 0; i < m.size(); i++) if (m.get(i).mindUuid().equals(id(p[1]).toString())) SporeaiClient.ClientData.viewedMindIndex = i;
        // The first click must open the war overview for the viewed mind; the second must start
        // tracking, and the navigation target is cleared afterwards.
        assertTrue(run(":click 281 213", ":tick 45").contains("open WarOverviewScreen"));
        assertTrue(run(":click 213 178").contains("[actionbar] Tracking"));
        SporeaiClient.ClientData.clearWarNavigationTarget();
    }
    @Test void k4AiStrategy() {
        // Each round advances at most 2 ticks and then scans the ledger for a war-strategy request
        // from this mind; the flag is restored before the assertion, so a failure does not leave
        // it on.
        boolean old = HiveConfig.ENABLE_WAR_AI_STRATEGY.get(), asked = false;
        HiveConfig.ENABLE_WAR_AI_STRATEGY.set(true);
        UUID a = id(war()[0]);
        for (int i = 0; i < 300 && !asked; i++, g().tickUntil("-", 2))
            asked = TokenUsageLedger.SERVER.snapshot().stream().anyMatch(e -> e.route() == AIRequestRoute.WAR_STRATEGY && a.equals(e.mindId()));
        HiveConfig.ENABLE_WAR_AI_STRATEGY.set(old);
        assertTrue(asked);
    }
}
