/*
 * Wombs are tracked only on the entities themselves: a tag plus the mind UUID and a paid-biomass
 * count in persistent data. Nutrient balances and cooldowns live in the overworld's HiveWorldData.
 * insertManaged creates a womb and starts the cooldown. Every growth interval, the server tick
 * handler scans all levels for tagged wombs and passes each to cultivate. cultivate either grows
 * the womb directly or asks the model asynchronously and applies a positive verdict back on the
 * server thread. grow charges the mind and calls hatch once the count reaches HATCH_BIOMASS.
 */
package com.sx.sporeaimod;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sx.sporeaimod.ai.AIClient;
import com.sx.sporeaimod.ai.WishIntentGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

// Managed calamity wombs: a mind pays the base cost to plant one (one per mind), then, each round the model agrees,
// feeds it one biomass point from its nutrients until it hatches a calamity for the womb's owner.
@EventBusSubscriber(modid = "spore_ai")
public final class CalamityCultivationRuntime {
    static final int HATCH_BIOMASS = 10;
    /**
     * 600 ticks is 30 seconds at the standard 20 ticks per second.
     */
    static final int GROWTH_INTERVAL_TICKS = 600;
    // The womb does not know which calamity was asked for; it grows the default one.
    static final String HATCH_ID = "spore:sieger";
    /**
     * Holds womb UUIDs whose model request is still pending. A womb is skipped while its UUID is
     * here, so it never has two requests outstanding, and a slow reply makes later rounds pass
     * rather than stack.
     */
    private static final Set<UUID> ASKING = ConcurrentHashMap.newKeySet();

    private CalamityCultivationRuntime() {
    }

    public static boolean hasManagedWomb(ServerLevel level, UUID mindId) {
        // Found by a full entity scan in findWomb, so the cost grows with the number of loaded
        // entities.
        return level != null && findWomb(level.getServer(), mindId) != null;
    }

    public static boolean canStartManaged(ServerLevel level, UUID mindId, DeploymentPurpose purpose) {
        if (purpose == null || mindId == null || hasManagedWomb(level, mindId)) return false;
        // Nutrients are read from the overworld's data whatever level is passed, so every
        // dimension shares one balance per mind.
        int nutrients = HiveWorldData.get(level.getServer().overworld()).getMindInfectionPoints(mindId);
        // Both settings are floored at zero and the larger one wins, so a mind must afford at
        // least the base cost even when the womb minimum is lower.
        return nutrients >= startThreshold(HiveConfig.CALAMITY_WOMB_MINIMUM_NUTRIENTS.get(), HiveConfig.COST_CALAMITY_BASE.get());
    }

    // Plants the womb: pays the base cost, binds it to its mind and starts the purpose's calamity cooldown.
    public static boolean insertManaged(ServerLevel level, UUID mindId, Mob womb, DeploymentPurpose purpose) {
        // Repeats the start check so a null purpose or mind, an existing womb, or a short balance
        // fails before anything is charged.
        if (womb == null || !canStartManaged(level, mindId, purpose)) return false;
        HiveWorldData data = HiveWorldData.get(level.getServer().overworld());
        // A negative configured cost becomes zero, and tryDeduct treats zero as an automatic
        // success.
        int base = Math.max(0, HiveConfig.COST_CALAMITY_BASE.get());
        if (!data.tryDeductMindInfectionPoints(mindId, base)) return false;
        // The tag and the mind UUID together are what wombMind recognises; the paid count starts
        // at zero biomass.
        womb.addTag(CalamityDeploymentService.MANAGED_WOMB_TAG);
        womb.getPersistentData().putUUID(CalamityDeploymentService.MANAGED_WOMB_MIND_TAG, mindId);
        womb.getPersistentData().putInt(CalamityDeploymentService.MANAGED_WOMB_PAID_TAG, 0);
        // The womb stands still and is kept from despawning, so it survives until it hatches or
        // its mind is gone.
        womb.setNoAi(true);
        womb.setPersistenceRequired();
        // If the world rejects the entity, the base cost is added back and the womb is not
        // counted.
        if (!level.addFreshEntity(womb)) {
            data.setMindInfectionPoints(mindId, data.getMindInfectionPoints(mindId) + base);
            return false;
        }
        // Cooldown ends are stored as game-time ticks, and WAR and PERSONAL purposes write
        // separate fields.
        long now = level.getGameTime();
        if (purpose == DeploymentPurpose.WAR) {
            data.setWarCalamityCooldownUntil(mindId, cooldownEnd(now, HiveConfig.WAR_CALAMITY_COOLDOWN_MINUTES.get()));
        } else {
            data.setCalamityCooldownUntil(mindId, cooldownEnd(now, HiveConfig.CALAMITY_COOLDOWN_MINUTES.get()));
        }
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Runs only on every 600th server tick: tick 1200 runs, tick 1201 returns at once.
        if (server == null || server.getTickCount() % GROWTH_INTERVAL_TICKS != 0) return;
        for (ServerLevel level : server.getAllLevels()) {
            // Wombs are collected first because cultivate can discard a womb or spawn a calamity,
            // which would change the entity collection while it is being walked.
            List<Mob> wombs = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Mob mob && mob.isAlive() && wombMind(mob) != null) wombs.add(mob);
            }
            for (Mob womb : wombs) cultivate(level, womb);
        }
    }

    // Asks the model off the server thread; the answer counts only if the mind's route has not changed meanwhile.
    private static void cultivate(ServerLevel level, Mob womb) {
        UUID mindId = wombMind(womb);
        MinecraftServer server = level.getServer();
        HiveWorldData data = HiveWorldData.get(server.overworld());
        // There is no refund: paid biomass is lost with the discarded womb.
        if (data.isPermanentlyDead(mindId) || MultiMindWorldData.get(server.overworld()).isArchived(mindId)) {
            womb.discard(); // a womb whose mind is gone withers
            return;
        }
        AIClient.CultivationRoute route = AIClient.captureCultivationRoute(mindId);
        if (route == null) { // AI off: the womb keeps growing while the mind can pay
            grow(level, womb, mindId);
            return;
        }
        // A womb with a request already pending sits this round out.
        if (!ASKING.add(womb.getUUID())) return;
        // The prompt snapshots balance and progress now; the actual charge later uses whatever
        // balance exists when the reply is applied.
        String prompt = prompt(data.getMindName(mindId), data.getMindInfectionPoints(mindId), paidBiomass(womb),
                Math.max(0, HiveConfig.CALAMITY_NUTRIENT_PER_BIOMASS.get()));
        // A failed request becomes an empty reply, which cultivateAnswer reads as no verdict, so
        // the womb simply does not grow this round.
        CompletableFuture.supplyAsync(() -> AIClient.askCultivation(route, prompt))
                .exceptionally(error -> "")
                .thenAccept(reply -> server.execute(() -> {
                    // The pending mark is cleared before any check, so even a rejected or stale
                    // reply frees the womb for the next round.
                    ASKING.remove(womb.getUUID());
                    // Growth needs the womb to still exist, the mind's route to be unchanged, and
                    // an explicit true. A false or missing verdict just skips the round.
                    if (!womb.isRemoved() && AIClient.cultivationRouteCurrent(route)
                            && Boolean.TRUE.equals(cultivateAnswer(reply))) grow(level, womb, mindId);
                }));
    }

    // One biomass point billed to the mind; a full womb hatches.
    static void grow(ServerLevel level, Mob womb, UUID mindId) {
        int paid = paidBiomass(womb);
        // Already-full wombs are not charged again. This lets a hatch that failed earlier be
        // retried for free on a later round.
        if (paid < HATCH_BIOMASS) {
            HiveWorldData data = HiveWorldData.get(level.getServer().overworld());
            // A failed deduction leaves the count unchanged. For example, with cost 5 and balance
            // 3, the womb waits. With paid 9, cost 5 and balance 7, the balance drops to 2, the
            // count reaches 10, and the womb hatches in the same call.
            if (!data.tryDeductMindInfectionPoints(mindId, Math.max(0, HiveConfig.CALAMITY_NUTRIENT_PER_BIOMASS.get()))) return;
            womb.getPersistentData().putInt(CalamityDeploymentService.MANAGED_WOMB_PAID_TAG, ++paid);
        }
        if (paid >= HATCH_BIOMASS) hatch(level, womb, mindId);
    }

    private static void hatch(ServerLevel level, Mob womb, UUID mindId) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(HATCH_ID)).orElse(null);
        // If the type is missing or does not create a Mob, nothing happens and the womb keeps its
        // full count for a retry.
        if (type == null || !(type.create(level) instanceof Mob calamity)) return;
        calamity.moveTo(womb.getX(), womb.getY(), womb.getZ(), womb.getYRot(), 0.0F);
        // A womb with a player owner hatches a helper bound to that player and mind; otherwise the
        // calamity is only affiliated with the mind.
        UUID owner = MindIdentityManager.getHelperOwnerPlayerId(womb);
        if (owner != null) MindIdentityManager.markHelperForMind(calamity, mindId, owner);
        else MindAffiliationManager.markDeployed(calamity, mindId);
        // The womb is discarded only after the calamity is actually in the world, so a rejected
        // spawn leaves the womb to try again.
        if (!level.addFreshEntity(calamity)) return;
        womb.discard();
        // The notice goes to the owner's action bar, and only if they are online.
        ServerPlayer player = owner == null ? null : level.getServer().getPlayerList().getPlayer(owner);
        if (player != null) {
            player.displayClientMessage(Component.translatable("spore_ai.calamity.hatched",
                    SporeEntityCatalog.displayName(HATCH_ID)).withStyle(ChatFormatting.ITALIC), true);
        }
    }

    public static Mob findWomb(MinecraftServer server, UUID mindId) {
        if (server == null || mindId == null) return null;
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                // Returns the first live match in level and entity iteration order.
                if (entity instanceof Mob mob && mob.isAlive() && mindId.equals(wombMind(mob))) return mob;
            }
        }
        return null;
    }

    static UUID wombMind(Entity entity) {
        // Both the tag and the stored UUID are required; a tagged entity without the UUID yields
        // null and is ignored by the tick scan.
        return entity.getTags().contains(CalamityDeploymentService.MANAGED_WOMB_TAG)
                && entity.getPersistentData().hasUUID(CalamityDeploymentService.MANAGED_WOMB_MIND_TAG)
                ? entity.getPersistentData().getUUID(CalamityDeploymentService.MANAGED_WOMB_MIND_TAG) : null;
    }

    public static int paidBiomass(Entity womb) {
        // A womb that never had the key reads as zero paid biomass.
        return womb.getPersistentData().getInt(CalamityDeploymentService.MANAGED_WOMB_PAID_TAG);
    }

    static int startThreshold(int wombMinimum, int baseCost) {
        // For example, a womb minimum of 50 with a base cost of 30 gives 50; a minimum of -5 with
        // a cost of 30 gives 30.
        return Math.max(Math.max(0, wombMinimum), Math.max(0, baseCost));
    }

    static long cooldownEnd(long now, int minutes) {
        // A minute is 1200 ticks: 5 minutes from tick 1000 ends at tick 7000, and a negative
        // setting ends the cooldown immediately.
        return now + Math.max(0, minutes) * 1200L;
    }

    static String prompt(String mindName, int nutrients, int paid, int perBiomass) {
        // For example, paid 3, cost 2 and balance 5 gives "biomass 3/10, the next point costs 2
        // nutrients, balance 5 (enough)".
        return "Mind " + mindName + " is growing a calamity womb: biomass " + paid + "/" + HATCH_BIOMASS
                + ", the next point costs " + perBiomass + " nutrients, balance " + nutrients
                + (nutrients >= perBiomass ? " (enough)" : " (insufficient)") + ". Feed the womb one more biomass point?";
    }

    // {"cultivate":true|false}; null when the reply gives no verdict.
    static Boolean cultivateAnswer(String reply) {
        // With no usable JSON object, or a cultivate value that is missing or not a primitive, the
        // result is null.
        JsonObject json = WishIntentGuard.jsonObject(reply);
        JsonElement value = json == null ? null : json.get("cultivate");
        if (value == null || !value.isJsonPrimitive()) return null;
        // " TRUE " gives true, "false" gives false, while "yes" or 1 (read as "1") give null.
        String text = value.getAsString().strip().toLowerCase(Locale.ROOT);
        return text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null;
    }
}
