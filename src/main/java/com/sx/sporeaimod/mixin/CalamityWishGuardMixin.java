/*
 * Cancels the controller's wish-calamity execution before it runs, in one of two cases. The first
 * is when the player's active mind is still on calamity cooldown. The second is when a living
 * helper of the requested entity type, owned by that player, already stands in a box grown by 128
 * blocks around them. Either case shows an italic action-bar message and returns an empty Result;
 * otherwise the original method runs unchanged.
 */
package com.sx.sporeaimod.mixin;

import com.sx.sporeaimod.CalamityDeploymentService;
import com.sx.sporeaimod.HiveWorldData;
import com.sx.sporeaimod.MindIdentityManager;
import com.sx.sporeaimod.SporeEntityCatalog;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.sx.sporeaimod.HivemindAIController")
public abstract class CalamityWishGuardMixin {

    @Inject(method = "executeWishCalamity", at = @At("HEAD"), cancellable = true)
    private static void sporeai$preventDuplicateCalamity(
            ServerPlayer player,
            String calamityId,
            boolean allowOverdraft,
            boolean playerChatOrigin,
            CallbackInfoReturnable<CalamityDeploymentService.Runtime.Result> cir
    ) {
        // Missing or blank input is not cancelled here, so the original method handles it.
        if (player == null || calamityId == null || calamityId.isBlank()) return;
        UUID activeMind = MindIdentityManager.resolveActiveMind(player);
        if (activeMind != null) {
            long now = player.serverLevel().getGameTime();
            // The cooldown is read from overworld data keyed by mind, while the current time comes
            // from the player's own level.
            long cooldownUntil = HiveWorldData.get(player.serverLevel().getServer().overworld()).getCalamityCooldownUntil(activeMind);
            // For example, 41 ticks left gives (41 + 19) / 20 = 3 seconds, and Math.max keeps the
            // shown value at least 1.
            if (now < cooldownUntil) {
                // Remaining ticks rounded up to whole seconds
                long remainingSeconds = Math.max(1L, (cooldownUntil - now + 19L) / 20L);
                player.displayClientMessage(Component.translatable("spore_ai.text.d13f32915f96", remainingSeconds).withStyle(ChatFormatting.ITALIC), true);
                // Setting a return value on this cancellable HEAD injection skips the original
                // method body.
                cir.setReturnValue(CalamityDeploymentService.Runtime.Result.none());
                return;
            }
        }
        String cleanId = SporeEntityCatalog.fuzzyMatchId(calamityId);
        if (cleanId == null || cleanId.isBlank()) return;
        // Lowercasing makes the generic-request checks below case-insensitive.
        cleanId = cleanId.trim().toLowerCase(Locale.ROOT);
        // Generic calamity requests map to the default calamity entity
        if (cleanId.equals("true") || cleanId.equals("yes") || cleanId.equals("calamity") || cleanId.contains("\u707e\u5384")) {
            cleanId = "spore:sieger";
        }
        // Bare ids get the spore namespace, so "sieger" becomes "spore:sieger".
        if (!cleanId.contains(":")) {
            cleanId = "spore:" + cleanId;
        }

        ResourceLocation requested = ResourceLocation.tryParse(cleanId);
        // Unparsable or unregistered ids let the original method run instead of being blocked.
        if (requested == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(requested)) return;

        AABB area = player.getBoundingBox().inflate(128.0);
        // A mob counts only if its exact type key matches, it is alive, and the player owns it as
        // a helper.
        boolean alreadyActive = !player.serverLevel().getEntitiesOfClass(Mob.class, area, mob -> {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
            return id != null && id.equals(requested)
                    && mob.isAlive()
                    && MindIdentityManager.isOwnedHelper(mob, player);
        }).isEmpty();

        // Only a duplicate cancels the call; otherwise the deployment proceeds.
        if (alreadyActive) {
            Component name = SporeEntityCatalog.displayName(cleanId);
            player.displayClientMessage(Component.translatable("spore_ai.text.225d32b44e7c", name).withStyle(ChatFormatting.ITALIC), true);
            cir.setReturnValue(CalamityDeploymentService.Runtime.Result.none());
        }
    }
}
