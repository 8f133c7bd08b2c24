package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sx.sporeaimod.ai.AIActionCapability;
import com.sx.sporeaimod.ai.AIRequestRoute;
import com.sx.sporeaimod.ai.PromptRouter;
import com.sx.sporeaimod.ai.WishIntentGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class ConversationRulesTest {
    static final UUID P = new UUID(0L, 0xAAL), A = new UUID(0L, 0xAL), B = new UUID(0L, 0xBL);

    static PromptRouter.RouteInput chat(String text) {
        return new PromptRouter.RouteInput(false, true, false, text, List.of());
    }

    @Test
    void memoryKeepsNewestTurnsAsValidArchiveLinesAndFactsStayUniqueAndBounded() {
        ConversationMemory memory = new ConversationMemory(4);
        for (int i = 1; i <= 3; i++) {
            memory.add("PLAYER", "hi " + i);
            memory.add("HIVE", "§dhello\u0007 " + i);
        }
        memory.add("PLAYER", "   ");
        assertEquals(List.of("hi 2", "hello  2", "hi 3", "hello  3"), memory.turns().stream().map(MindMemoryArchive.Turn::message).toList());
        assertEquals("玩家: hi 2\n心智娘: hello  2\n玩家: hi 3\n心智娘: hello  3\n", memory.toPrompt("心智娘"));
        List<String> facts = new ArrayList<>();
        for (int i = 0; i < 14; i++) ConversationRules.remember(facts, "fact " + i);
        ConversationRules.remember(facts, "fact 5");
        assertEquals(12, facts.size());
        assertEquals("fact 2", facts.getFirst());
        assertEquals("fact 5", facts.getLast());
    }

    @Test
    void affectionStepsAreBoundedClampedAndLockedAgainstLoss() {
        assertEquals(55.0, ConversationRules.nextAffection(50, 40, true, false, 0, 200));
        assertEquals(0.0, ConversationRules.nextAffection(2, -5, true, false, 0, 200));
        assertEquals(200.0, ConversationRules.nextAffection(198, 4, true, false, 0, 200));
        assertEquals(50.0, ConversationRules.nextAffection(50, -3, true, true, 0, 200));
        assertEquals(53.0, ConversationRules.nextAffection(50, 3, true, true, 0, 200));
        assertEquals(50.0, ConversationRules.nextAffection(50, 3, false, false, 0, 200));
        assertEquals(List.of("冷漠", "熟悉", "守护（病娇般的依恋）"), List.of(ConversationRules.affectionStage(10, 150),
                ConversationRules.affectionStage(60, 150), ConversationRules.affectionStage(150, 150)));
        assertEquals(1, ConversationRules.summonLimit(0, 150, true));
        assertEquals(4, ConversationRules.summonLimit(150, 150, true));
        assertEquals(4, ConversationRules.summonLimit(0, 150, false));
    }

    @Test
    void repliesAreReadFromJsonOrPlainText() {
        ConversationRules.Reply reply = ConversationRules.parseReply("```json\n{\"response\":\"来了\",\"affection_change\":\"3\","
                + "\"action\":\"calamity\",\"target\":\"sieger\",\"count\":99,\"remember\":\"喜欢红色\",\"meta_decision\":\"accept\"}\n```");
        assertEquals("来了", reply.text());
        assertEquals(3.0, reply.affectionDelta());
        assertEquals("CALAMITY", reply.action());
        assertEquals("sieger", reply.target());
        assertEquals(64, reply.count());
        assertEquals("喜欢红色", reply.remember());
        assertEquals("ACCEPT", reply.metaDecision());
        assertEquals(new ConversationRules.Reply("just words", true, 0.0, "NONE", "", 0, "", "NONE"),
                ConversationRules.parseReply("just words"));
        assertFalse(ConversationRules.parseReply("{\"respond\":false,\"response\":\"…\"}").respond());
    }

    @Test
    void routingAndWishGuardOnlyLetThePlayersOwnWishThrough() {
        assertEquals(AIRequestRoute.DIALOGUE, PromptRouter.route(chat("今天天气不错")).route());
        assertEquals(Set.of(AIActionCapability.CALAMITY), PromptRouter.route(chat("I wish for a calamity!")).capabilities());
        assertTrue(PromptRouter.route(chat("我们停战吧")).capabilities().contains(AIActionCapability.CEASEFIRE));
        assertEquals(AIRequestRoute.DIALOGUE, PromptRouter.route(new PromptRouter.RouteInput(true, true, false, "summon", List.of())).route());
        assertTrue(PromptRouter.isProvocation("you stupid fungus"));
        assertFalse(PromptRouter.isProvocation("good morning"));
        String guarded = WishIntentGuard.augmentPrompt("ctx\n" + WishIntentGuard.REQUEST_MARKER + "\n玩家: 给我召唤援军");
        String summon = "{\"response\":\"好\",\"action\":\"SUMMON\",\"target\":\"spore:knight\"}";
        assertEquals(summon, WishIntentGuard.sanitize(guarded, summon));
        String calamity = WishIntentGuard.sanitize(guarded, "{\"response\":\"好\",\"action\":\"CALAMITY\",\"target\":\"spore:sieger\"}");
        assertEquals("NONE", ConversationRules.parseReply(calamity).action());
        assertEquals("plain", WishIntentGuard.sanitize(guarded, "plain"));
        assertEquals(summon, WishIntentGuard.sanitize("war prompt", summon));
    }

    @Test
    void neglectedMindGrowsJealousOfTheFavouredOne() {
        MindAttentionTracker tracker = new MindAttentionTracker();
        tracker.record(P, A, MindAttentionTracker.AttentionKind.WISH, 100);
        tracker.record(P, A, MindAttentionTracker.AttentionKind.CHAT, 200);
        tracker.record(P, B, MindAttentionTracker.AttentionKind.CHAT, 300);
        var deltas = tracker.computeJealousy(P, Set.of(A, B), 1000);
        assertEquals(List.of(new MindAttentionTracker.JealousyDelta(B, A, 2.0)), List.copyOf(deltas.values()));
        assertTrue(tracker.computeJealousy(P, Set.of(A, B), 5000).isEmpty());
    }
}
