/*
 * Bridges player chat on a Minecraft server to AI-driven minds and applies their answers back to
 * the world. A chat message either goes to the developer command service or, when AI chat is
 * enabled and the active mind can speak, becomes a prompt. The prompt is built from personality,
 * recent dialogue, long-term facts and a language directive, then sent through request(). The
 * reply is applied on the server thread: affection, favoured player, the spoken line, saved
 * memory, and an optional wish action or metamorphosis decision. The server tick voices queued
 * events, starts occasional unprompted thoughts and refreshes the HUD. Sessions are cached per
 * player and mind, loaded lazily from JSON files and written back after each change.
 */
package com.sx.sporeaimod;

import com.mojang.logging.LogUtils;
import com.sx.sporeaimod.ai.AIClient;
import com.sx.sporeaimod.ai.AIRequestOptions;
import com.sx.sporeaimod.ai.AIRequestRoute;
import com.sx.sporeaimod.ai.PromptRouter;
import com.sx.sporeaimod.ai.ReplyLanguagePolicy;
import com.sx.sporeaimod.ai.WishIntentGuard;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

@EventBusSubscriber(modid = "spore_ai")
public final class HivemindAIController {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Fallback HUD position text when no mind body is found; this one is used for the human form.
     */
    private static final String TOTEM_MISSING = "未找到 (可能已化为图腾)";
    /**
     * Fallback HUD position text for the fungal core form, used when it is awaiting respawn or
     * dead.
     */
    private static final String CORE_MISSING = "未找到 (可能已战死或休眠)";
    /**
     * One session per player-and-mind pair, created lazily by session() and removed only by
     * forgetCachedMind or on server stop. request() compares against this map, so the reply of a
     * session that was removed or replaced is discarded.
     */
    private static final Map<SessionKey, Session> SESSIONS = new ConcurrentHashMap<>();
    /**
     * Per-player queue of pending event prompts, capped at four entries; every access to a deque
     * synchronizes on that deque.
     */
    private static final Map<UUID, Deque<QueuedEvent>> EVENTS = new ConcurrentHashMap<>();

    private record SessionKey(UUID playerId, UUID mindId) {
    }

    private record QueuedEvent(UUID mindId, String prompt) {
    }

    // One player with one mind; /sporeai affection reaches `affection` by reflection.
    static final class Session {
        final MinecraftServer server;
        final SessionKey key;
        final Affection affection = new Affection();
        /**
         * Capacity is read from configuration once, when the session is created.
         */
        final ConversationMemory memory = new ConversationMemory(ConversationMemory.configuredCapacity());
        /**
         * Guarded by synchronizing on the list itself in contextBlock, archive and restore.
         */
        final List<String> facts = new ArrayList<>();
        /**
         * True from the start of a request until its answer is handled on the server thread. While
         * it is set, chat is refused and events and thoughts wait. Failed requests also clear it,
         * because they complete with an empty reply.
         */
        volatile boolean busy;

        Session(MinecraftServer server, SessionKey key) {
            this.server = server;
            this.key = key;
        }

        // Writes through to HiveWorldData, the stored form of affection, and refreshes the HUD.
        final class Affection {
            /**
             * The value lives only in HiveWorldData, not in the session. syncMindStats returns
             * early when the player is offline and the lookup yields null.
             */
            public void set(double value) {
                HiveWorldData.get(server.overworld()).setStoredAffection(key.mindId(), key.playerId(), value);
                syncMindStats(server.getPlayerList().getPlayer(key.playerId()), key.mindId());
            }
        }
    }

    private HivemindAIController() {
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        String text = event.getRawText() == null ? "" : event.getRawText().strip();
        if (player == null || text.isEmpty()) return;
        // Any casing of the prefix counts. The message is cancelled only when the developer
        // service reports it handled, but it never reaches the AI either way.
        if (text.toLowerCase(Locale.ROOT).startsWith("!spore")) {
            if (DormantMindTotemDeveloperCommandService.handle(player, text)) event.setCanceled(true);
            return;
        }
        // The chat message itself is not cancelled here, so the player's line stays public and the
        // mind's answer is sent in addition.
        if (!aiChat()) return;
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        // Archived, permanently dead, dormant or still-hibernating minds stay silent, and the
        // message is left untouched.
        if (!canSpeak(player.server, mindId)) return;
        Session session = session(player, mindId);
        if (session.busy) {
            // The true flag shows the notice on the action bar rather than in chat.
            player.displayClientMessage(Component.translatable("spore_ai.chat.busy"), true);
            return;
        }
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        int meta = data.getMetaState(mindId);
        // The fate question of the metamorphosis (states 1-3) replaces the ordinary prompt.
        boolean fate = meta >= MetamorphosisManager.STATE_AWAITING && meta <= MetamorphosisManager.STATE_HATCHING;
        // Action routing is skipped during the fate question. It selects both the schema with
        // action fields and the larger 768-token budget instead of 256.
        boolean action = !fate && PromptRouter.route(new PromptRouter.RouteInput(false, true, false, text, List.of()))
                .route() == AIRequestRoute.ACTION;
        String request = "\n\n" + WishIntentGuard.REQUEST_MARKER + "\n玩家: " + text + "\n\n";
        // The fate prompt carries no schema and no facts block; the ordinary prompt is full
        // context, then the player line, then the JSON schema.
        String prompt = fate
                ? personalityBlock(player, mindId, data) + "\n" + MetamorphosisManager.buildOverridePrompt(player, session.memory, data)
                        + "\n" + language(player) + request
                : contextBlock(player, session, data) + request + schema(action, false);
        // The callback captures text, action and fate as they were when the message arrived.
        request(session, prompt, new AIRequestOptions(action ? AIRequestRoute.ACTION : AIRequestRoute.DIALOGUE,
                action ? 768 : 256, 0, 0, 0), (current, raw) -> onChatReply(current, session, text, action, fate, raw));
    }

    private static void onChatReply(ServerPlayer player, Session session, String text, boolean action, boolean fate, String raw) {
        // An unparsable reply or the empty string from a failed request yields empty text,
        // reported as no_reply with nothing changed.
        ConversationRules.Reply reply = ConversationRules.parseReply(raw);
        if (reply.text().isEmpty()) {
            fail(player, "spore_ai.chat.no_reply");
            return;
        }
        UUID mindId = session.key.mindId();
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        // The new value starts from the clamped stored affection plus the reply's delta, with the
        // enable, lock and range settings applied by nextAffection.
        double affection = ConversationRules.nextAffection(getAffection(player, mindId), reply.affectionDelta(),
                HiveConfig.ENABLE_AFFECTION.get(), HiveConfig.LOCK_AFFECTION.get(), HiveConfig.MIN_AFFECTION.get(),
                HiveConfig.MAX_AFFECTION.get());
        data.setStoredAffection(mindId, player.getUUID(), affection);
        // Receives the new affection, so a reply that raised it can already win the favoured slot.
        claimFavour(data, mindId, player, affection);
        say(player, mindId, reply.text());
        // Only a non-empty exchange is remembered. It is saved before any action runs, so the
        // memory is kept even if the wish then fails.
        session.memory.add("PLAYER", text);
        session.memory.add("HIVE", reply.text());
        ConversationRules.remember(session.facts, reply.remember());
        persist(session);
        // Fate wins over action; action is always false when fate is true.
        if (fate) {
            MetamorphosisManager.processMetaDecision(reply.metaDecision(), player, data);
        } else if (action) {
            act(player, mindId, reply, affection);
        }
        // Refreshes the HUD last so it shows the affection, nutrients and points after the action.
        syncMindStats(player, mindId);
    }

    // Blocking HTTP runs off the server thread; the answer is applied on it, to the player as they are now.
    private static void request(Session session, String prompt, AIRequestOptions options, BiConsumer<ServerPlayer, String> onReply) {
        // Set before the task starts, so a second chat in the same tick already sees the session
        // as busy.
        session.busy = true;
        // supplyAsync without an executor runs the blocking call on the common ForkJoinPool.
        CompletableFuture.supplyAsync(() -> AIClient.ask(session.key.mindId(), prompt, options))
                .exceptionally(error -> {
                    LOGGER.warn("AI request for mind {} failed", session.key.mindId(), error);
                    return "";
                })
                .thenAccept(raw -> session.server.execute(() -> {
                    session.busy = false;
                    // The player is looked up again by id. If they logged out, or the session left
                    // SESSIONS meanwhile, the reply is dropped after busy is cleared.
                    ServerPlayer player = session.server.getPlayerList().getPlayer(session.key.playerId());
                    if (player != null && SESSIONS.get(session.key) == session) onReply.accept(player, raw);
                }));
    }

    /**
     * Sent only to this player, labelled with the mind's contextual name. The style depends on
     * whether the mind has reached human form.
     */
    private static void say(ServerPlayer player, UUID mindId, String line) {
        boolean human = HiveWorldData.get(player.server.overworld()).getMetaState(mindId) == MetamorphosisManager.STATE_HUMAN;
        String name = MindIdentityManager.getContextualDisplayName(player.server, mindId, true);
        player.sendSystemMessage(Component.literal("[" + name + " -> " + player.getName().getString() + "] " + line)
                .withStyle(MindReplyStyle.formats(player.server, mindId, human)));
    }

    private static boolean aiChat() {
        return HiveConfig.ENABLE_AI.get() && HiveConfig.ENABLE_CHAT.get();
    }

    /**
     * All four conditions must hold; hibernation compares the overworld game time with the stored
     * tick, inclusive.
     */
    private static boolean canSpeak(MinecraftServer server, UUID mindId) {
        if (server == null || mindId == null) return false;
        HiveWorldData data = HiveWorldData.get(server.overworld());
        return !MultiMindWorldData.get(server.overworld()).isArchived(mindId) && !data.isPermanentlyDead(mindId)
                && !data.isMindGirlDormant(mindId) && server.overworld().getGameTime() >= data.getHibernationUntil(mindId);
    }

    /**
     * Affection is rounded for the prompt and labelled with the stage ConversationRules derives
     * from the yandere threshold. Nutrients and player points are included so the model can weigh
     * its costs.
     */
    private static String personalityBlock(ServerPlayer player, UUID mindId, HiveWorldData data) {
        boolean human = data.getMetaState(mindId) == MetamorphosisManager.STATE_HUMAN;
        double affection = getAffection(player, mindId);
        int threshold = HiveConfig.YANDERE_AFFECTION_THRESHOLD.get();
        return MindPersonalityService.promptBlock(player.server, player, mindId) + "\n你是「" + data.getMindName(mindId) + "」（#"
                + MindIdentityManager.shortId(mindId) + "），形态：" + (human ? "心智娘（已羽化的人形少女）" : "心智（扎根地面的真菌核心，以心灵低语说话）")
                + "。\n你对玩家 " + player.getName().getString() + " 的好感度：" + Math.round(affection) + "（"
                + ConversationRules.affectionStage(affection, threshold) + "，守护阈值 " + threshold + "）。\n你的养分："
                + data.getMindInfectionPoints(mindId) + "；玩家的点数：" + data.getPlayerPoints(player.getUUID()) + "。\n";
    }

    private static String contextBlock(ServerPlayer player, Session session, HiveWorldData data) {
        // The speaker label for the mind's turns in the dialogue transcript follows its form.
        String botName = data.getMetaState(session.key.mindId()) == MetamorphosisManager.STATE_HUMAN ? "心智娘" : "心智";
        StringBuilder out = new StringBuilder(personalityBlock(player, session.key.mindId(), data))
                .append("\n========== 最近对话 ==========\n").append(session.memory.toPrompt(botName))
                .append("========== 长期记忆 ==========\n");
        // Read under the list's lock so archive or restore cannot change the facts mid-iteration.
        synchronized (session.facts) {
            if (session.facts.isEmpty()) out.append("（暂无）\n");
            for (String fact : session.facts) out.append("- ").append(fact).append('\n');
        }
        return out.append('\n').append(language(player)).toString();
    }

    private static String language(ServerPlayer player) {
        return ReplyLanguagePolicy.directive(HiveConfig.REPLY_LANGUAGE.get(), player.clientInformation().language());
    }

    /**
     * Autonomous prompts add the respond flag and its rule; action prompts add the action, target
     * and count fields and their rules. For example, schema(false, true) for a thought asks only
     * for respond, response, mood, affection_change, provocation and remember.
     */
    private static String schema(boolean action, boolean autonomous) {
        return "【输出要求】只返回一个JSON对象：\n{" + (autonomous ? "\"respond\":true," : "")
                + "\"response\":\"你对玩家说的话\",\"mood\":\"CALM|HAPPY|SHY|ANGRY|SAD|FEAR\",\"affection_change\":0,"
                + "\"provocation\":\"NONE|PROVOKED\""
                + (action ? ",\"action\":\"NONE|SUMMON|CALAMITY|BUFF\",\"target\":\"\",\"count\":1" : "")
                + ",\"remember\":\"\"}\n" + (autonomous ? "respond：真的想主动开口才为 true。" : "")
                + "affection_change：这句话带来的好感变化，-5 到 5 的整数；provocation：玩家辱骂或挑衅你时为 PROVOKED；"
                + "remember：值得长期记住的一条关于玩家的新事实，没有就留空。"
                + (action ? "action 只在玩家本次明确许愿时填写：SUMMON 召唤目录中的单位，CALAMITY 降下目录中的灾厄，"
                        + "BUFF 给玩家药水效果（target 如 minecraft:speed，count 为分钟）；target 为 ID，count 为数量。"
                        + "你可以拒绝，拒绝时 action 为 NONE。" : "");
    }

    /**
     * SUMMON and CALAMITY share the ENABLE_SUMMON gate, BUFF does not. NONE or any unknown action
     * falls to the empty default.
     */
    private static void act(ServerPlayer player, UUID mindId, ConversationRules.Reply reply, double affection) {
        String action = reply.action();
        if ((action.equals("SUMMON") || action.equals("CALAMITY")) && !HiveConfig.ENABLE_SUMMON.get()) {
            fail(player, "spore_ai.wish.summon_disabled");
            return;
        }
        int threshold = HiveConfig.YANDERE_AFFECTION_THRESHOLD.get();
        switch (action) {
            // A devoted mind may overdraw its nutrients for the player.
            case "CALAMITY" -> executeWishCalamity(player, reply.target().isBlank() ? "calamity" : reply.target(),
                    affection >= threshold, true);
            // Count is at least 1 and at most summonLimit: a reply count of 0 becomes 1, and 10
            // with a limit of 3 becomes 3.
            case "SUMMON" -> summon(player, mindId, reply.target(), Math.min(Math.max(1, reply.count()),
                    ConversationRules.summonLimit(affection, threshold, HiveConfig.AFFECTION_AFFECTS_SUMMON.get())));
            // Minutes are clamped to 1..5, so a count of 12 gives a five-minute effect.
            case "BUFF" -> buff(player, reply.target(), Math.max(1, Math.min(5, reply.count())));
            default -> { }
        }
    }

    // Mixin target (CalamityWishGuardMixin): keep it static with exactly this signature.
    private static CalamityDeploymentService.Runtime.Result executeWishCalamity(
            ServerPlayer player, String calamityId, boolean allowOverdraft, boolean playerChatOrigin) {
        // Resolves the player's active mind itself; with none, nothing is deployed and
        // Result.none() is returned.
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) return CalamityDeploymentService.Runtime.Result.none();
        return CalamityDeploymentService.Runtime.deploy(DeploymentPurpose.PERSONAL, player.serverLevel(), player, mindId,
                MindIdentityManager.findMindEntity(player.server, mindId), null, calamityId, null, allowOverdraft, null, null,
                playerChatOrigin);
    }

    // Allowed units only, paid from the mind's nutrients; a unit that fails to spawn is refunded.
    private static void summon(ServerPlayer player, UUID mindId, String rawId, int count) {
        // The model's target is fuzzy-matched and given the "spore" namespace when it has none.
        String fuzzy = SporeEntityCatalog.fuzzyMatchId(rawId);
        String id = fuzzy.contains(":") ? fuzzy : "spore:" + fuzzy;
        ResourceLocation key = ResourceLocation.tryParse(id);
        // Each allowed entry is fuzzy-matched the same way and must equal the namespaced id
        // exactly.
        boolean allowed = HiveConfig.ALLOWED_SUMMONS.get().stream().map(SporeEntityCatalog::fuzzyMatchId).anyMatch(id::equals);
        EntityType<?> type = allowed && key != null ? BuiltInRegistries.ENTITY_TYPE.getOptional(key).orElse(null) : null;
        int unitCost = UnitNutrientCostService.cost(id);
        // A unit that is not allowed, not registered, or has no positive cost is refused with the
        // same message.
        if (type == null || unitCost <= 0) {
            fail(player, "spore_ai.wish.not_allowed", id);
            return;
        }
        // The whole price is taken up front without overdraft. With a unit cost of 20 and a count
        // of 3, 60 is deducted; if only 2 spawn, 20 is refunded.
        if (!HiveBrain.INSTANCE.deductInfectionPoints(player, unitCost * count, false)) {
            fail(player, "spore_ai.wish.no_nutrients", unitCost * count);
            return;
        }
        int spawned = spawnHelpers(player, mindId, type, count);
        HiveBrain.INSTANCE.addInfectionPoints(player.server, mindId, unitCost * (count - spawned));
    }

    // `count` units of the mind in a ring around the player, as the player's helpers; returns how many spawned.
    static int spawnHelpers(ServerPlayer player, UUID mindId, EntityType<?> type, int count) {
        // Units stand evenly on a 3-block circle at the player's height, facing the player's yaw.
        // A count of 4 gives offsets (3,0), (0,3), (-3,0), (0,-3). With a count of 0 the loop
        // never runs, so the division by count is never reached.
        ServerLevel level = player.serverLevel();
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            // A type that does not create a Mob is skipped and not counted, which makes summon
            // refund its cost.
            if (!(type.create(level) instanceof Mob mob)) continue;
            double angle = Math.PI * 2.0D * i / count;
            mob.moveTo(player.getX() + Math.cos(angle) * 3.0D, player.getY(), player.getZ() + Math.sin(angle) * 3.0D, player.getYRot(), 0.0F);
            MindIdentityManager.markHelperForMind(mob, mindId, player.getUUID());
            if (level.addFreshEntity(mob)) spawned++;
        }
        return spawned;
    }

    // A beneficial effect for `minutes` minutes, paid from the player's points.
    private static void buff(ServerPlayer player, String rawId, int minutes) {
        // Ids are lowercased and default to the "minecraft" namespace, so "Speed" becomes
        // minecraft:speed.
        String id = rawId.strip().toLowerCase(Locale.ROOT);
        ResourceLocation key = ResourceLocation.tryParse(id.contains(":") ? id : "minecraft:" + id);
        Holder<MobEffect> effect = key == null ? null : BuiltInRegistries.MOB_EFFECT.getHolder(key).orElse(null);
        // Price scales with duration: a base of 10 and 3 minutes costs 30 points.
        int cost = HiveConfig.COST_BUFF_BASE.get() * minutes;
        // key is non-null whenever effect is, so the blacklist check against the full namespaced
        // id cannot see a null key.
        if (effect == null || !effect.value().isBeneficial() || HiveConfig.BUFF_BLACKLIST.get().contains(key.toString())) {
            fail(player, "spore_ai.wish.invalid", rawId);
        } else if (!tryDeductPoints(player, cost, false)) {
            fail(player, "spore_ai.wish.no_points", cost);
        } else {
            // 1200 ticks per minute at 20 ticks per second; amplifier 0 is level I.
            player.addEffect(new MobEffectInstance(effect, minutes * 1200, 0));
        }
    }

    // The player's points (not the mind's nutrients); an overdraft may go up to maxOverdraftPoints past the balance.
    public static boolean tryDeductPoints(ServerPlayer player, int cost, boolean allowOverdraft) {
        // A missing player fails and a non-positive cost succeeds without touching the data.
        // HiveBrain.canDeduct decides whether the balance or overdraft covers the rest.
        if (player == null) return false;
        if (cost <= 0) return true;
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        int balance = data.getPlayerPoints(player.getUUID());
        if (!HiveBrain.canDeduct(balance, cost, allowOverdraft, HiveConfig.MAX_OVERDRAFT_POINTS.get())) return false;
        data.setPlayerPoints(player.getUUID(), balance - cost);
        return true;
    }

    private static void fail(ServerPlayer player, String key, Object... args) {
        // Failure messages reach the player only while SHOW_FAILURE_REASON is on, and are dropped
        // silently otherwise.
        sendSystemFailure(player, Component.translatable(key, args));
    }

    public static void sendSystemFailure(ServerPlayer player, Component message) {
        if (player != null && message != null && HiveConfig.SHOW_FAILURE_REASON.get()) player.sendSystemMessage(message);
    }

    public static void sendSystemFailure(ServerPlayer player, String message) {
        if (message != null) sendSystemFailure(player, Component.literal(message));
    }

    /**
     * Falls back to the configured initial value for a null player or mind, or when nothing is
     * stored. It always clamps to the configured range, so even an out-of-range stored value is
     * read back within bounds.
     */
    public static double getAffection(ServerPlayer player, UUID mindId) {
        double initial = HiveConfig.INITIAL_AFFECTION.get();
        double stored = player == null || mindId == null ? initial
                : HiveWorldData.get(player.server.overworld()).getStoredAffection(mindId, player.getUUID(), initial);
        return ConversationRules.clampAffection(stored, HiveConfig.MIN_AFFECTION.get(), HiveConfig.MAX_AFFECTION.get());
    }

    public static boolean hasProtectiveBond(ServerPlayer player, UUID mindId) {
        // The threshold is inclusive: affection equal to it already counts as a bond.
        return player != null && mindId != null && getAffection(player, mindId) >= HiveConfig.YANDERE_AFFECTION_THRESHOLD.get();
    }

    // The online favoured player ("master"); the legacy owner fields stand for the primary mind.
    public static ServerPlayer getFavoredPlayer(ServerLevel level, UUID mindId) {
        if (level == null || mindId == null) return null;
        UUID owner = storedOwner(HiveWorldData.get(level.getServer().overworld()), mindId);
        return owner == null ? null : level.getServer().getPlayerList().getPlayer(owner);
    }

    static UUID storedOwner(HiveWorldData data, UUID mindId) {
        // The per-mind favoured player wins. Only the primary mind falls back to the current
        // favoured player, then to the first master.
        UUID owner = data.getFavoredPlayer(mindId);
        if (owner == null && data.isPrimaryMind(mindId)) owner = data.getCurrentFavored() != null ? data.getCurrentFavored() : data.getFirstMaster();
        return owner;
    }

    // The first player to talk with a mind becomes its favoured one; with dynamicFavoredPlayer, whoever it loves more.
    private static void claimFavour(HiveWorldData data, UUID mindId, ServerPlayer player, double affection) {
        UUID owner = storedOwner(data, mindId);
        // With dynamic favour, owner A at 40 and player B's new affection at 55, B takes over; a
        // tie at 40 keeps A because the comparison is strict.
        if (owner == null || (!owner.equals(player.getUUID()) && HiveConfig.DYNAMIC_FAVORED_PLAYER.get()
                && affection > data.getStoredAffection(mindId, owner, HiveConfig.INITIAL_AFFECTION.get()))) {
            data.setFavoredPlayer(mindId, player.getUUID());
        }
    }

    private static Session getMind(ServerPlayer player) {
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        // Unlike session(), this throws IllegalStateException instead of creating a session for a
        // null mind.
        if (mindId == null) throw new IllegalStateException("no active mind");
        return session(player, mindId);
    }

    public static void grantAdvancement(ServerPlayer player, String id) {
        MindAchievementService.grantToPlayer(player, id);
    }

    public static void syncMindStats(ServerPlayer player, UUID mindId) {
        if (player == null || mindId == null) return;
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        MultiMindWorldData multi = MultiMindWorldData.get(player.server.overworld());
        // The mind count excludes archived and permanently dead minds; count > 1 tells the HUD
        // that several minds exist.
        int count = (int) data.getKnownMindIds().stream().filter(id -> !multi.isArchived(id) && !data.isPermanentlyDead(id)).count();
        boolean human = data.getMetaState(mindId) == MetamorphosisManager.STATE_HUMAN;
        PacketDistributor.sendToPlayer(player, new Sporeai.SyncStatsPayload(getAffection(player, mindId),
                data.getMindInfectionPoints(mindId), data.getPlayerPoints(player.getUUID()), data.getMindName(mindId),
                MindIdentityManager.shortId(mindId), mindId.toString(), count, count > 1, human,
                targetPos(player.server, data, mindId, human)));
    }

    private static String targetPos(MinecraftServer server, HiveWorldData data, UUID mindId, boolean human) {
        Entity body = MindIdentityManager.findMindEntity(server, mindId);
        if (body != null) {
            // A live body refreshes the remembered location before it is formatted as "[dimension]
            // X:.. Y:.. Z:..".
            data.rememberMindLocation(mindId, body);
            BlockPos pos = body.blockPosition();
            return "[" + body.level().dimension().location() + "] X:" + pos.getX() + " Y:" + pos.getY() + " Z:" + pos.getZ();
        }
        if (human && data.isMindGirlDormant(mindId)) return TOTEM_MISSING;
        // A non-negative respawn tick means the core is waiting to return, so any stale last
        // position is hidden.
        if (!human && (data.getRespawnAt(mindId) >= 0L || data.isPermanentlyDead(mindId))) return CORE_MISSING;
        String last = data.getLastKnownMindPosition(mindId);
        return last != null ? last : human ? TOTEM_MISSING : CORE_MISSING;
    }

    // What the mind says by itself: queued events and, with active chat, its own thoughts.
    public static void enqueueMindRelationEvent(ServerPlayer player, UUID mindId, String description) {
        // Ignored while AI chat is off, so nothing piles up for later.
        if (player == null || mindId == null || description == null || description.isBlank() || !aiChat()) return;
        Deque<QueuedEvent> queue = EVENTS.computeIfAbsent(player.getUUID(), id -> new ArrayDeque<>());
        synchronized (queue) {
            queue.addLast(new QueuedEvent(mindId, description.strip()));
            while (queue.size() > 4) queue.removeFirst();
        }
    }

    // After hatching she remembers it and speaks her first words to her favoured player.
    public static void triggerSuccessEvent(ServerLevel level, UUID mindId) {
        ServerPlayer master = getFavoredPlayer(level, mindId);
        // Without an online favoured player nothing happens, not even the stored fact.
        if (master == null) return;
        String name = master.getName().getString();
        Session session = session(master, mindId);
        // The fact is saved at once, before the event is voiced on a later tick.
        ConversationRules.remember(session.facts, "我在猩红血茧中羽化成了人形少女，是 " + name + " 守护了我的茧。");
        persist(session);
        enqueueMindRelationEvent(master, mindId, "【当前事件】你刚从猩红血茧中羽化，第一次用人类少女的眼睛看见了 " + name + "。请对他说出你的第一句话。");
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        int tick = server.getTickCount();
        // All work runs once every 20 ticks.
        if (tick % 20 != 0) return;
        boolean think = aiChat() && HiveConfig.THINKING_ENABLED.get() && HiveConfig.ENABLE_ACTIVE_CHAT.get()
                && tick % (HiveConfig.THINK_INTERVAL_SECONDS.get() * 20) == 0;
        // Iterates over a copy of the player list.
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            UUID active = MindIdentityManager.resolveActiveMind(player);
            // Every 40 ticks, that is every second pass.
            if (tick % 40 == 0) syncMindStats(player, active);
            // At most one prompt per player per pass, and a queued event always takes precedence
            // over a thought.
            QueuedEvent next = nextEvent(player);
            if (next != null) {
                voice(player, next.mindId(), next.prompt(), false);
            } else if (think && canSpeak(server, active) && !session(player, active).busy) {
                voice(player, active, "【主动搭话】现在没有人和你说话。若你此刻真想对玩家说一句话就说出来，否则 respond 为 false。", true);
            }
        }
    }

    // The oldest event its mind can voice now; events of minds that cannot speak are dropped, a busy mind keeps them.
    private static QueuedEvent nextEvent(ServerPlayer player) {
        Deque<QueuedEvent> queue = EVENTS.get(player.getUUID());
        if (queue == null) return null;
        synchronized (queue) {
            while (!queue.isEmpty()) {
                QueuedEvent event = queue.peekFirst();
                // A busy mind returns null but leaves the event at the head, so order is kept.
                // With AI chat off, every entry falls through and is discarded.
                if (aiChat() && canSpeak(player.server, event.mindId())) return session(player, event.mindId()).busy ? null : queue.pollFirst();
                queue.pollFirst();
            }
        }
        return null;
    }

    // An event prompt stays compact (personality and language only); a thought sees the whole context.
    private static void voice(ServerPlayer player, UUID mindId, String event, boolean autonomous) {
        Session session = session(player, mindId);
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        // The event text sits between the context and the schema, separated by blank lines.
        String context = autonomous ? contextBlock(player, session, data)
                : personalityBlock(player, mindId, data) + "\n" + language(player);
        request(session, context + "\n\n" + event + "\n\n" + schema(false, autonomous),
                new AIRequestOptions(AIRequestRoute.DIALOGUE, 256, 0, 0, 0), (current, raw) -> {
                    ConversationRules.Reply reply = ConversationRules.parseReply(raw);
                    // An empty reply, or a thought with respond false, shows nothing and leaves
                    // memory alone. Affection never changes through this path.
                    if (reply.text().isEmpty() || (autonomous && !reply.respond())) return;
                    say(current, mindId, reply.text());
                    // Only the mind's line is remembered, since no player spoke.
                    session.memory.add("HIVE", reply.text());
                    persist(session);
                });
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) syncMindStats(player, MindIdentityManager.resolveActiveMind(player));
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Queued events are dropped, but the player's sessions stay cached in SESSIONS.
        EVENTS.remove(player.getUUID());
        MindRelationChatListener.clearPlayer(player.server, player.getUUID());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing SESSIONS makes any reply still in flight fail the identity check in request()
        // and be discarded.
        SESSIONS.clear();
        EVENTS.clear();
    }

    // Memory: per player and mind, saved as a memory archive under <world>/spore_ai-memory/<player>/<mind>.json.
    private static Session session(ServerPlayer player, UUID mindId) {
        // The first access for a pair loads its saved memory; later accesses reuse the cached
        // session.
        return SESSIONS.computeIfAbsent(new SessionKey(player.getUUID(), mindId), key -> load(new Session(player.server, key)));
    }

    public static MindMemoryArchive memorySnapshot(ServerPlayer player, UUID mindId) {
        // Builds a fresh archive on every call, so the stamp reflects the current memory.
        return archive(session(player, mindId));
    }

    public static String memoryStamp(ServerPlayer player, UUID mindId) {
        return memorySnapshot(player, mindId).contentStamp();
    }

    public static void replaceTextMemory(ServerPlayer player, UUID mindId, MindMemoryArchive archive) {
        // Null arguments are ignored; otherwise the archive replaces facts and dialogue and is
        // saved at once.
        if (player == null || mindId == null || archive == null) return;
        Session session = session(player, mindId);
        restore(session, archive);
        persist(session);
    }

    // /sporeai reset: the mind forgets its dialogue and facts with everyone, and its affection starts over.
    public static void wipeMemoryAndReset(ServerLevel level, UUID mindId) {
        if (level == null || mindId == null) return;
        MinecraftServer server = level.getServer();
        HiveWorldData data = HiveWorldData.get(server.overworld());
        // Affection is reset both for players with cached sessions and for those HiveWorldData
        // lists for the mind.
        SESSIONS.keySet().stream().filter(key -> key.mindId().equals(mindId)).map(SessionKey::playerId).toList()
                .forEach(playerId -> data.setStoredAffection(mindId, playerId, HiveConfig.INITIAL_AFFECTION.get()));
        for (UUID playerId : data.getAffectionPlayers(mindId)) {
            data.setStoredAffection(mindId, playerId, HiveConfig.INITIAL_AFFECTION.get());
        }
        // Cached sessions and queued events go before the files, so no cached session for the mind
        // remains to be persisted again.
        forgetCachedMind(mindId);
        Path root = memoryRoot(server);
        // A missing memory root yields an empty stream. An IOException while listing or deleting
        // stops the loop at that point and is only logged.
        try (Stream<Path> players = Files.isDirectory(root) ? Files.list(root) : Stream.empty()) {
            for (Path dir : players.toList()) Files.deleteIfExists(dir.resolve(mindId + ".json"));
        } catch (IOException e) {
            LOGGER.warn("Could not delete the memories of mind {}", mindId, e);
        }
    }

    public static void forgetCachedMind(UUID mindId) {
        if (mindId == null) return;
        // Pending replies of removed sessions are later dropped by the identity check in
        // request().
        SESSIONS.keySet().removeIf(key -> key.mindId().equals(mindId));
        for (Deque<QueuedEvent> queue : EVENTS.values()) {
            synchronized (queue) {
                queue.removeIf(event -> event.mindId().equals(mindId));
            }
        }
        ProtoProvocationSemanticBridge.clearMind(mindId);
    }

    private static MindMemoryArchive archive(Session session) {
        String name = HiveWorldData.get(session.server.overworld()).getMindName(session.key.mindId());
        // Cuts the name to 128 code points; offsetByCodePoints keeps surrogate pairs whole.
        if (name.codePointCount(0, name.length()) > 128) name = name.substring(0, name.offsetByCodePoints(0, 128));
        // The stamp is a hash of the personality prompt built without a player.
        String stamp = MindMemoryArchive.hash(MindPersonalityService.promptBlock(session.server, null, session.key.mindId()).getBytes(StandardCharsets.UTF_8));
        // Facts are copied under their lock; the timestamp is ISO-8601 from Instant.toString.
        synchronized (session.facts) {
            return new MindMemoryArchive(session.key.mindId(), name, Instant.now().toString(), stamp,
                    List.copyOf(session.facts), session.memory.turns());
        }
    }

    private static void restore(Session session, MindMemoryArchive archive) {
        synchronized (session.facts) {
            session.facts.clear();
            // Facts are re-added through ConversationRules.remember rather than copied, so its
            // rules apply to restored entries as well.
            archive.longTerm().forEach(fact -> ConversationRules.remember(session.facts, fact));
        }
        session.memory.replace(archive.conversation());
    }

    private static Path memoryRoot(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("spore_ai-memory");
    }

    private static Path memoryFile(Session session) {
        return memoryRoot(session.server).resolve(session.key.playerId().toString()).resolve(session.key.mindId() + ".json");
    }

    private static Session load(Session session) {
        Path file = memoryFile(session);
        // With persistence off or no file, the session starts with empty memory.
        if (!HiveConfig.ENABLE_MEMORY_PERSISTENCE.get() || !Files.isRegularFile(file)) return session;
        try {
            // decode runs before restore, so a decode failure leaves the session empty; the
            // failure is logged and the session is still returned.
            restore(session, MindMemoryArchive.decode(Files.readAllBytes(file)));
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Ignoring unreadable mind memory {}", file, e);
        }
        return session;
    }

    private static void persist(Session session) {
        // With persistence off, nothing is written and memory lives only in the cached session.
        if (!HiveConfig.ENABLE_MEMORY_PERSISTENCE.get()) return;
        Path file = memoryFile(session);
        try {
            byte[] bytes = archive(session).encode();
            Files.createDirectories(file.getParent());
            // Writing to a ".tmp" sibling and moving it over the target means a failed write
            // leaves the previous file in place.
            Path temp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.write(temp, bytes);
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Could not save mind memory {}", file, e);
        }
    }
}
