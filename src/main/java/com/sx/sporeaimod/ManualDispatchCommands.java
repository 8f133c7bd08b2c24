/*
 * Registers the operator-only dispatch subcommands and runs each one for the mind the calling
 * player has active. Every command first resolves that mind and fails with a translated message
 * when there is none. Unit and calamity names are matched through the entity catalog and given the
 * spore namespace when they lack one. Units are paid up front from the mind's nutrients, and the
 * share for any unit that did not spawn is put back. Calamities check the cooldown here and leave
 * the deployment, including the cost reported back, to the deployment service. Handlers return 1
 * on success and 0 on failure.
 */
package com.sx.sporeaimod;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

// /sporeai dispatch: an operator sends the active mind's units or a calamity by hand, paid from the mind's
// nutrients with the same rules as a wish (calamity cooldown, womb cultivation, deep water); status shows them.
public final class ManualDispatchCommands {
    static final int MAX_UNITS = 16;

    private ManualDispatchCommands() {
    }

    /**
     * Permission level 2 gates the whole subtree. The calamity id takes the rest of the input, so
     * multi-word names work. The unit id is one word followed by an optional count from 1 to
     * MAX_UNITS, which defaults to 1.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.literal("dispatch")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("status").executes(ctx -> status(ctx.getSource())))
                .then(Commands.literal("calamity")
                        .then(Commands.argument("id", StringArgumentType.greedyString())
                                .executes(ctx -> calamity(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
                .then(Commands.literal("unit")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .executes(ctx -> units(ctx.getSource(), StringArgumentType.getString(ctx, "id"), 1))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1, MAX_UNITS))
                                        .executes(ctx -> units(ctx.getSource(), StringArgumentType.getString(ctx, "id"),
                                                IntegerArgumentType.getInteger(ctx, "count"))))));
    }

    private static int status(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) return fail(source, "spore_ai.dispatch.no_mind");
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        Mob womb = CalamityCultivationRuntime.findWomb(player.server, mindId);
        long now = player.serverLevel().getGameTime();
        // The arguments in order are: mind name, nutrients, seconds left on the calamity cooldown,
        // seconds left on the war calamity cooldown, and the womb's paid biomass over the hatch
        // target (or a dash when the mind has no womb).
        source.sendSuccess(() -> Component.translatable("spore_ai.dispatch.status",
                MindIdentityManager.getDisplayName(player.server, mindId), data.getMindInfectionPoints(mindId),
                remainingSeconds(now, data.getCalamityCooldownUntil(mindId)),
                remainingSeconds(now, data.getWarCalamityCooldownUntil(mindId)),
                womb == null ? "-" : CalamityCultivationRuntime.paidBiomass(womb) + "/" + CalamityCultivationRuntime.HATCH_BIOMASS), false);
        return 1;
    }

    private static int calamity(CommandSourceStack source, String raw) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) return fail(source, "spore_ai.dispatch.no_mind");
        String id = calamityId(raw);
        if (id == null) return fail(source, "spore_ai.dispatch.not_calamity", raw);
        ServerLevel level = player.serverLevel();
        // Deployment is attempted only once the cooldown has run out; any remaining wait is
        // reported in whole seconds.
        long wait = remainingSeconds(level.getGameTime(),
                HiveWorldData.get(player.server.overworld()).getCalamityCooldownUntil(mindId));
        if (wait > 0) return fail(source, "spore_ai.dispatch.cooldown", wait);
        CalamityDeploymentService.Runtime.Result result = CalamityDeploymentService.Runtime.deploy(DeploymentPurpose.PERSONAL,
                level, player, mindId, MindIdentityManager.findMindEntity(player.server, mindId), null, id, null,
                false, null, null, true);
        if (!result.success()) return fail(source, "spore_ai.dispatch.failed", id);
        source.sendSuccess(() -> Component.translatable("spore_ai.dispatch.calamity",
                SporeEntityCatalog.displayName(result.unitId()), result.cost()), false);
        return 1;
    }

    // Allowed units as the player's helpers; units that fail to spawn are refunded.
    private static int units(CommandSourceStack source, String raw, int count) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) return fail(source, "spore_ai.dispatch.no_mind");
        String id = unitId(raw, HiveConfig.ALLOWED_SUMMONS.get());
        ResourceLocation key = id == null ? null : ResourceLocation.tryParse(id);
        EntityType<?> type = key == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(key).orElse(null);
        // Cost is the per-unit price times the count, so 5 per unit times 3 gives 15. A unit with
        // no positive price is reported as not allowed.
        int cost = id == null ? 0 : UnitNutrientCostService.cost(id) * count;
        if (type == null || cost <= 0) return fail(source, "spore_ai.dispatch.not_allowed", raw);
        HiveWorldData data = HiveWorldData.get(player.server.overworld());
        // The full cost is taken before spawning. When the mind cannot pay, nothing spawns and the
        // message shows the cost and the current balance.
        if (!data.tryDeductMindInfectionPoints(mindId, cost)) {
            return fail(source, "spore_ai.dispatch.no_nutrients",
                    cost, data.getMindInfectionPoints(mindId));
        }
        int spawned = HivemindAIController.spawnHelpers(player, mindId, type, count);
        // Only spawned units are paid for. With a cost of 15 for 3 units and 2 spawned, paid is 15
        // / 3 * 2 = 10, and 5 goes back to the balance.
        int paid = cost / count * spawned;
        data.setMindInfectionPoints(mindId, data.getMindInfectionPoints(mindId) + cost - paid);
        source.sendSuccess(() -> Component.translatable("spore_ai.dispatch.units",
                SporeEntityCatalog.displayName(id), spawned, paid), false);
        return spawned > 0 ? 1 : 0;
    }

    // A known calamity id for the name, alias or id, else null.
    static String calamityId(String raw) {
        String id = SporeEntityCatalog.fuzzyMatchId(raw);
        // Names without a namespace are placed under spore so they compare against full ids.
        if (!id.contains(":")) id = "spore:" + id;
        return CalamityDeploymentService.isKnownCalamityId(id) ? id : null;
    }

    // An allowed ordinary unit (calamities go through the calamity command), else null.
    static String unitId(String raw, List<? extends String> allowed) {
        String id = SporeEntityCatalog.fuzzyMatchId(raw);
        if (!id.contains(":")) id = "spore:" + id;
        // This copy is never reassigned, because the lambda below can only capture an effectively
        // final variable.
        String clean = id;
        // Calamity ids are rejected even when they are listed. Each allowed entry goes through the
        // same fuzzy match before the equality test.
        return !CalamityDeploymentService.isKnownCalamityId(clean)
                && allowed.stream().map(SporeEntityCatalog::fuzzyMatchId).anyMatch(clean::equals) ? clean : null;
    }

    // Whole seconds left, rounded up; 0 when ready.
    static long remainingSeconds(long now, long until) {
        // Ticks become seconds at 20 per second, rounded up, so 41 ticks left gives (41 + 19) / 20
        // = 3.
        return now >= until ? 0L : Math.max(1L, (until - now + 19L) / 20L);
    }

    private static int fail(CommandSourceStack source, String key, Object... args) {
        source.sendFailure(Component.translatable(key, args));
        return 0;
    }
}
