/*
 * Builds two command trees, /sporeai and /sporemind, when the command registration event fires,
 * and handles each leaf with an inline lambda or a private static helper. Almost every handler
 * starts from the calling player's active mind, resolved through MindIdentityManager. It then
 * reads or writes state that HiveWorldData, MultiMindWorldData and MindAIAccessWorldData fetch
 * from the overworld, so the values are shared across dimensions. AI routing changes go through
 * MindAIProfileSelectionService with a revision read just before the call, and editor rights go
 * through MindAIProfilePermissionService. Results reach the sender through sendSuccess or
 * sendFailure. Handlers return 1 on success and 0 on failure, except that some /sporeai leaves
 * return 1 even after a failure message and the mind listing returns its count.
 */
package com.sx.sporeaimod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sx.sporeaimod.ai.MindAIProfilePermissionMode;
import com.sx.sporeaimod.ai.MindAIRoutingProfileCatalog;
import com.sx.sporeaimod.ai.MindAIRoutingProfileConfig;
import com.sx.sporeaimod.ai.MindAIRoutingRuntime;
import com.sx.sporeaimod.ai.MindAIRoutingSelection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "spore_ai")
public class SporeCommands {
    /**
     * Runs whenever the server builds its command dispatcher, and declares both trees in full each
     * time.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Under /sporeai, the ManualDispatchCommands subtree is attached first with whatever
        // requirements it declares itself; every other leaf in this tree requires permission level
        // 2. summon_initial_mind and summon_proto share one handler. recover takes a greedy string
        // so the mind query may contain spaces, which means it must stay the last argument of its
        // branch.
        dispatcher.register(Commands.literal("sporeai")
            .then(ManualDispatchCommands.build())
            
            // 好感度设置
            .then(Commands.literal("affection")
                .requires(source -> source.hasPermission(2)) // 要求 OP 权限
                .then(Commands.argument("value", DoubleArgumentType.doubleArg(-100.0, 200.0))
                    .executes(context -> {
                        // getPlayerOrException throws CommandSyntaxException when the sender is
                        // not a player, such as the console or a command block. This leaf
                        // therefore only works for players, and that exception aborts it before
                        // the try block is reached.
                        ServerPlayer player = context.getSource().getPlayerOrException();
                        // Brigadier has already rejected values outside -100 to 200 before this
                        // lambda runs.
                        double val = DoubleArgumentType.getDouble(context, "value");
                        
                        // Everything from the reflective lookup to the world-data write sits in
                        // one try. Any failure, such as a missing method or field, an invocation
                        // error or a null mind object, skips the remaining steps and is reported
                        // with the exception message instead.
                        try {
                            // getDeclaredMethod only finds getMind if it is declared directly on
                            // HivemindAIController with exactly one ServerPlayer parameter;
                            // setAccessible lets it be called whatever its access modifier.
                            Method getMindMethod = HivemindAIController.class.getDeclaredMethod("getMind", ServerPlayer.class);
                            getMindMethod.setAccessible(true);
                            // A null receiver is accepted only for a static method, so this call
                            // relies on getMind being static.
                            Object mindObj = getMindMethod.invoke(null, player);
                            
                            // getDeclaredField looks only at the runtime class of the mind object
                            // and not at its superclasses, so the affection field must be declared
                            // on that exact class.
                            Field affectionField = mindObj.getClass().getDeclaredField("affection");
                            affectionField.setAccessible(true);
                            Object affectionObj = affectionField.get(mindObj);
                            // Unlike the field lookup, getMethod finds public methods including
                            // inherited ones. It needs a primitive double parameter, which matches
                            // the autoboxed val passed to invoke below.
                            Method setMethod = affectionObj.getClass().getMethod("set", double.class);
                            setMethod.invoke(affectionObj, val);

                            // Besides the live affection value, the same number is stored in
                            // HiveWorldData under the player's active mind and the player's UUID.
                            // This write only happens if the reflective update above succeeded.
                            HiveWorldData data = HiveWorldData.get(player.serverLevel().getServer().overworld());
                            UUID mindId = MindIdentityManager.resolveActiveMind(player);
                            data.setStoredAffection(mindId, player.getUUID(), val);
                            
                            context.getSource().sendSuccess(() -> Component.translatable("spore_ai.text.0ef7b00de44f", val), true);
                        } catch (Exception e) {
                            context.getSource().sendFailure(Component.translatable("spore_ai.text.26fb6aeda0ae", e.getMessage()));
                        }
                        // Returns 1 on both paths, so the command's numeric result does not show
                        // whether the update failed.
                        return 1;
                    }))
            )

            // 点数设置
            .then(Commands.literal("nutrients")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("amount", IntegerArgumentType.integer(0, 1000000))
                    .executes(context -> {
                        ServerPlayer player = context.getSource().getPlayerOrException();
                        int amount = IntegerArgumentType.getInteger(context, "amount");
                        HiveWorldData data = HiveWorldData.get(player.serverLevel().getServer().overworld());
                        // The points are overwritten, not added to. Setting 500 leaves exactly 500
                        // whatever the previous balance was, and the range 0 to 1,000,000 was
                        // already enforced by the argument type.
                        data.setPlayerPoints(player.getUUID(), amount);
                        context.getSource().sendSuccess(() -> Component.translatable("spore_ai.text.25ee96764cd3", amount), true);
                        return 1;
                    }))
            )

            // 感染点数设置
            .then(Commands.literal("hivepts")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("amount", IntegerArgumentType.integer(0, 1000000))
                    .executes(context -> {
                        ServerPlayer player = context.getSource().getPlayerOrException();
                        int amount = IntegerArgumentType.getInteger(context, "amount");
                        
                        // The balance is replaced in two steps: first the full current balance is
                        // deducted, then the requested amount is added. With a balance of 40 and
                        // an argument of 100, 40 is deducted and then 100 added, leaving 100
                        // provided the deduction empties the balance.
                        HiveBrain.INSTANCE.deductInfectionPoints(player, HiveBrain.INSTANCE.infectionPoints(player), true);
                        HiveBrain.INSTANCE.addInfectionPoints(player, amount);
                        
                        context.getSource().sendSuccess(() -> Component.translatable("spore_ai.text.86836b85cc6c", amount), true);
                        return 1;
                    }))
            )

            // 洗掉记忆和初始化状态
            .then(Commands.literal("reset")
                .requires(source -> source.hasPermission(2))
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    UUID mindId = MindIdentityManager.resolveActiveMind(player);
                    // The wipe targets only the player's active mind, resolved just above, and
                    // uses the player's current level as the world context.
                    HivemindAIController.wipeMemoryAndReset(player.serverLevel(), mindId);
                    context.getSource().sendSuccess(() -> Component.translatable("spore_ai.text.bdc96d100a76"), true);
                    return 1;
                })
            )

            // 召唤初始心智
            .then(Commands.literal("summon_initial_mind")
                .requires(source -> source.hasPermission(2))
                .executes(context -> summonInitialMind(context.getSource())))

            // 旧命令名，行为与 summon_initial_mind 相同。
            .then(Commands.literal("summon_proto")
                .requires(source -> source.hasPermission(2))
                .executes(context -> summonInitialMind(context.getSource())))

            // 心智紧急恢复入口。
            .then(Commands.literal("recover")
                .requires(s -> s.hasPermission(2))
                .then(Commands.argument("mind", StringArgumentType.greedyString())
                    .executes(ctx -> MindEmergencyRecoveryService.recover(ctx.getSource(), StringArgumentType.getString(ctx, "mind")))))

            .then(Commands.literal("recover_totem")
                .requires(source -> source.hasPermission(2))
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    HiveWorldData data = HiveWorldData.get(player.serverLevel().getServer().overworld());
                    // 使用当前绑定的心智。
                    UUID activeMindId = MindIdentityManager.resolveActiveMind(player);
                    // The totem is only offered while this mind's metamorphosis state equals
                    // STATE_HUMAN; any other state falls through to the failure message at the
                    // end.
                    if (data.getMetaState(activeMindId) == MetamorphosisManager.STATE_HUMAN) {
                        boolean found = false;
                        // Scans every loaded entity in every dimension for a HumanoidMindEntity
                        // carrying this mind ID, so the cost grows with the total entity count.
                        for (ServerLevel sl : player.server.getAllLevels()) {
                            for (Entity e : sl.getAllEntities()) {
                                if (e instanceof HumanoidMindEntity && activeMindId.equals(MindIdentityManager.ensureMindId(e))) { found = true; break; }
                            }
                            // The inner break only leaves the entity loop; without this second
                            // break the outer loop would keep scanning the remaining dimensions
                            // after a match.
                            if (found) break;
                        }
                        
                        // A totem is issued when no body for the mind is loaded anywhere, or when
                        // the mind is already flagged dormant. The flag is set to true first, so
                        // running the command again while dormant produces another totem each
                        // time.
                        if (!found || data.isMindGirlDormant(activeMindId)) {
                            data.setMindGirlDormant(activeMindId, true);
                            ItemStack totem = new ItemStack(Sporeai.HIVE_TOTEM.get());
                            // The custom data tag records the dormant flag and the mind UUID as a
                            // string, tying this item stack to one specific mind.
                            CompoundTag tag = new CompoundTag();
                            tag.putBoolean("mind_girl_dormant", true);
                            tag.putString("mind_id", activeMindId.toString());
                            totem.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                            totem.set(DataComponents.CUSTOM_NAME, Component.translatable("spore_ai.text.0972b49dc06e").withStyle(ChatFormatting.ITALIC));
                            // Inventory.add returns false when the stack could not be placed. The
                            // totem is then dropped in the world at the player instead of being
                            // lost.
                            if (!player.getInventory().add(totem)) player.drop(totem, false);
                            context.getSource().sendSuccess(() -> Component.translatable("spore_ai.text.91949f9b9e5b"), true);
                        } else {
                            // Reached when a body for this mind is still loaded and the mind is
                            // not dormant.
                            context.getSource().sendFailure(Component.translatable("spore_ai.text.72f4fe200f5c"));
                        }
                    } else {
                        context.getSource().sendFailure(Component.translatable("spore_ai.text.4403dff5d98b"));
                    }
                    return 1;
                })
            )

            // 召唤献祭者：固定 Variant=0，标记为和平协助者，并取消攻击与移动能力。
            .then(Commands.literal("summon_sacrificer")
                .requires(s -> s.hasPermission(2))
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    ServerLevel level = player.serverLevel();
                    // The entity type is looked up by its namespaced registry ID rather than
                    // through a compile-time reference.
                    EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("spore:delusioner"));
                    if (type != null) {
                        Entity spawned = type.create(level);
                        // Only a Mob continues. For any other entity nothing is spawned, no
                        // message is sent and the command still returns 1.
                        if (spawned instanceof Mob sacrificer) {
                            // Variant is set by round-tripping the whole entity through NBT: save
                            // every field, overwrite Variant with 0, then load the tag back. This
                            // works without knowing the concrete entity class.
                            CompoundTag tag = new CompoundTag();
                            sacrificer.saveWithoutId(tag);
                            tag.putInt("Variant", 0);
                            sacrificer.load(tag);

                            Vec3 lookVec = player.getLookAngle();
                            // The offset uses only the horizontal parts of the look vector, so the
                            // spawn keeps the player's Y and comes closer when the player looks up
                            // or down. At 60 degrees of pitch the horizontal length is 0.5, giving
                            // a 1-block offset instead of 2, and looking straight down places it
                            // at the player's own position.
                            Vec3 spawnPos = player.position().add(lookVec.x * 2.0, 0.0, lookVec.z * 2.0);
                            // Adding 180 degrees to the player's yaw turns the sacrificer back
                            // toward the player, and its pitch is levelled at 0.
                            sacrificer.moveTo(spawnPos.x, spawnPos.y, spawnPos.z, player.getYRot() + 180.0F, 0.0F);

                            MindIdentityManager.markHelper(sacrificer, player);
                            sacrificer.addTag("spore_sacrificer");
                            sacrificer.addTag("spore_peaceful_helper");
                            // Each attribute is null-checked because a mob type need not register
                            // every attribute. Attack damage and movement speed go to 0 and
                            // knockback resistance goes to 1, its full value, so the mob deals no
                            // attack damage, cannot walk and is not pushed back by hits.
                            AttributeInstance damageAttr = sacrificer.getAttribute(Attributes.ATTACK_DAMAGE);
                            if (damageAttr != null) damageAttr.setBaseValue(0.0);
                            AttributeInstance speedAttr = sacrificer.getAttribute(Attributes.MOVEMENT_SPEED);
                            if (speedAttr != null) speedAttr.setBaseValue(0.0);
                            AttributeInstance kbResistAttr = sacrificer.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
                            if (kbResistAttr != null) kbResistAttr.setBaseValue(1.0);
                            // Limits of 360 degrees for both yaw and pitch let the head snap to
                            // the player in one step instead of turning gradually.
                            sacrificer.getLookControl().setLookAt(player, 360.0F, 360.0F);

                            // The entity is added only after its variant, position, tags and
                            // attributes are set, so it enters the world already configured.
                            level.addFreshEntity(sacrificer);
                            context.getSource().sendSuccess(() -> Component.translatable("spore_ai.text.cf9bbe2ff52e"), true);
                        }
                    }
                    return 1;
                }))
        );
        
        // Under /sporemind, current, list and both bind forms carry no permission requirement,
        // while rename, unit inspect and the whole ai branch require level 2; MindConflictCommands
        // supplies its own subtree. Within ai, each permission mode literal maps to one
        // MindAIProfilePermissionMode constant. Each grant/revoke pair shares one handler and is
        // told apart by a boolean.
        dispatcher.register(Commands.literal("sporemind")
            .then(Commands.literal("current")
                .executes(context -> showCurrentMind(context.getSource())))
            .then(Commands.literal("list")
                .executes(context -> listMinds(context.getSource())))
            .then(Commands.literal("bind")
                .then(Commands.literal("nearest")
                    .executes(context -> bindNearestMind(context.getSource())))
                .then(Commands.argument("mind", StringArgumentType.greedyString())
                    .executes(context -> bindMind(context.getSource(), StringArgumentType.getString(context, "mind")))))
            .then(Commands.literal("rename")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("name", StringArgumentType.greedyString())
                    .executes(context -> renameMind(context.getSource(), StringArgumentType.getString(context, "name")))))
            .then(Commands.literal("unit")
                .then(Commands.literal("inspect")
                    .requires(source -> source.hasPermission(2))
                    .then(Commands.argument("entity", EntityArgument.entity())
                    .executes(context -> inspectUnitAffiliation(
                        context.getSource(),
                        EntityArgument.getEntity(context, "entity"))))))
            .then(MindConflictCommands.build())
            .then(Commands.literal("ai")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("current")
                    .executes(context -> showMindAIRouting(context.getSource())))
                .then(Commands.literal("profiles")
                    .executes(context -> listMindAIProfiles(context.getSource())))
                .then(Commands.literal("set")
                    .then(Commands.argument("providerProfile", StringArgumentType.word())
                        .then(Commands.argument("requestProfile", StringArgumentType.word())
                            .executes(context -> setMindAIRouting(
                                context.getSource(),
                                StringArgumentType.getString(context, "providerProfile"),
                                StringArgumentType.getString(context, "requestProfile"))))))
                .then(Commands.literal("clear")
                    .executes(context -> clearMindAIRouting(context.getSource())))
                .then(Commands.literal("reload")
                    .executes(context -> reloadMindAIProfiles(context.getSource())))
                .then(Commands.literal("permission")
                    .then(Commands.literal("mode")
                        .then(Commands.literal("op_only")
                            .executes(context -> setMindAIPermissionMode(context.getSource(), MindAIProfilePermissionMode.OP_ONLY)))
                        .then(Commands.literal("global_allowlist")
                            .executes(context -> setMindAIPermissionMode(context.getSource(), MindAIProfilePermissionMode.GLOBAL_ALLOWLIST)))
                        .then(Commands.literal("per_mind_allowlist")
                            .executes(context -> setMindAIPermissionMode(context.getSource(), MindAIProfilePermissionMode.PER_MIND_ALLOWLIST)))
                        .then(Commands.literal("hybrid")
                            .executes(context -> setMindAIPermissionMode(context.getSource(), MindAIProfilePermissionMode.HYBRID))))
                    .then(Commands.literal("global")
                        .then(Commands.literal("grant")
                            .then(Commands.argument("player", EntityArgument.player())
                                .executes(context -> setGlobalMindAIEditor(context.getSource(), EntityArgument.getPlayer(context, "player"), true))))
                        .then(Commands.literal("revoke")
                            .then(Commands.argument("player", EntityArgument.player())
                                .executes(context -> setGlobalMindAIEditor(context.getSource(), EntityArgument.getPlayer(context, "player"), false)))))
                    .then(Commands.literal("mind")
                        .then(Commands.literal("grant")
                            .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("mindId", StringArgumentType.word())
                                    .executes(context -> setPerMindAIEditor(context.getSource(), EntityArgument.getPlayer(context, "player"), StringArgumentType.getString(context, "mindId"), true)))))
                        .then(Commands.literal("revoke")
                            .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("mindId", StringArgumentType.word())
                                    .executes(context -> setPerMindAIEditor(context.getSource(), EntityArgument.getPlayer(context, "player"), StringArgumentType.getString(context, "mindId"), false)))))
                        .then(Commands.literal("list")
                            .executes(context -> listMindAIPermissions(context.getSource())))
                        .then(Commands.literal("check")
                            .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("mindId", StringArgumentType.word())
                                    .executes(context -> checkMindAIPermission(
                                        context.getSource(),
                                        EntityArgument.getPlayer(context, "player"),
                                        StringArgumentType.getString(context, "mindId"))))))))));
    }


    /**
     * Passes source.getPlayer(), which is null when the sender is not a player, so in that case
     * the description is built with no viewing player. The result is shown only to the sender.
     */
    private static int inspectUnitAffiliation(CommandSourceStack source, Entity entity) {
        Component description = MindAffiliationInspection.describe(source.getServer(), source.getPlayer(), entity);
        source.sendSuccess(() -> description, false);
        return 1;
    }

    /**
     * 查看当前心智的 AI 路由选择。
     */
    private static int showMindAIRouting(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        // When no active mind resolves, the command fails before any world data is read.
        if (mindId == null) {
            source.sendFailure(Component.translatable("spore_ai.text.dd90c831da26"));
            return 0;
        }

        HiveWorldData data = HiveWorldData.get(source.getServer().overworld());
        MindAIRoutingSelection selection = data.getMindAIRoutingSelection(mindId);
        // A missing selection and a blank ID both display as global. For example, a selection with
        // provider fast and a blank request shows fast and global.
        String provider = selection != null && !selection.providerProfileId().isBlank()
                ? selection.providerProfileId() : "global";
        String request = selection != null && !selection.requestProfileId().isBlank()
                ? selection.requestProfileId() : "global";
        String mindName = data.getMindName(mindId);

        source.sendSuccess(() -> Component.translatable("spore_ai.text.aecbacc8f152", mindName, MindIdentityManager.shortId(mindId), provider, request), false);
        return 1;
    }

    /**
     * 列出服务器级 Provider/Request Profile ID。
     */
    private static int listMindAIProfiles(CommandSourceStack source) {
        // Reads the catalog as currently loaded, without reloading it. An empty key set shows a
        // placeholder saying only global can be used; otherwise the IDs are joined with commas in
        // the map's key order.
        MindAIRoutingProfileCatalog catalog = MindAIRoutingProfileConfig.get();
        String providers = catalog.providerProfiles().keySet().isEmpty()
                ? "(无，仅可使用 global)" : String.join(", ", catalog.providerProfiles().keySet());
        String requests = catalog.requestProfiles().keySet().isEmpty()
                ? "(无，仅可使用 global)" : String.join(", ", catalog.requestProfiles().keySet());
        source.sendSuccess(() -> Component.translatable("spore_ai.text.1463f9fe380f", providers), false);
        source.sendSuccess(() -> Component.translatable("spore_ai.text.96018f85c022", requests), false);
        source.sendSuccess(() -> Component.translatable("spore_ai.text.9adfea6d189c"), false);
        return 1;
    }

    /**
     * OP 将当前心智绑定到指定 Provider/Request Profile ID 组合；空 ID 继承全局默认。
     */
    private static int setMindAIRouting(CommandSourceStack source, String providerProfile, String requestProfile) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) {
            source.sendFailure(Component.translatable("spore_ai.text.dd90c831da26"));
            return 0;
        }

        // Both arguments go through alias normalisation, so global, inherit, - and 默认 become the
        // empty ID, which means inheriting the global default.
        String providerId = normalizeAIProfileArgument(providerProfile);
        String requestId = normalizeAIProfileArgument(requestProfile);
        HiveWorldData data = HiveWorldData.get(source.getServer().overworld());
        // The revision is read immediately before the mutation and passed as the expected value.
        // If another change lands in between, the service can report STALE_REVISION, and the
        // player is told to rerun the command.
        long expectedRevision = data.getMindAIRoutingRevision(mindId);

        MindAIProfileMutationResult result = MindAIProfileSelectionService.mutateSelection(
                player,
                mindId,
                providerId,
                requestId,
                expectedRevision);
        // Any failure is turned into a message by sendMindAIRoutingMutationFailure, which also
        // supplies the 0 return value.
        if (!result.success()) {
            return sendMindAIRoutingMutationFailure(source, result);
        }

        // Empty IDs are shown as global, so the message matches what the current subcommand
        // displays.
        String providerDisplay = providerId.isBlank() ? "global" : providerId;
        String requestDisplay = requestId.isBlank() ? "global" : requestId;
        source.sendSuccess(() -> Component.translatable("spore_ai.text.f95d0f7889ea", providerDisplay, requestDisplay), true);
        return 1;
    }

    /**
     * OP 清除当前心智的局部路由覆盖，完全依赖全局默认配置。
     */
    private static int clearMindAIRouting(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) {
            source.sendFailure(Component.translatable("spore_ai.text.dd90c831da26"));
            return 0;
        }

        HiveWorldData data = HiveWorldData.get(source.getServer().overworld());
        long expectedRevision = data.getMindAIRoutingRevision(mindId);
        // Clearing is the same mutation with both IDs empty. It is equivalent to setting global
        // global and goes through the same service call and failure handling.
        MindAIProfileMutationResult result = MindAIProfileSelectionService.mutateSelection(
                player,
                mindId,
                "",
                "",
                expectedRevision);
        if (!result.success()) {
            return sendMindAIRoutingMutationFailure(source, result);
        }
        source.sendSuccess(() -> Component.translatable("spore_ai.text.37556613e132"), true);
        return 1;
    }

    /**
     * The switch expression has no default branch, so the compiler requires a case for every
     * reason constant; adding a new constant breaks the build until it is mapped here. OK only
     * appears if the service reports failure with that reason. The messages are literal strings
     * with § colour codes, not translation keys.
     */
    private static int sendMindAIRoutingMutationFailure(
            CommandSourceStack source,
            MindAIProfileMutationResult result) {
        String message = switch (result.reason()) {
            case PROFILE_NOT_FOUND -> "§c[AI 路由] Profile 不存在。请使用 /sporemind ai profiles 查看可用 ID。";
            case STALE_REVISION -> "§e[AI 路由] 配置刚被其他管理员修改，请重新执行命令。";
            case ARCHIVED_MIND -> "§c[AI 路由] 归档心智为只读状态，不能修改 AI 配置。";
            case NO_PERMISSION -> "§c[AI 路由] 你没有修改这个心智 AI 配置的权限。";
            case MIND_NOT_FOUND -> "§c[AI 路由] 找不到这个心智。";
            case INVALID_REQUEST -> "§c[AI 路由] Profile ID 无效，只允许 1–64 位字母、数字、点、下划线或短横线。";
            case OK -> "§c[AI 路由] 未知修改失败。";
        };
        source.sendFailure(Component.literal(message));
        return 0;
    }

    /**
     * 热重载全局 AI Profile 配置。
     */
    private static int reloadMindAIProfiles(CommandSourceStack source) {
        // Replaces the global profile catalog through MindAIRoutingRuntime and reports how many
        // provider and request profiles the returned catalog holds. The message is also broadcast
        // to other operators.
        MindAIRoutingProfileCatalog catalog = MindAIRoutingRuntime.reloadGlobalProfiles();
        int providerCount = catalog.providerProfiles().size();
        int requestCount = catalog.requestProfiles().size();
        source.sendSuccess(() -> Component.translatable("spore_ai.text.7143020c3ea3", providerCount, requestCount), true);
        return 1;
    }

    /**
     * 命令参数统一使用 -、inherit、默认 或 global 表示清除对应覆盖。
     */
    private static String normalizeAIProfileArgument(String value) {
        // The service normalises the raw text first, and only then are the aliases compared:
        // global and inherit ignoring case, - and 默认 exactly. So GLOBAL, Inherit and - all map to
        // the empty ID, while any other value is returned as normalised.
        String clean = MindAIProfileSelectionService.normalizeProfileId(value);
        if (clean.equalsIgnoreCase("global")
                || clean.equalsIgnoreCase("inherit")
                || clean.equals("-")
                || clean.equals("默认")) {
            return "";
        }
        return clean;
    }

    /**
     * Writes the mode into the config and saves it at once, so it applies to every mind and is
     * kept in the config file. The only gate is the level-2 requirement on the ai branch.
     */
    private static int setMindAIPermissionMode(CommandSourceStack source, MindAIProfilePermissionMode mode) {
        MultiMindConfig.AI_PROFILE_PERMISSION_MODE.set(mode);
        MultiMindConfig.AI_PROFILE_PERMISSION_MODE.save();
        source.sendSuccess(() -> Component.translatable("spore_ai.text.265f396f554a", mode.name()), true);
        return 1;
    }

    /**
     * The acting player is passed to the service together with the target's UUID. A false return
     * means nothing changed and is reported with one failure message whatever the cause; success
     * is broadcast to operators with the granted or revoked wording and the target's profile name.
     */
    private static int setGlobalMindAIEditor(CommandSourceStack source, ServerPlayer target, boolean grant) throws CommandSyntaxException {
        ServerPlayer actor = source.getPlayerOrException();
        boolean changed = grant
                ? MindAIProfilePermissionService.grantGlobalEditor(actor, target.getUUID())
                : MindAIProfilePermissionService.revokeGlobalEditor(actor, target.getUUID());
        if (!changed) {
            source.sendFailure(Component.translatable("spore_ai.text.ebc7dc1872d1"));
            return 0;
        }
        Component action = grant
                ? Component.translatable("spore_ai.permission.granted")
                : Component.translatable("spore_ai.permission.revoked");
        source.sendSuccess(() -> Component.translatable("spore_ai.text.96a384aef543", action, target.getGameProfile().getName()), true);
        return 1;
    }

    /**
     * The mind argument is a single word resolved by resolveKnownMindId, so a full UUID, a short
     * ID or a one-word name can select the mind. An unknown query fails before the permission
     * service is called at all.
     */
    private static int setPerMindAIEditor(CommandSourceStack source, ServerPlayer target, String mindQuery, boolean grant) throws CommandSyntaxException {
        ServerPlayer actor = source.getPlayerOrException();
        UUID mindId = resolveKnownMindId(source, mindQuery);
        if (mindId == null) {
            source.sendFailure(Component.translatable("spore_ai.text.d74a6114ad0d", mindQuery));
            return 0;
        }
        boolean changed = grant
                ? MindAIProfilePermissionService.grantMindEditor(actor, mindId, target.getUUID())
                : MindAIProfilePermissionService.revokeMindEditor(actor, mindId, target.getUUID());
        if (!changed) {
            source.sendFailure(Component.translatable("spore_ai.text.aa4f555cceb9"));
            return 0;
        }
        // HiveWorldData is fetched here only to put the mind's name into the success message.
        HiveWorldData hive = HiveWorldData.get(source.getServer().overworld());
        Component action = grant
                ? Component.translatable("spore_ai.permission.granted")
                : Component.translatable("spore_ai.permission.revoked");
        source.sendSuccess(() -> Component.translatable("spore_ai.text.5cea2400e5ce", action, target.getGameProfile().getName(), hive.getMindName(mindId), MindIdentityManager.shortId(mindId)), true);
        return 1;
    }

    /**
     * Prints the permission mode, then the global editors, then one line per mind that has at
     * least one per-mind editor.
     */
    private static int listMindAIPermissions(CommandSourceStack source) {
        var overworld = source.getServer().overworld();
        HiveWorldData hive = HiveWorldData.get(overworld);
        MultiMindWorldData multi = MultiMindWorldData.get(overworld);
        MindAIAccessWorldData access = MindAIAccessWorldData.get(overworld);
        MindAIProfilePermissionMode mode = MultiMindConfig.AI_PROFILE_PERMISSION_MODE.get();

        // The editor set is copied into a list and sorted by UUID string, so the printed order is
        // the same on every run.
        List<UUID> globalEditors = new ArrayList<>(access.getGlobalEditors());
        globalEditors.sort(Comparator.comparing(UUID::toString));
        source.sendSuccess(() -> Component.translatable("spore_ai.text.c9cdc5c45cbb", mode.name()), false);
        source.sendSuccess(() -> Component.translatable("spore_ai.text.60d1962039e5", globalEditors.isEmpty() ? "(无)" : globalEditors.toString()), false);

        // Known and archived minds are merged in a HashSet, so a mind that is in both sets is
        // listed once.
        Set<UUID> known = new HashSet<>(hive.getKnownMindIds());
        known.addAll(multi.getArchivedMindIds());
        List<UUID> sorted = new ArrayList<>(known);
        // Minds are ordered by name ignoring case, and the UUID string breaks ties between equal
        // names. For example, alpha comes before Beta, and two minds both named beta are ordered
        // by their UUIDs.
        sorted.sort(Comparator
                .comparing((UUID id) -> hive.getMindName(id), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(UUID::toString));
        int listed = 0;
        for (UUID mindId : sorted) {
            List<UUID> editors = new ArrayList<>(access.getMindEditors(mindId));
            // Minds without editors are skipped and do not count toward listed.
            if (editors.isEmpty()) continue;
            editors.sort(Comparator.comparing(UUID::toString));
            String line = "§7- " + hive.getMindName(mindId) + " §8#" + MindIdentityManager.shortId(mindId)
                    + " §7=> §f" + editors;
            source.sendSuccess(() -> Component.literal(line), false);
            listed++;
        }
        // Only when no mind had any editor does the placeholder line appear.
        if (listed == 0) {
            source.sendSuccess(() -> Component.translatable("spore_ai.text.e00382962b24"), false);
        }
        return 1;
    }

    /**
     * Diagnostic only: it shows the mode and each individual flag next to the final canEdit
     * verdict, which the service computes itself. It returns 1 or 0 according to that verdict, so
     * the command result reflects the outcome.
     */
    private static int checkMindAIPermission(CommandSourceStack source, ServerPlayer target, String mindQuery) {
        UUID mindId = resolveKnownMindId(source, mindQuery);
        if (mindId == null) {
            source.sendFailure(Component.translatable("spore_ai.text.3ad6c6d8542c", mindQuery));
            return 0;
        }
        var overworld = source.getServer().overworld();
        MindAIAccessWorldData access = MindAIAccessWorldData.get(overworld);
        MindAIProfilePermissionMode mode = MultiMindConfig.AI_PROFILE_PERMISSION_MODE.get();
        // The OP column comes from canManagePermissions, not from a raw permission-level check.
        boolean op = MindAIProfilePermissionService.canManagePermissions(target);
        boolean global = access.isGlobalEditor(target.getUUID());
        boolean perMind = access.isMindEditor(mindId, target.getUUID());
        boolean allowed = MindAIProfilePermissionService.canEdit(target, mindId);
        String line = "§d[AI 权限] " + target.getGameProfile().getName() + " -> #" + MindIdentityManager.shortId(mindId)
                + "：mode=" + mode.name()
                + ", OP=" + op
                + ", global=" + global
                + ", perMind=" + perMind
                + ", final=" + allowed;
        source.sendSuccess(() -> Component.literal(line), false);
        return allowed ? 1 : 0;
    }

    /**
     * Resolution order: reject null or blank input, try a full UUID, then match a short ID or a
     * name ignoring case. If several minds share a name or short ID, the first hit in HashSet
     * iteration order wins, and that order is not defined.
     */
    private static UUID resolveKnownMindId(CommandSourceStack source, String query) {
        if (source == null || query == null || query.isBlank()) return null;
        HiveWorldData hive = HiveWorldData.get(source.getServer().overworld());
        MultiMindWorldData multi = MultiMindWorldData.get(source.getServer().overworld());
        Set<UUID> known = new HashSet<>(hive.getKnownMindIds());
        known.addAll(multi.getArchivedMindIds());
        String wanted = query.trim();
        try {
            UUID exact = UUID.fromString(wanted);
            // A well-formed UUID that is not a known mind returns null straight away, with no
            // fallback to name matching.
            return known.contains(exact) ? exact : null;
        } catch (IllegalArgumentException ignored) { }
        // Strips one leading #, so #ab12 and ab12 are compared against the short ID in the same
        // way.
        if (wanted.startsWith("#")) wanted = wanted.substring(1);
        for (UUID mindId : known) {
            if (MindIdentityManager.shortId(mindId).equalsIgnoreCase(wanted)
                    || hive.getMindName(mindId).equalsIgnoreCase(wanted)) {
                return mindId;
            }
        }
        return null;
    }

    private static int showCurrentMind(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        if (mindId == null) {
            source.sendFailure(Component.translatable("spore_ai.text.3ae81f006771"));
            return 0;
        }
        // The display name comes from MindIdentityManager.getDisplayName rather than straight from
        // HiveWorldData, and the result is shown only to the sender.
        String name = MindIdentityManager.getDisplayName(source.getServer(), mindId);
        source.sendSuccess(() -> Component.translatable("spore_ai.text.a7f9c9558f2c", name, MindIdentityManager.shortId(mindId)), false);
        return 1;
    }

    /**
     * Walks every loaded entity in every dimension and prints one line per mind entity, with its
     * name, short ID, dimension and block position; unloaded bodies do not appear. The header is
     * sent before the scan, so it shows even when nothing is found. The return value is the number
     * of lines, so an empty result both returns 0 and sends the failure message.
     */
    private static int listMinds(CommandSourceStack source) {
        int count = 0;
        HiveWorldData data = HiveWorldData.get(source.getServer().overworld());
        source.sendSuccess(() -> Component.translatable("spore_ai.text.baa9f35467df"), false);
        for (ServerLevel level : source.getServer().getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (!MindIdentityManager.isMindEntity(entity)) continue;
                UUID mindId = MindIdentityManager.ensureMindId(entity);
                String line = "§7- " + data.getMindName(mindId) + " §8#" + MindIdentityManager.shortId(mindId)
                        + " §7[" + level.dimension().location() + " " + entity.blockPosition().toShortString() + "]";
                source.sendSuccess(() -> Component.literal(line), false);
                count++;
            }
        }
        if (count == 0) {
            source.sendFailure(Component.translatable("spore_ai.text.b093d15b80d4"));
        }
        return count;
    }

    /**
     * bindNearest does both the search and the binding. A null result means no mind was bound, and
     * only then is the failure sent.
     */
    private static int bindNearestMind(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        UUID mindId = MindIdentityManager.bindNearest(player);
        if (mindId == null) {
            source.sendFailure(Component.translatable("spore_ai.text.c8dee3742cbc"));
            return 0;
        }
        return announceBinding(source, mindId);
    }

    /**
     * A failed lookup and a refused bind produce the same failure message, which echoes the query.
     */
    private static int bindMind(CommandSourceStack source, String query) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        UUID mindId = MindIdentityManager.findMindByQuery(source.getServer(), query);
        if (mindId == null || !MindIdentityManager.bind(player, mindId)) {
            source.sendFailure(Component.translatable("spore_ai.text.a517d7062ad1", query));
            return 0;
        }
        return announceBinding(source, mindId);
    }

    /**
     * Shared success path for both bind forms; the message is not broadcast to operators.
     */
    private static int announceBinding(CommandSourceStack source, UUID mindId) {
        String name = MindIdentityManager.getDisplayName(source.getServer(), mindId);
        source.sendSuccess(() -> Component.translatable("spore_ai.text.2fbbf453b79a", name, MindIdentityManager.shortId(mindId)), false);
        return 1;
    }

    /**
     * Trims the name and rejects it when it is blank or longer than MindUiRules.MAX_NAME_LENGTH,
     * counted by String.length in UTF-16 units. For example, "  Ada  " is stored as "Ada" under
     * the active mind, and the rename is broadcast to operators.
     */
    private static int renameMind(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        String clean = name == null ? "" : name.trim();
        if (clean.isBlank() || clean.length() > MindUiRules.MAX_NAME_LENGTH) {
            source.sendFailure(Component.translatable("spore_ai.text.ce89ea1f2e9f"));
            return 0;
        }
        UUID mindId = MindIdentityManager.resolveActiveMind(player);
        HiveWorldData.get(source.getServer().overworld()).setMindName(mindId, clean);
        source.sendSuccess(() -> Component.translatable("spore_ai.text.13b76ffac357", clean), true);
        return 1;
    }

    /**
     * 在命令源位置召唤初始心智，执行者为玩家时绑定到该心智；已达心智上限时失败。
     */
    private static int summonInitialMind(CommandSourceStack source) {
        // The cap is checked before summoning. With 3 mind entities and a maximum of 3, current >=
        // maximum fails and reports both numbers; with 2 of 3 the summon goes ahead.
        int current = HiveBrain.INSTANCE.countMindEntities(source.getServer());
        int maximum = HiveConfig.MAX_MIND_COUNT.get();
        if (current >= maximum) {
            source.sendFailure(Component.translatable("spore_ai.text.18bf82bbfe6c", current, maximum));
            return 0;
        }

        ServerLevel level = source.getLevel();
        // containing floors each coordinate, so (10.7, 64.0, -3.2) becomes (10, 64, -4). HiveBrain
        // receives this as the preferred spot, and the coordinates reported later are read back
        // from the summoned mob.
        BlockPos preferred = BlockPos.containing(source.getPosition());
        Mob proto = HiveBrain.INSTANCE.summonInitialMind(level, preferred);
        // A null mob means nothing was summoned. The command fails before any mind ID is assigned
        // or bound.
        if (proto == null) {
            source.sendFailure(Component.translatable("spore_ai.text.797822610b62"));
            return 0;
        }
        UUID mindId = MindIdentityManager.ensureMindId(proto);
        // Only a player sender is bound to the new mind; from the console or a command block the
        // mind is summoned unbound.
        if (source.getEntity() instanceof ServerPlayer player) {
            MindIdentityManager.bind(player, mindId);
        }
        // The count is taken again after summoning instead of adding one, so the message shows
        // what countMindEntities now reports.
        int updatedCount = HiveBrain.INSTANCE.countMindEntities(source.getServer());
        source.sendSuccess(() -> Component.translatable(
                "spore_ai.text.8777d37c396b",
                proto.blockPosition().getX(), proto.blockPosition().getY(), proto.blockPosition().getZ(),
                updatedCount, maximum, MindIdentityManager.shortId(mindId)), true);
        return 1;
    }
}
