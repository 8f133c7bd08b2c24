/*
 * Declares the mod's whole configuration schema in one static initializer. It walks a
 * ModConfigSpec.Builder through nested sections, stores each typed handle the builder returns in a
 * public static final field, and builds SPEC last. Other code reads settings through these
 * handles. The field name is the Java-side contract, while the section path plus key is what a
 * saved config file is matched against. The ranges, enum types and list-element predicates given
 * here are the only checks applied when a file loads. Any further meaning of a value, such as the
 * entityId=cost syntax, is left to the code that reads it. Two helper registrars add their own
 * entries to the same builder.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.MindAIProfilePermissionMode;
import com.sx.sporeaimod.ai.ReplyLanguagePolicy;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Has no instance state. Every member is static and is fixed once the static block below has run,
 * which happens on first use of the class.
 */
public class HiveConfig {

    /**
     * Assigned as the very last step of the static block, after every define call and after the
     * trailing WarCoreRaidConfig registration, so the built spec covers every entry created above.
     * The handles read values from whatever file has been loaded against this spec. Calling get()
     * on them before that load is rejected by the config system.
     */
    public static final ModConfigSpec SPEC;

    /**
     * The declaration groups below do not mirror the file layout. A handle's section is set by the
     * builder's push state at the moment it is defined in the static block. For example,
     * THINK_INTERVAL_SECONDS is declared beside PERSONALITY but is defined inside the AI section,
     * and PROTO_PURSUIT_UNITS is declared among the affection fields but lives under Tracking.
     */
    public static final ModConfigSpec.ConfigValue<String> REPLY_LANGUAGE;
    public static final ModConfigSpec.BooleanValue ENABLE_AI;
    public static final ModConfigSpec.BooleanValue ENABLE_ACTIVE_CHAT;
    public static final ModConfigSpec.BooleanValue ENABLE_CHAT;
    public static final ModConfigSpec.EnumValue<MindReplyColor> MIND_REPLY_COLOR;
    public static final ModConfigSpec.BooleanValue ENABLE_SUMMON;
    public static final ModConfigSpec.BooleanValue ENABLE_MULTIPLAYER;
    public static final ModConfigSpec.BooleanValue DYNAMIC_FAVORED_PLAYER;

    /**
     * These four provider handles are all defined together in one section. API_KEY defaults to an
     * empty string, and the other three carry non-empty defaults.
     */
    public static final ModConfigSpec.EnumValue<AIProviderPreset> AI_PROVIDER_PRESET;
    public static final ModConfigSpec.ConfigValue<String> API_KEY;
    public static final ModConfigSpec.ConfigValue<String> API_URL;
    public static final ModConfigSpec.ConfigValue<String> MODEL;
    public static final ModConfigSpec.BooleanValue THINKING_ENABLED;

    public static final ModConfigSpec.IntValue REASONING_EFFORT;
    public static final ModConfigSpec.IntValue MEMORY_CONTEXT_LIMIT;
    public static final ModConfigSpec.BooleanValue ENABLE_MEMORY_PERSISTENCE;
    public static final ModConfigSpec.BooleanValue SHOW_FAILURE_REASON;
    public static final ModConfigSpec.EnumValue<MindAIProfilePermissionMode> AI_PROFILE_PERMISSION_MODE;

    public static final ModConfigSpec.BooleanValue ENABLE_AFFECTION;
    /**
     * Although this handle is for affection, its key is initialInfectionPoints, the same key
     * INITIAL_INFECTION_POINTS uses. The two sit in different sections (Affection and
     * Economy_Costs), so their full paths differ and they are stored and corrected independently.
     */
    public static final ModConfigSpec.IntValue INITIAL_AFFECTION;
    public static final ModConfigSpec.DoubleValue MIN_AFFECTION;
    public static final ModConfigSpec.DoubleValue MAX_AFFECTION;
    public static final ModConfigSpec.BooleanValue LOCK_AFFECTION;
    public static final ModConfigSpec.BooleanValue MIND_GIRL_HOSTILE_BELOW_THRESHOLD;
    public static final ModConfigSpec.BooleanValue PROTO_HOSTILE_BELOW_THRESHOLD;
    public static final ModConfigSpec.BooleanValue PROTO_PROVOCATION_PURSUIT_ENABLED;
    public static final ModConfigSpec.IntValue PROTO_PURSUIT_INTERVAL_SECONDS;
    public static final ModConfigSpec.IntValue PROTO_PURSUIT_MAX_UNITS;
    /**
     * Element validation for this list and the other string lists only checks that each entry is a
     * String. Whether an ID names a real entity is not checked when the file loads.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PROTO_PURSUIT_UNITS;
    public static final ModConfigSpec.BooleanValue ALLOW_MULTIPLE_MIND_GIRL_ROMANCE;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> BUFF_BLACKLIST;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ALLOWED_SUMMONS;
    public static final ModConfigSpec.BooleanValue AFFECTION_AFFECTS_SUMMON;
    public static final ModConfigSpec.BooleanValue AFFECTION_AFFECTS_TRACKING;
    public static final ModConfigSpec.IntValue YANDERE_AFFECTION_THRESHOLD;
    public static final ModConfigSpec.BooleanValue ENABLE_PLAYER_DEATH_DROP_RECOVERY;
    public static final ModConfigSpec.IntValue SPORE_IMMUNITY_AFFECTION_THRESHOLD;
    public static final ModConfigSpec.BooleanValue ENABLE_HOME_PROTECTION;
    public static final ModConfigSpec.BooleanValue ENABLE_SPORE_MOUNTS;
    public static final ModConfigSpec.BooleanValue ENABLE_MOUNT_SKILLS;
    public static final ModConfigSpec.BooleanValue HIDE_MOUNT_IN_FIRST_PERSON;
    public static final ModConfigSpec.IntValue HOME_PROTECTION_RADIUS;
    public static final ModConfigSpec.IntValue CALAMITY_AFFECTION_THRESHOLD;
    public static final ModConfigSpec.IntValue LETHAL_RESCUE_AFFECTION_THRESHOLD;
    public static final ModConfigSpec.IntValue HELPER_FOLLOW_DISTANCE;
    public static final ModConfigSpec.IntValue CALAMITY_GUARD_DISTANCE;
    public static final ModConfigSpec.BooleanValue REQUIRE_DEEP_WATER_FOR_AQUATIC_CALAMITIES;
    public static final ModConfigSpec.IntValue HELPER_IDLE_DESPAWN_SECONDS;
    public static final ModConfigSpec.BooleanValue ENABLE_AUTO_PROTECT_SUMMON;

    public static final ModConfigSpec.BooleanValue ENABLE_PLAYER_TRACKING;
    public static final ModConfigSpec.IntValue TRACKING_SAMPLE_SECONDS;
    public static final ModConfigSpec.IntValue HUNTING_CYCLE_SECONDS;

    public static final ModConfigSpec.ConfigValue<String> PERSONALITY;
    public static final ModConfigSpec.IntValue THINK_INTERVAL_SECONDS;

    public static final ModConfigSpec.BooleanValue AUTO_CREATE_PROTO;
    public static final ModConfigSpec.IntValue MAX_MIND_COUNT;
    public static final ModConfigSpec.IntValue MAX_REVIVE_COUNT;
    public static final ModConfigSpec.IntValue SUMMON_COOLDOWN;
    public static final ModConfigSpec.IntValue CALAMITY_COOLDOWN_MINUTES;

    public static final ModConfigSpec.IntValue MAX_OVERDRAFT_POINTS;
    public static final ModConfigSpec.IntValue INITIAL_INFECTION_POINTS;
    public static final ModConfigSpec.DoubleValue MIND_DRIVE_STRESS_PER_NUTRIENT;
    public static final ModConfigSpec.DoubleValue MIND_DRIVE_MAX_STRESS_SU;
    public static final ModConfigSpec.IntValue MAX_SIMULTANEOUS_HAND_CRANKS;
    public static final ModConfigSpec.EnumValue<RescueMode> LETHAL_RESCUE_MODE;
    public static final ModConfigSpec.DoubleValue LETHAL_RESCUE_COOLDOWN_MINUTES;
    public static final ModConfigSpec.DoubleValue PERMADEATH_REBIRTH_MINUTES;

    public static final ModConfigSpec.EnumValue<TeleportDestination> LETHAL_RESCUE_TELEPORT_DESTINATION;
    public static final ModConfigSpec.IntValue LETHAL_RESCUE_TELEPORT_RADIUS;
    public static final ModConfigSpec.DoubleValue HIBERNATION_MINUTES;
    public static final ModConfigSpec.BooleanValue ENABLE_WORLD_MIND_REBIRTH;
    /**
     * The enum type for this setting is nested in MindLifecycleRules rather than declared in this
     * class. Its default constant, REPLACE_PERMADEAD, is named directly in the static block.
     */
    public static final ModConfigSpec.EnumValue<MindLifecycleRules.WorldRebirthMode> WORLD_MIND_REBIRTH_MODE;
    public static final ModConfigSpec.DoubleValue WORLD_MIND_REBIRTH_MINUTES;

    public static final ModConfigSpec.IntValue COST_SUMMON_ENCHANTER;
    public static final ModConfigSpec.IntValue COST_ENCHANT_PER_LEVEL;
    public static final ModConfigSpec.IntValue COST_CALAMITY_BASE;
    public static final ModConfigSpec.IntValue CALAMITY_WOMB_MINIMUM_NUTRIENTS;
    public static final ModConfigSpec.BooleanValue PLAYER_CALAMITY_SKIP_CULTIVATION;
    public static final ModConfigSpec.IntValue CALAMITY_NUTRIENT_PER_BIOMASS;
    public static final ModConfigSpec.IntValue COST_BUFF_BASE;
    public static final ModConfigSpec.IntValue COST_LETHAL_RESCUE;

    public static final ModConfigSpec.IntValue COST_ITEM_MULTIPLIER;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> UNIT_BASE_COSTS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> UNIT_TACTICAL_ROLE_OVERRIDES;
    public static final ModConfigSpec.IntValue DEFAULT_UNIT_BASE_COST;
    public static final ModConfigSpec.DoubleValue COST_UNIT_MULTIPLIER;

    public static final ModConfigSpec.IntValue UI_POS_X;
    public static final ModConfigSpec.IntValue UI_POS_Y;

    public static final ModConfigSpec.BooleanValue ENABLE_METAMORPHOSIS;
    public static final ModConfigSpec.IntValue METAMORPHOSIS_AFFECTION_REQ;
    public static final ModConfigSpec.DoubleValue METAMORPHOSIS_COCOON_MINUTES;
    public static final ModConfigSpec.IntValue METAMORPHOSIS_COCOON_HEALTH;

    public static final ModConfigSpec.DoubleValue MIND_GIRL_MAX_HEALTH;
    public static final ModConfigSpec.DoubleValue MIND_GIRL_FOLLOW_SPEED;
    public static final ModConfigSpec.DoubleValue MIND_GIRL_START_FOLLOW_DIST;
    public static final ModConfigSpec.DoubleValue MIND_GIRL_STOP_FOLLOW_DIST;
    public static final ModConfigSpec.DoubleValue MIND_GIRL_TELEPORT_DIST;
    public static final ModConfigSpec.IntValue MIND_GIRL_FARM_RADIUS;
    public static final ModConfigSpec.IntValue MIND_GIRL_INVENTORY_MAX_PAGES;
    public static final ModConfigSpec.BooleanValue ENABLE_TOTEM_PERMADEATH_RESCUE;
    public static final ModConfigSpec.BooleanValue MIND_GIRL_AUTO_HEAL_ENABLED;
    public static final ModConfigSpec.IntValue MIND_GIRL_AUTO_HEAL_COST;
    public static final ModConfigSpec.IntValue MIND_GIRL_AUTO_HEAL_INTERVAL;
    public static final ModConfigSpec.BooleanValue ENABLE_MIND_CONFLICT_SYSTEM;
    public static final ModConfigSpec.BooleanValue ENABLE_MIND_JEALOUSY;
    public static final ModConfigSpec.BooleanValue ENABLE_MIND_TERRITORIAL_CONFLICT;
    public static final ModConfigSpec.BooleanValue ENABLE_MIND_CONFLICT_DIALOGUE;
    public static final ModConfigSpec.BooleanValue ENABLE_HOSTILE_BORDER_DEFENSE;
    public static final ModConfigSpec.IntValue CONFLICT_KILL_NUTRIENTS;
    public static final ModConfigSpec.IntValue CONFLICT_KILL_NUTRIENT_CAP;
    public static final ModConfigSpec.IntValue CONFLICT_KILL_NUTRIENT_WINDOW_SECONDS;
    public static final ModConfigSpec.DoubleValue CONFLICT_INTENSITY_MULTIPLIER;
    public static final ModConfigSpec.IntValue CONFLICT_CORE_RADIUS;
    public static final ModConfigSpec.IntValue CONFLICT_WARNING_RADIUS;
    public static final ModConfigSpec.DoubleValue CONFLICT_TENSION_DECAY_PER_MINUTE;
    public static final ModConfigSpec.DoubleValue CONFLICT_TIMEOUT_MINUTES;
    public static final ModConfigSpec.IntValue CONFLICT_HOSTILE_THRESHOLD;
    public static final ModConfigSpec.IntValue CONFLICT_WAR_THRESHOLD;
    public static final ModConfigSpec.DoubleValue CONFLICT_TRUCE_MINIMUM_MINUTES;
    public static final ModConfigSpec.DoubleValue MIND_GIRL_SPORE_DAMAGE_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MIND_CORE_SPORE_DAMAGE_MULTIPLIER;
    public static final ModConfigSpec.IntValue WAR_CORE_ASSAULT_WINDOW_SECONDS;
    public static final ModConfigSpec.IntValue WAR_CORE_ASSAULT_INTERVAL_SECONDS;
    public static final ModConfigSpec.DoubleValue MIND_GIRL_SPORE_DIRECT_DAMAGE_CAP;
    public static final ModConfigSpec.BooleanValue ENABLE_WAR_CAMPAIGN_ESCALATION;
    public static final ModConfigSpec.IntValue WAR_MOBILIZATION_MIN_SECONDS;
    public static final ModConfigSpec.DoubleValue WAR_MOBILIZATION_PROMOTION_PRESSURE;
    public static final ModConfigSpec.IntValue WAR_SKIRMISH_MIN_SECONDS;
    public static final ModConfigSpec.DoubleValue WAR_SKIRMISH_PROMOTION_PRESSURE;
    public static final ModConfigSpec.IntValue WAR_BATTLE_MIN_SECONDS;
    public static final ModConfigSpec.DoubleValue WAR_BATTLE_PROMOTION_PRESSURE;
    public static final ModConfigSpec.IntValue WAR_ESCALATION_MIN_SECONDS;
    public static final ModConfigSpec.DoubleValue WAR_ESCALATION_PROMOTION_PRESSURE;
    public static final ModConfigSpec.IntValue WAR_CALAMITY_MIN_TOTAL_SECONDS;
    public static final ModConfigSpec.IntValue WAR_IDLE_DECAY_DELAY_SECONDS;
    public static final ModConfigSpec.DoubleValue WAR_PRESSURE_DECAY_PER_MINUTE;
    public static final ModConfigSpec.BooleanValue ENABLE_WAR_PHASE_REGRESSION;
    public static final ModConfigSpec.IntValue WAR_REGRESSION_COOLDOWN_SECONDS;
    public static final ModConfigSpec.DoubleValue WAR_REGRESSION_CALAMITY_PRESSURE;
    public static final ModConfigSpec.DoubleValue WAR_REGRESSION_ESCALATION_PRESSURE;
    public static final ModConfigSpec.DoubleValue WAR_REGRESSION_BATTLE_PRESSURE;
    public static final ModConfigSpec.DoubleValue WAR_REGRESSION_SKIRMISH_PRESSURE;
    public static final ModConfigSpec.DoubleValue WAR_PRESSURE_UNIT_ATTACK;
    public static final ModConfigSpec.DoubleValue WAR_PRESSURE_UNIT_KILL;
    public static final ModConfigSpec.DoubleValue WAR_PRESSURE_MIND_GIRL_ATTACK;
    public static final ModConfigSpec.DoubleValue WAR_PRESSURE_CORE_ATTACK;
    public static final ModConfigSpec.DoubleValue WAR_PRESSURE_CORE_DESTROYED;
    public static final ModConfigSpec.IntValue WAR_DEPLOYMENT_INTERVAL_SECONDS;
    public static final ModConfigSpec.IntValue WAR_DEPLOYMENT_MAX_BATCH;
    public static final ModConfigSpec.IntValue WAR_RECOVERY_GRACE_SECONDS;
    public static final ModConfigSpec.IntValue WAR_RECOVERY_SAFE_RADIUS;
    public static final ModConfigSpec.IntValue WAR_NUTRIENT_TIER_1;
    public static final ModConfigSpec.IntValue WAR_NUTRIENT_TIER_2;
    public static final ModConfigSpec.IntValue WAR_NUTRIENT_TIER_3;
    public static final ModConfigSpec.IntValue WAR_NUTRIENT_TIER_4;
    public static final ModConfigSpec.IntValue WAR_NUTRIENT_TIER_5;
    public static final ModConfigSpec.BooleanValue ENABLE_WAR_CALAMITIES;
    public static final ModConfigSpec.IntValue WAR_CALAMITY_COOLDOWN_MINUTES;
    public static final ModConfigSpec.DoubleValue BREAK_TRUCE_PENALTY_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue ENABLE_ADVANCED_WAR_UNIT_TIERS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> WAR_TIER_1_UNITS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> WAR_TIER_2_UNITS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> WAR_TIER_3_UNITS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> WAR_TIER_4_UNITS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> WAR_TIER_5_UNITS;
    public static final ModConfigSpec.BooleanValue ENABLE_STRATEGIC_WAR_THEATER;
    public static final ModConfigSpec.BooleanValue ENABLE_WAR_AI_STRATEGY;
    public static final ModConfigSpec.BooleanValue ENABLE_BACKGROUND_WAR_SIMULATION;
    public static final ModConfigSpec.IntValue BACKGROUND_WAR_INTERVAL_SECONDS;
    public static final ModConfigSpec.IntValue BACKGROUND_WAR_MAX_CAMPAIGNS_PER_TICK;
    /**
     * This uses an enum declared outside this class. Its default, ENEMY_WAR_ASSETS_ONLY, is chosen
     * in the War section of the static block.
     */
    public static final ModConfigSpec.EnumValue<WarBlockDamageMode> WAR_BLOCK_DAMAGE_MODE;
    public static final ModConfigSpec.IntValue WAR_SUPPLY_LINK_DISTANCE;
    public static final ModConfigSpec.IntValue WAR_NODE_CAPTURE_SECONDS;
    public static final ModConfigSpec.IntValue WAR_MAX_ACTIVE_FRONTS_PER_CAMPAIGN;
    public static final ModConfigSpec.IntValue WAR_MAX_LOADED_UNITS_PER_SIDE_PER_FRONT;
    public static final ModConfigSpec.IntValue WAR_AI_EVENT_COALESCE_SECONDS;
    public static final ModConfigSpec.IntValue WAR_STRATEGY_DECISION_INTERVAL_SECONDS;
    public static final ModConfigSpec.IntValue WAR_AI_QUIET_BACKOFF_MAX_SECONDS;
    public static final ModConfigSpec.IntValue WAR_AI_MAX_REQUESTS_PER_MIND_PER_HOUR;
    public static final ModConfigSpec.IntValue WAR_AI_TOKEN_BUDGET_PER_MIND_PER_HOUR;
    public static final ModConfigSpec.IntValue WAR_STALEMATE_MINUTES;
    public static final ModConfigSpec.DoubleValue WAR_TERRITORIAL_VICTORY_SHARE;
    public static final ModConfigSpec.IntValue WAR_TERRITORIAL_VICTORY_HOLD_MINUTES;

    /**
     * defineEnum stores the constant's name in the file, so renaming or removing a constant here
     * makes existing files hold a value that no longer matches. LIGHT_PURPLE is the default.
     */
    public enum MindReplyColor {
        LIGHT_PURPLE,
        WHITE,
        YELLOW,
        GOLD,
        AQUA,
        GREEN,
        RED,
        DARK_RED
    }

    /**
     * AUTO is the default preset and CUSTOM is the one whose apiUrl and model are meant to be
     * edited by hand. The remaining constants are named provider presets. Because values are
     * stored by name, reordering the constants is harmless but renaming them is not.
     */
    public enum AIProviderPreset {
        AUTO,
        DEEPSEEK,
        ZHIPU_GLM,
        VOLCENGINE_DOUBAO,
        OPENAI,
        GOOGLE_GEMINI,
        ALIBABA_QWEN,
        CUSTOM
    }

    /**
     * TOTEM is the default for lethalRescueMode. TELEPORT is the mode whose destination, radius
     * and hibernation time sit in the Teleport_Rescue_Settings subsection under Hive.
     */
    public enum RescueMode {
        TOTEM,
        TELEPORT
    }

    /**
     * HIVE_NEARBY is the default destination. By its config description, only HIVE_NEARBY uses
     * lethalRescueTeleportRadius.
     */
    public enum TeleportDestination {
        HIVE_CORE,
        HIVE_NEARBY,
        PLAYER_SPAWN
    }

    static {
        // This one builder collects every section. Each push opens a nested table and must be
        // balanced by a pop. Otherwise every later push, and the two helper registrars, would be
        // nested inside the section that was left open.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // The AI section covers language, chat toggles, colour, summon and multiplayer switches,
        // thinking cadence, reasoning effort, memory and profile permissions. It is closed at the
        // first pop before the provider section.
        builder.push("AI");

        // The predicate accepts "auto" in any letter case, or any other string that
        // ReplyLanguagePolicy.normalize maps to something other than "auto". For example, "AUTO"
        // passes through the first test, while a string that normalizes to "auto" without
        // literally being it fails. Non-String values fail the instanceof check. A value failing
        // the predicate is treated as invalid and corrected to the default "auto". The translation
        // key labels the entry in a config screen.
        REPLY_LANGUAGE = builder.comment("Reply language: auto follows the player's dialogue/game language; or a language tag such as en, ru, ja, zh-CN. Invalid values fall back to auto. Does not translate protocol fields.")
                .translation("spore_ai.configuration.replyLanguage")
                .define("replyLanguage", "auto", value ->
                        value instanceof String text
                                && (text.equalsIgnoreCase("auto") || !ReplyLanguagePolicy.normalize(text).equals("auto")));
        ENABLE_AI = builder.comment("Enable AI core").define("enableAI", true);
        ENABLE_ACTIVE_CHAT = builder.comment("Enable active unprompted chat").define("enableActiveChat", false);
        ENABLE_CHAT = builder.comment("Enable public chat").define("enableChat", true);
        MIND_REPLY_COLOR = builder.comment("Color of Mind dialogue in chat; choose a brighter color for readability.")
                .defineEnum("mindReplyColor", MindReplyColor.LIGHT_PURPLE);
        ENABLE_SUMMON = builder.comment("Enable mob summoning").define("enableSummon", true);
        ENABLE_MULTIPLAYER = builder.comment("Enable multiplayer adaptation").define("enableMultiplayer", false);
        DYNAMIC_FAVORED_PLAYER = builder.comment("Dynamic favored player").define("dynamicFavoredPlayer", true);
        // Defined here, inside AI, even though the field is declared among the provider handles.
        // Its key is therefore read from the AI table.
        THINKING_ENABLED =
                builder.comment("Enable background thinking").define("thinkingEnabled", true);
        // Allowed values run from 1 to 3600 seconds. The default of 30 means one background
        // thinking pass per half minute when thinkingEnabled is on.
        THINK_INTERVAL_SECONDS =
                builder.comment("Interval for thinking (seconds)").defineInRange("thinkIntervalSeconds", 30, 1, 3600);
        // An integer on a 0 to 10 scale with a default of 2. The mapping from this number to
        // provider request options is left to the reading code.
        REASONING_EFFORT = builder.comment("AI reasoning effort").defineInRange("reasoningEffort", 2, 0, 10);
        // The lower bound of 2 means at least two recent turns are always asked for, and the
        // default keeps 6.
        MEMORY_CONTEXT_LIMIT = builder.comment("Number of recent dialogue turns to remember in AI prompt.")
                .defineInRange("memoryContextLimit", 6, 2, 100);
        ENABLE_MEMORY_PERSISTENCE = builder.comment("Save Mind/Mind Girl conversation and long term memories to world data.")
                .define("enableMemoryPersistence", true);
        // This key uses snake_case, unlike its neighbours. Keys are matched exactly, so
        // normalising the spelling would orphan values already saved under the old key.
        SHOW_FAILURE_REASON = builder.comment("是否向玩家提示 AI 愿望执行失败的具体原因。")
                .define("show_failure_reason", true);
        // HYBRID is the default. The other constants come from MindAIProfilePermissionMode and are
        // stored by name like the local enums.
        AI_PROFILE_PERMISSION_MODE = builder.comment("每个 MindId 的 AI Profile 编辑权限。OP 始终拥有权限；HYBRID 同时启用全局授权和单心智授权。")
                .defineEnum("aiProfilePermissionMode", MindAIProfilePermissionMode.HYBRID);
        builder.pop();

        // The section name is part of every path inside it. Although this table is used whatever
        // preset is chosen, renaming it would move apiKey, apiUrl, model and aiProviderPreset to
        // new paths and drop the values users have saved.
        builder.push("DeepSeek");
        AI_PROVIDER_PRESET = builder.comment("AI平台预设：普通玩家选择平台并填写API Key；高级用户选择CUSTOM后继续手动填写API URL和模型ID。AUTO根据现有API URL自动识别，兼容旧配置。")
                .defineEnum("aiProviderPreset", AIProviderPreset.AUTO);
        API_KEY = builder.comment("当前AI平台的 API Key。不要提交到Git仓库。").define("apiKey", "");
        API_URL = builder.comment("API URL。CUSTOM模式用于手动填写；预设模式仅作为兼容旧配置保留。")
                .define("apiUrl", "https://api.deepseek.com/chat/completions");
        MODEL = builder.comment("模型ID。CUSTOM模式用于手动填写；预设模式仅作为兼容旧配置保留。").define("model", "deepseek-chat");
        builder.pop();

        builder.push("Affection");
        ENABLE_AFFECTION = builder.comment("Enable affection system").define("enableAffection", true);
        // The range allows negative starting affection down to -100000. The default of 50 sits
        // between the default minAffection of 0 and maxAffection of 200.
        INITIAL_AFFECTION =
                builder.comment("Initial affection").defineInRange("initialInfectionPoints", 50, -100000, 100000);
        // The minimum and maximum are each range-checked on their own against -100000 to 100000.
        // Keeping the minimum below the maximum is up to whoever edits the file. The defaults give
        // a 0 to 200 window.
        MIN_AFFECTION = builder.comment("Minimum limit for affection.")
                .defineInRange("minAffection", 0.0, -100000.0, 100000.0);
        MAX_AFFECTION = builder.comment("Maximum limit for affection.")
                .defineInRange("maxAffection", 200.0, -100000.0, 100000.0);
        LOCK_AFFECTION = builder
                .comment("Lock affection (prevents it from decreasing naturally, but still allows increases).")
                .define("lockAffection", false);
        // The two switches here apply at different stages: this one for a Mind Girl, the next for
        // a pre-eclosion Proto. Both default to true, and the provocation pursuit switch after
        // them is separate from both.
        MIND_GIRL_HOSTILE_BELOW_THRESHOLD = builder.comment("Whether a favored Mind Girl becomes hostile to her player while her affection is below the protection threshold.")
                .define("mindGirlHostileBelowThreshold", true);
        PROTO_HOSTILE_BELOW_THRESHOLD = builder.comment("Whether a pre-eclosion Proto sends its own units after its favored player below the protection threshold.")
                .define("protoHostileBelowThreshold", true);
        PROTO_PROVOCATION_PURSUIT_ENABLED = builder.comment("Whether verbal or physical player provocation can anger a pre-eclosion Mind and trigger one immediate pursuit, independently of the low-affection automatic-pursuit switch.")
                .define("protoProvocationPursuitEnabled", true);
        ALLOW_MULTIPLE_MIND_GIRL_ROMANCE = builder.comment("Whether one player may complete the maximum-affection route with multiple Mind Girls and unlock the harem challenge.")
                .define("allowMultipleMindGirlRomance", true);
        // The supplier "minecraft:" is the template element offered when a new entry is added
        // through a config editor. The empty default means no buff is blocked until entries are
        // listed.
        BUFF_BLACKLIST = builder.comment("Blacklist for random buffs (e.g. minecraft:speed, minecraft:strength).")
                .defineListAllowEmpty(
                        "buffBlacklist", List.of(), () -> "minecraft:", obj -> obj instanceof String);
        // The default list comes from SporeUnitCatalog.deployableUnitIds() when this static block
        // runs, so that catalog must be usable during class initialisation of HiveConfig. Later
        // changes to the catalog do not rewrite values already saved in a file.
        ALLOWED_SUMMONS = builder.comment("允许 AI 召唤的生物白名单。")
                .defineListAllowEmpty(
                        "allowedSummons", SporeUnitCatalog.deployableUnitIds(), () -> "spore:", obj -> obj instanceof String);
        AFFECTION_AFFECTS_SUMMON =
                builder.comment("Affection changes summon count").define("affectionAffectsSummon", true);
        AFFECTION_AFFECTS_TRACKING =
                builder.comment("Affection changes tracking accuracy").define("affectionAffectsTracking", true);
        // With the defaults, the affection thresholds are immunity at 100, protection and lethal
        // rescue at 150, and calamity at 200. An affection of 120 clears the immunity mark but
        // neither 150 mark. The calamity threshold sits exactly at the default maxAffection of
        // 200.
        YANDERE_AFFECTION_THRESHOLD = builder.comment("Yandere protection threshold (Trigger auto-defense)")
                .defineInRange("yandereAffectionThreshold", 150, 0, 10000);
        // Defaults to true. Its description ties the behaviour to an active Mind with a protective
        // bond, so it depends on the affection thresholds above being reached.
        ENABLE_PLAYER_DEATH_DROP_RECOVERY = builder.comment("Allow an active Mind with a protective bond to return the player's exact death drops after respawn.")
                .define("enablePlayerDeathDropRecovery", true);
        SPORE_IMMUNITY_AFFECTION_THRESHOLD = builder.comment("好感度达到多少时，玩家将免疫孢子模组的负面状态。")
                .defineInRange("sporeImmunityAffectionThreshold", 100, 0, 10000);
        ENABLE_HOME_PROTECTION = builder.comment("是否启用玩家主动声明的家园保护。家园区域内，心智娘召唤的子体不得主动破坏建筑。")
                .define("enableHomeProtection", true);
        // The key is enableSporeCalamityMounts, which does not match the field name
        // ENABLE_SPORE_MOUNTS. Search by key when matching the field to a file entry.
        ENABLE_SPORE_MOUNTS = builder.comment("好感度达到保护阈值后，是否允许空手右击友军灾厄生物进行骑乘。空中/水中坐骑使用空格上升、潜行下降、两键同时按下下马。")
                .define("enableSporeCalamityMounts", true);
        ENABLE_MOUNT_SKILLS = builder.comment("是否允许玩家骑乘灾厄时使用其原生战斗技能。")
                .define("enableSporeMountSkills", true);
        HIDE_MOUNT_IN_FIRST_PERSON = builder.comment("第一人称骑乘时隐藏本地灾厄主体，避免大型模型遮挡视野；第三人称仍正常显示。默认关闭。")
                .define("hideSporeMountInFirstPerson", false);
        // The radius runs from 0 to 512 blocks, so 0 is accepted as a valid value. The default is
        // 48.
        HOME_PROTECTION_RADIUS = builder.comment("玩家声明家园后，家园中心向外延伸的保护半径（格）。")
                .defineInRange("homeProtectionRadius", 48, 0, 512);
        // Defaults to true, but by its description it only takes effect once the yandere threshold
        // of 150 (default) is met.
        ENABLE_AUTO_PROTECT_SUMMON =
                builder.comment("Enable AI to proactively summon troops when player is attacked (Requires Yandere Affection).")
                        .define("enableAutoProtectSummon", true);
        CALAMITY_AFFECTION_THRESHOLD =
                builder.comment("Calamity rescue threshold").defineInRange("calamityAffectionThreshold", 200, 0, 10000);
        LETHAL_RESCUE_AFFECTION_THRESHOLD = builder.comment("Threshold for lethal damage rescue")
                .defineInRange("lethalRescueAffectionThreshold", 150, 0, 10000);
        // With the defaults, ordinary helpers follow at 12 blocks while large Calamity guards keep
        // at least 28. The guard distance cannot go below 8, whereas helper distance can go down
        // to 2.
        HELPER_FOLLOW_DISTANCE =
                builder.comment("Helper follow distance").defineInRange("helperFollowDistance", 12, 2, 128);
        CALAMITY_GUARD_DISTANCE = builder.comment("Minimum stand-off distance used by large Calamity guards to avoid colliding with the player.")
                .defineInRange("calamityGuardDistance", 28, 8, 128);
        // A boolean gate only. What depth counts as sufficiently deep is not configured here.
        REQUIRE_DEEP_WATER_FOR_AQUATIC_CALAMITIES = builder.comment("Require aquatic Calamities to be summoned and guarded only in sufficiently deep water.")
                .define("requireDeepWaterForAquaticCalamities", true);
        HELPER_IDLE_DESPAWN_SECONDS =
                builder.comment("被召唤的战斗子体在没有敌人时，空闲多少秒后自动潜伏回地下。(设为0则永不自动遣散)")
                        .defineInRange("helperIdleDespawnSeconds", 60, 0, 3600);
        // Closes Affection. Every entry from enableAffection through helperIdleDespawnSeconds,
        // including the buff, summon and pursuit-related toggles, lives under that table.
        builder.pop();

        // Tracking also hosts the three proto pursuit entries. Their fields are declared near
        // affection, but their paths are Tracking.protoPursuit*.
        builder.push("Tracking");
        ENABLE_PLAYER_TRACKING =
                builder.comment("Enable player tracking").define("enablePlayerTracking", true);
        TRACKING_SAMPLE_SECONDS =
                builder.comment("Tracking sample interval").defineInRange("trackingSampleSeconds", 10, 1, 3600);
        // The hunting cycle has a floor of 30 seconds and a default of 300. That is thirty times
        // the default 10-second tracking sample interval.
        HUNTING_CYCLE_SECONDS =
                builder.comment("Hunting cycle interval").defineInRange("huntingCycleSeconds", 300, 30, 7200);
        // This is the base interval before affection-stage scaling. The 10-second floor bounds how
        // short the unscaled value can be made.
        PROTO_PURSUIT_INTERVAL_SECONDS = builder.comment("Base interval in seconds between pre-eclosion Proto pursuit deployments; affection stages scale this interval.")
                .defineInRange("protoPursuitIntervalSeconds", 180, 10, 3600);
        // Defaults to 3 concurrent pursuit units per Proto, and may not exceed 16.
        PROTO_PURSUIT_MAX_UNITS = builder.comment("Maximum number of active pursuit units owned by one pre-eclosion Proto.")
                .defineInRange("protoPursuitMaxUnits", 3, 1, 16);
        // The default pool lists twenty entity IDs. New entries added through an editor start from
        // the "spore:" template, and the pool is kept apart from allowedSummons.
        PROTO_PURSUIT_UNITS = builder.comment("Dedicated entity IDs used by pre-eclosion Mind pursuit. This pool is independent from the ordinary AI allowedSummons whitelist.")
                .defineListAllowEmpty("protoPursuitUnits",
                        List.of("spore:scamper", "spore:inf_human", "spore:vigil",
                                "spore:clicker", "spore:leaper", "spore:spitter", "spore:mound",
                                "spore:knight", "spore:charger", "spore:vanguard",
                                "spore:braiomil", "spore:braurei", "spore:delusioner",
                                "spore:bloater", "spore:wendigo", "spore:stalker",
                                "spore:brute", "spore:berserker", "spore:ogre",
                                "spore:inquisitor"),
                        () -> "spore:", obj -> obj instanceof String);
        builder.pop();

        builder.push("Personality");
        // A single free-text entry alone in its own table. The empty default means no extra
        // personality text is configured.
        PERSONALITY = builder.comment("AI Personality prompt").define("personality", "");
        builder.pop();

        // Hive contains a nested Teleport_Rescue_Settings table. The pop after the teleport
        // entries closes only that subsection, and the next pop closes Hive itself.
        builder.push("Hive");
        AUTO_CREATE_PROTO = builder.comment("Auto create Proto core").define("autoCreateProto", true);
        // The count covers Proto and humanoid forms together. With the default of 1, by this
        // description only one Hivemind entity may exist in a world, so the relation, conflict and
        // war settings further down need this raised to have two distinct Minds to act on.
        MAX_MIND_COUNT = builder.comment("Maximum number of Hivemind entities (Proto and humanoid forms combined) allowed in one server world.")
                .defineInRange("maxMindCount", 1, 1, 64);
        MAX_REVIVE_COUNT =
                builder.comment("Max revive count for Proto").defineInRange("maxReviveCount", 3, 0, 10);
        // Only the bounds 20 to 100000 and the default 6000 are fixed here. The unit of time is
        // determined by the code that reads it.
        SUMMON_COOLDOWN =
                builder.comment("Cooldown for raids").defineInRange("summonCooldown", 6000, 20, 100000);
        // The default of 50 is close to the ceiling of 60. The separate warCalamityCooldownMinutes
        // in the War section reuses the same default of 50 but allows up to 120.
        CALAMITY_COOLDOWN_MINUTES =
                builder.comment("Cooldown for calamity cultivation").defineInRange("calamityCooldownMinutes", 50, 1, 60);

        LETHAL_RESCUE_MODE =
                builder.comment("Mode of rescue when dying").defineEnum("lethalRescueMode", RescueMode.TOTEM);
        // This is a double in minutes with a floor of 0.1, so the shortest allowed lethal-rescue
        // cooldown is six seconds.
        LETHAL_RESCUE_COOLDOWN_MINUTES = builder.comment("Cooldown for lethal rescue (minutes)").defineInRange("lethalRescueCooldownMinutes", 5.0, 0.1, 1440.0);
        // This key uses snake_case and keeps its own value. The newer worldMindRebirthMinutes
        // below is a separate entry that also defaults to 20, so changing one does not change the
        // other.
        PERMADEATH_REBIRTH_MINUTES = builder.comment("Cooldown for world rebirth after permadeath (minutes)")
                .defineInRange("permadeath_rebirth_minutes", 20.0, 0.1, 14400.0);
        ENABLE_WORLD_MIND_REBIRTH = builder.comment("永久死亡后，世界是否在等待时间结束后孕育一个全新的 MindId。")
                .define("enableWorldMindRebirth", true);
        // Stored by constant name from MindLifecycleRules.WorldRebirthMode. Only
        // REPLACE_PERMADEAD, the default, is named here.
        WORLD_MIND_REBIRTH_MODE = builder.comment("REPLACE_PERMADEAD=补足死亡留下的生态空缺；WORLD_EMPTY_ONLY=只在世界没有任何活跃心智时再生。")
                .defineEnum("worldMindRebirthMode", MindLifecycleRules.WorldRebirthMode.REPLACE_PERMADEAD);
        WORLD_MIND_REBIRTH_MINUTES = builder.comment("世界新心智再生等待分钟数。默认与旧 permadeath_rebirth_minutes 的 20 分钟行为一致，但会生成全新 MindId。")
                .defineInRange("worldMindRebirthMinutes", 20.0, 0.1, 14400.0);

        // The full path of these three entries is Hive.Teleport_Rescue_Settings.*. Moving them out
        // of the subsection changes the keys files are matched against.
        builder.push("Teleport_Rescue_Settings");
        LETHAL_RESCUE_TELEPORT_DESTINATION =
                builder.comment("Destination for TELEPORT rescue mode").defineEnum("lethalRescueTeleportDest", TeleportDestination.HIVE_NEARBY);
        // Allowed values are 5 to 200 blocks around the core, with a default of 36.
        LETHAL_RESCUE_TELEPORT_RADIUS =
                builder.comment("Radius from core for HIVE_NEARBY destination").defineInRange("lethalRescueTeleportRadius", 36, 5, 200);
        HIBERNATION_MINUTES = builder.comment("Minutes of hibernation after teleport rescue")
                .defineInRange("hibernationMinutes", 10.0, 0.1, 1440.0);
        builder.pop();

        // Closes Hive. Everything from autoCreateProto through worldMindRebirthMinutes, plus the
        // teleport subsection, is now behind this point.
        builder.pop();

        builder.push("Economy_Costs");
        // Shares its key with the affection entry, but sits under Economy_Costs, so the two are
        // separate values. The default starting pool is 500 points, with up to 5000 more allowed
        // as overdraft by the next entry.
        INITIAL_INFECTION_POINTS = builder.comment("Initial global infection points").defineInRange("initialInfectionPoints", 500, 0, 1000000);
        MAX_OVERDRAFT_POINTS = builder.comment("Max allowed overdraft points").defineInRange("maxOverdraftPoints", 5000, 0, 100000);

        COST_SUMMON_ENCHANTER =
                builder.comment("Cost to summon helper").defineInRange("costSummonEnchanter", 150, 0, 10000);
        COST_ENCHANT_PER_LEVEL =
                builder.comment("Cost per enchant level").defineInRange("costEnchantPerLevel", 80, 0, 10000);
        // The base calamity rescue cost of 1000 is a different entry from the womb creation
        // minimum and the per-biomass growth rate defined just below.
        COST_CALAMITY_BASE =
                builder.comment("Base cost for calamity rescue").defineInRange("costCalamityBase", 1000, 0, 100000);
        // The translation key labels this entry in a config screen. By its description, the flag
        // only affects explicit player requests, and autonomous actions still cultivate.
        PLAYER_CALAMITY_SKIP_CULTIVATION =
                builder.comment("Explicit player calamity requests pay the full summon cost and skip cultivation. Autonomous actions always retain Womb cultivation.")
                        .translation("spore_ai.configuration.playerCalamitySkipCultivation")
                        .define("playerCalamitySkipCultivation", true);
        // With the defaults, a Mind must hold 2000 nutrients before a Womb may be created. Growth
        // is then billed at 100 per biomass point, so growing 15 biomass costs 1500 on top of
        // meeting the 2000 balance.
        CALAMITY_WOMB_MINIMUM_NUTRIENTS = builder.comment("Exact-Mind nutrient balance required before a Calamity Womb may be created; growth is billed separately.")
                .defineInRange("calamityWombMinimumNutrients", 2000, 0, 1000000);
        CALAMITY_NUTRIENT_PER_BIOMASS =
                builder.comment("Exact-Mind nutrients paid for each biomass point grown by a managed Calamity Womb.")
                        .defineInRange("calamityNutrientPerBiomass", 100, 0, 100000);
        COST_BUFF_BASE = builder.comment("Base cost for granting buff").defineInRange("costBuffBase", 100, 0, 10000);
        COST_LETHAL_RESCUE =
                builder.comment("Cost for lethal damage rescue").defineInRange("costLethalRescue", 3000, 0, 1000000);

        COST_ITEM_MULTIPLIER = builder.comment("Cost multiplier for items").defineInRange("costItemMultiplier", 25, 0, 1000);
        // The lower bound of 1 keeps the fallback cost positive. A legal spore:* unit absent from
        // unitBaseCosts is priced from 10 by default, never from 0.
        DEFAULT_UNIT_BASE_COST = builder.comment("Default positive nutrient base cost for a legal spore:* unit not explicitly listed in unitBaseCosts.")
                .defineInRange("defaultUnitBaseCost", 10, 1, 1000000);
        // Each entry is a single string such as "spore:knight=10", meaning entity spore:knight
        // with base 10. The predicate here only checks for String, so a line like "spore:knight"
        // without a cost still loads and is dropped later by the price service. "spore:scamper=2"
        // is the template for new editor entries.
        UNIT_BASE_COSTS = builder.comment("Per-entity Spore unit base costs in entityId=cost form. Malformed entries are ignored by the runtime price service; the last legal duplicate wins.")
                .defineListAllowEmpty("unitBaseCosts",
                        List.of("spore:scamper=2", "spore:inf_human=3", "spore:vigil=3",
                                "spore:clicker=3", "spore:leaper=5", "spore:spitter=5", "spore:mound=6",
                                "spore:knight=10", "spore:charger=10", "spore:vanguard=12",
                                "spore:braiomil=15", "spore:braurei=15", "spore:delusioner=15",
                                "spore:bloater=15", "spore:wendigo=25", "spore:sieger=100",
                                "spore:gazenbreacher=100", "spore:hindenburg=100", "spore:howitzer=100",
                                "spore:hohlfresser=100", "spore:grakensenker=100", "spore:stahlmorder=100",
                                "spore:leviathan=100", "spore:verfalldrache=100", "spore:umagi=100"),
                        () -> "spore:scamper=2",
                        obj -> obj instanceof String);
        // This uses the same entityId=VALUE string form as unitBaseCosts, with role names instead
        // of numbers. The default is empty, and "spore:scamper=STANDARD" is only the template for
        // a new element.
        UNIT_TACTICAL_ROLE_OVERRIDES = builder.comment("Optional per-deployable-unit tactical role overrides in stable entityId=ROLE form. Valid roles: CHEAP_SWARM, STANDARD, ELITE, ARTILLERY, PRIORITY. Invalid entries are ignored by the server resolver; the last legal duplicate wins.")
                .defineListAllowEmpty("unitTacticalRoleOverrides", List.of(),
                        () -> "spore:scamper=STANDARD",
                        obj -> obj instanceof String);
        // The range permits 0.0, so the multiplier can be set to zero. The default of 1.0 leaves
        // base costs as listed.
        COST_UNIT_MULTIPLIER = builder.comment("Cost multiplier for spawning units").defineInRange("costUnitMultiplier", 1.0, 0.0, 100.0);
        builder.pop();

        builder.push("Mind_Kinetics");
        // With the defaults, 4.0 stress per nutrient reaches the 8000 SU per-drive ceiling at 2000
        // nutrients. Nutrients beyond that add nothing, since the ceiling caps total capacity.
        MIND_DRIVE_STRESS_PER_NUTRIENT = builder.comment("Mind Resonance Drive stress capacity gained per exact-Mind nutrient.")
                .defineInRange("mindDriveStressPerNutrient", 4.0, 0.0, 1_000_000.0);
        MIND_DRIVE_MAX_STRESS_SU = builder.comment("Maximum total stress capacity supplied by one eligible Mind Resonance Drive.")
                .defineInRange("mindDriveMaxStressSU", 8000.0, 256.0, 1_000_000_000.0);
        // The key is snake_case, and the range is 1 to 6 cranks per shared operating anchor.
        MAX_SIMULTANEOUS_HAND_CRANKS = builder.comment("Maximum real Create Hand Cranks assigned to one Mind Girl workgroup sharing one operating anchor.")
                .defineInRange("max_simultaneous_hand_cranks", 1, 1, 6);
        builder.pop();

        builder.push("Client_UI");
        // Both coordinates accept 0 to 10000 with no tie to the actual screen size. The default
        // places the panel 10 units from the top-left on each axis.
        UI_POS_X = builder.comment("UI panel X coordinate on screen").defineInRange("uiPosX", 10, 0, 10000);
        UI_POS_Y = builder.comment("UI panel Y coordinate on screen").defineInRange("uiPosY", 10, 0, 10000);
        builder.pop();

        // The table name mixes English and Chinese text. Since it is part of each path, editing
        // either half moves all four metamorphosis entries.
        builder.push("Metamorphosis_羽化系统");
        ENABLE_METAMORPHOSIS = builder.comment("If true, enables the hidden story branch allowing the Hivemind to transform into a humanoid entity.")
                .define("enableMetamorphosis", true);
        // The floor of 100 stops the trigger from being set lower than that. The default of 200
        // matches the default maxAffection.
        METAMORPHOSIS_AFFECTION_REQ = builder.comment("Affection required to trigger the metamorphosis storyline.")
                .defineInRange("metamorphosisAffectionReq", 200, 100, 10000);
        // A double in minutes. The default of 3.0 is 180 seconds, or 3600 game ticks at
        // Minecraft's standard 20 ticks per second.
        METAMORPHOSIS_COCOON_MINUTES = builder.comment("How many minutes the Blood Cocoon must be defended.")
                .defineInRange("metamorphosisCocoonMinutes", 3.0, 0.1, 60.0);
        METAMORPHOSIS_COCOON_HEALTH = builder.comment("Health of the Blood Cocoon during defense phase.")
                .defineInRange("metamorphosisCocoonHealth", 1500, 100, 100000);
        builder.pop();

        // The Mind Girl table opens here and stays open until after mindGirlSporeDirectDamageCap,
        // with a relations subsection nested inside it.
        builder.push("心智娘专属设定 (Mind Girl Settings)");
        // Called with the Mind Girl section already pushed, so any entry it defines without its
        // own push lands under this table. It must leave the builder's nesting as it found it for
        // the entries that follow to keep their paths.
        MindHumanizationConfig.register(builder);
        MIND_GIRL_MAX_HEALTH = builder.comment("心智娘的最大血量 (默认: 100.0)")
                .defineInRange("mind_girl_max_health", 100.0, 1.0, 1000.0);
        MIND_GIRL_FOLLOW_SPEED = builder.comment("心智娘跟随玩家时的移动速度倍率 (默认: 1.25)")
                .defineInRange("mind_girl_follow_speed", 1.25, 0.5, 3.0);
        // With the defaults, she starts moving once the player is more than 5 blocks away and
        // stops at 2 blocks. Past 12 blocks she teleports instead. The three ranges are checked
        // separately, so their relative order is up to the config author.
        MIND_GIRL_START_FOLLOW_DIST = builder.comment("当玩家离开多少格后，心智娘开始移动跟随 (默认: 5.0)")
                .defineInRange("mind_girl_start_follow_dist", 5.0, 1.0, 30.0);
        MIND_GIRL_STOP_FOLLOW_DIST = builder.comment("心智娘靠近玩家到多少格时停止移动 (默认: 2.0)")
                .defineInRange("mind_girl_stop_follow_dist", 2.0, 1.0, 15.0);
        MIND_GIRL_TELEPORT_DIST = builder.comment("当玩家距离心智娘超过多少格时，她会直接空间跃迁(瞬移)到玩家身边 (默认: 12.0)")
                .defineInRange("mind_girl_teleport_dist", 12.0, 5.0, 100.0);
        MIND_GIRL_FARM_RADIUS = builder.comment("Horizontal radius around a newly selected Mind Girl farming work anchor.")
                .defineInRange("mind_girl_farm_radius", 12, 1, 32);
        // Each page holds nine slots, so the default of 3 pages gives 27 slots and the ceiling of
        // 6 gives 54.
        MIND_GIRL_INVENTORY_MAX_PAGES = builder.comment("Maximum nine-slot inventory pages a Mind Girl may unlock. Existing pages are never removed when this is lowered.")
                .defineInRange("mind_girl_inventory_max_pages", 3, 1, 6);

        ENABLE_TOTEM_PERMADEATH_RESCUE = builder.comment("If true, a dormant Mind Girl totem will shatter to save you from death, resulting in her permanent death.")
                .define("enableTotemPermadeathRescue", true);

        MIND_GIRL_AUTO_HEAL_ENABLED = builder.comment("Enable Mind Girl auto-healing by consuming nutrients.")
                .define("mind_girl_auto_heal_enabled", true);
        // The cost is per hit point healed, so with the default of 10, restoring 20 HP costs 200
        // nutrients.
        MIND_GIRL_AUTO_HEAL_COST = builder.comment("Nutrients cost per 1 HP healed.")
                .defineInRange("mind_girl_auto_heal_cost", 10, 1, 1000);
        // This value is in ticks, not seconds. The default of 40 is two seconds at 20 ticks per
        // second.
        MIND_GIRL_AUTO_HEAL_INTERVAL = builder.comment("Interval in ticks for auto-healing.")
                .defineInRange("mind_girl_auto_heal_interval", 40, 10, 1200);
        // This subsection holds all relation and conflict entries up to
        // conflictTruceMinimumMinutes. Their paths run through both the Mind Girl table and this
        // nested one.
        builder.push("关系与冲突 (Mind Relations & Conflict)");
        ENABLE_MIND_CONFLICT_SYSTEM = builder.comment("Enable dynamic relations and conflicts between different MindIds. Disabling freezes updates but keeps saved relation records.")
                .define("enableMindConflictSystem", true);
        ENABLE_MIND_JEALOUSY = builder.comment("Enable jealousy-driven relation pressure between MindIds.")
                .define("enableMindJealousy", true);
        ENABLE_MIND_TERRITORIAL_CONFLICT = builder.comment("Enable territorial overlap pressure between MindIds.")
                .define("enableMindTerritorialConflict", true);
        ENABLE_MIND_CONFLICT_DIALOGUE = builder.comment("Allow relation state to influence conflict-related dialogue context.")
                .define("enableMindConflictDialogue", true);
        ENABLE_HOSTILE_BORDER_DEFENSE = builder.comment("Allow hostile MindIds to defend territorial borders when the conflict system is active.")
                .define("enableHostileBorderDefense", true);
        // With the defaults, each qualifying kill pays 5 and the cap is 100 per 60-second window,
        // so the twenty-first kill inside one window earns nothing. Setting either the reward or
        // the cap to 0 disables payment.
        CONFLICT_KILL_NUTRIENTS = builder.comment("Hive nutrients for an ordinary Spore unit killing another Mind's ordinary Spore unit during active CONFLICT. Exact killer Mind only; 0 disables.")
                .defineInRange("conflictKillNutrients", 5, 0, 1000000);
        CONFLICT_KILL_NUTRIENT_CAP = builder.comment("Maximum kill nutrients per Mind per saved fixed window, shared across dimensions. 0 disables.")
                .defineInRange("conflictKillNutrientCap", 100, 0, 1000000);
        CONFLICT_KILL_NUTRIENT_WINDOW_SECONDS = builder.comment("Length of each saved fixed kill-reward window, starting at its first eligible kill. Default 60 seconds.")
                .defineInRange("conflictKillNutrientWindowSeconds", 60, 1, 86400);
        // The range runs from 0.0 to 3.0. A value of 0.0 zeroes relation value changes without
        // altering which events qualify.
        CONFLICT_INTENSITY_MULTIPLIER = builder.comment("Scales relation value changes only; it does not change which event categories qualify for war.")
                .defineInRange("conflictIntensityMultiplier", 1.0, 0.0, 3.0);
        CONFLICT_CORE_RADIUS = builder.comment("Core territorial radius used by Mind relation pressure calculations.")
                .defineInRange("conflictCoreRadius", 32, 0, 512);
        // The range check is independent of conflictCoreRadius, so a warning radius below the core
        // radius is accepted here. Per its description, it is normalised only when used.
        CONFLICT_WARNING_RADIUS = builder.comment("Outer warning radius for territorial overlap. Values below the core radius are normalized at runtime.")
                .defineInRange("conflictWarningRadius", 64, 0, 1024);
        // With a default decay of 2 per minute and no new pressure, tension sitting at the war
        // threshold of 85 falls below the hostile threshold of 60 after a little over 12.5
        // minutes.
        CONFLICT_TENSION_DECAY_PER_MINUTE = builder.comment("How much relation tension decays per minute when no new pressure is applied.")
                .defineInRange("conflictTensionDecayPerMinute", 2.0, 0.0, 100.0);
        CONFLICT_HOSTILE_THRESHOLD = builder.comment("Tension threshold for the HOSTILE relation state.")
                .defineInRange("conflictHostileThreshold", 60, 1, 100);
        // Both thresholds share the range 1 to 100, and nothing here keeps war above hostile. The
        // defaults of 60 and 85 leave a 25-point band.
        CONFLICT_WAR_THRESHOLD = builder.comment("Tension threshold for war qualification after a qualifying hostile event.")
                .defineInRange("conflictWarThreshold", 85, 1, 100);
        CONFLICT_TRUCE_MINIMUM_MINUTES = builder.comment("Minimum truce duration before normal hostility may resume.")
                .defineInRange("conflictTruceMinimumMinutes", 5.0, 0.1, 1440.0);
        builder.pop();

        // Defined after the relations subsection is popped, so this entry lives directly in the
        // Mind Girl table. That places it apart from the other conflict values.
        CONFLICT_TIMEOUT_MINUTES = builder.comment("不同 MindId 发生真实敌对行为后，多少分钟没有新的攻击会恢复中立。")
                .defineInRange("conflictTimeoutMinutes", 5.0, 0.1, 1440.0);

        // A fraction from 0 to 1. With the default of 0.4, a 10-point hostile Spore hit on a Mind
        // Girl is reduced to 4.
        MIND_GIRL_SPORE_DAMAGE_MULTIPLIER = builder.comment("冲突状态下，敌对 Spore 普通伤害对心智娘的倍率。0=免疫，1=完整伤害。")
                .defineInRange("mindGirlSporeDamageMultiplier", 0.4, 0.0, 1.0);
        // With the default cap of 0.15 and the default 100 max health, one direct attack can
        // remove at most 15 health.
        MIND_GIRL_SPORE_DIRECT_DAMAGE_CAP = builder.comment("敌对 Spore 的直接改血/百分比攻击单次最多削减心智娘最大生命值的比例。")
                .defineInRange("mindGirlSporeDirectDamageCap", 0.15, 0.0, 1.0);
        // Closes the Mind Girl table so the War section opens at the top level.
        builder.pop();

        builder.push("War");
        ENABLE_WAR_CAMPAIGN_ESCALATION = builder.comment("Enable staged campaign escalation after an authoritative Mind relation enters CONFLICT.")
                .define("enableWarCampaignEscalation", true);
        // Phases promote in the order MOBILIZATION, SKIRMISH, BATTLE, ESCALATION, CALAMITY. The
        // default per-phase minimums of 60, 120, 180 and 240 seconds add up to exactly the
        // 600-second total age required for CALAMITY.
        WAR_MOBILIZATION_MIN_SECONDS = builder.comment("Minimum seconds in MOBILIZATION before SKIRMISH can be promoted.")
                .defineInRange("warMobilizationMinSeconds", 60, 0, 86_400);
        WAR_MOBILIZATION_PROMOTION_PRESSURE = builder.comment("Pressure required to promote MOBILIZATION to SKIRMISH.")
                .defineInRange("warMobilizationPromotionPressure", 10.0, 0.0, 1_000_000.0);
        WAR_SKIRMISH_MIN_SECONDS = builder.comment("Minimum seconds in SKIRMISH before BATTLE can be promoted.")
                .defineInRange("warSkirmishMinSeconds", 120, 0, 86_400);
        WAR_SKIRMISH_PROMOTION_PRESSURE = builder.comment("Pressure required to promote SKIRMISH to BATTLE.")
                .defineInRange("warSkirmishPromotionPressure", 35.0, 0.0, 1_000_000.0);
        WAR_BATTLE_MIN_SECONDS = builder.comment("Minimum seconds in BATTLE before ESCALATION can be promoted.")
                .defineInRange("warBattleMinSeconds", 180, 0, 86_400);
        WAR_BATTLE_PROMOTION_PRESSURE = builder.comment("Pressure required to promote BATTLE to ESCALATION.")
                .defineInRange("warBattlePromotionPressure", 80.0, 0.0, 1_000_000.0);
        WAR_ESCALATION_MIN_SECONDS = builder.comment("Minimum seconds in ESCALATION before CALAMITY can be promoted.")
                .defineInRange("warEscalationMinSeconds", 240, 0, 86_400);
        WAR_ESCALATION_PROMOTION_PRESSURE = builder.comment("Pressure required to promote ESCALATION to CALAMITY.")
                .defineInRange("warEscalationPromotionPressure", 150.0, 0.0, 1_000_000.0);
        WAR_CALAMITY_MIN_TOTAL_SECONDS = builder.comment("Minimum total campaign age before CALAMITY phase may be reached.")
                .defineInRange("warCalamityMinTotalSeconds", 600, 0, 86_400);
        // With the defaults, pressure holds for 300 idle seconds and then loses 10 per minute. A
        // campaign at 80 pressure would drop under the BATTLE regression mark of 25 during the
        // sixth minute of decay.
        WAR_IDLE_DECAY_DELAY_SECONDS = builder.comment("Seconds without meaningful combat before campaign pressure starts decaying.")
                .defineInRange("warIdleDecayDelaySeconds", 300, 0, 86_400);
        WAR_PRESSURE_DECAY_PER_MINUTE = builder.comment("Campaign pressure removed per idle minute after the decay delay.")
                .defineInRange("warPressureDecayPerMinute", 10.0, 0.0, 1_000_000.0);
        ENABLE_WAR_PHASE_REGRESSION = builder.comment("Allow quiet campaigns to regress one phase at a time using hysteresis thresholds.")
                .define("enableWarPhaseRegression", true);
        WAR_REGRESSION_COOLDOWN_SECONDS = builder.comment("Minimum seconds between campaign phase regressions.")
                .defineInRange("warRegressionCooldownSeconds", 120, 0, 86_400);
        // The regression marks sit below the matching promotion marks, which gives the hysteresis
        // gap. For example, BATTLE is reached at 35 but falls back only below 25, and CALAMITY is
        // reached at 150 but falls back only below 120.
        WAR_REGRESSION_CALAMITY_PRESSURE = builder.comment("Pressure below which CALAMITY may regress to ESCALATION.")
                .defineInRange("warRegressionCalamityPressure", 120.0, 0.0, 1_000_000.0);
        WAR_REGRESSION_ESCALATION_PRESSURE = builder.comment("Pressure below which ESCALATION may regress to BATTLE.")
                .defineInRange("warRegressionEscalationPressure", 60.0, 0.0, 1_000_000.0);
        WAR_REGRESSION_BATTLE_PRESSURE = builder.comment("Pressure below which BATTLE may regress to SKIRMISH.")
                .defineInRange("warRegressionBattlePressure", 25.0, 0.0, 1_000_000.0);
        WAR_REGRESSION_SKIRMISH_PRESSURE = builder.comment("Pressure below which SKIRMISH may regress to MOBILIZATION.")
                .defineInRange("warRegressionSkirmishPressure", 5.0, 0.0, 1_000_000.0);
        // The default weights rise from a unit attack at 1.0 to a core destruction at 40.0. A
        // single core destruction on its own already exceeds the 35 pressure needed to promote
        // SKIRMISH to BATTLE.
        WAR_PRESSURE_UNIT_ATTACK = builder.comment("Pressure weight for an effective cross-Mind unit attack.")
                .defineInRange("warPressureUnitAttack", 1.0, 0.0, 1_000_000.0);
        WAR_PRESSURE_UNIT_KILL = builder.comment("Pressure weight for an authoritative cross-Mind unit kill.")
                .defineInRange("warPressureUnitKill", 5.0, 0.0, 1_000_000.0);
        WAR_PRESSURE_MIND_GIRL_ATTACK = builder.comment("Pressure weight for an attack against a rival Mind Girl.")
                .defineInRange("warPressureMindGirlAttack", 12.0, 0.0, 1_000_000.0);
        WAR_PRESSURE_CORE_ATTACK = builder.comment("Pressure weight for an attack against a rival Mind core.")
                .defineInRange("warPressureCoreAttack", 15.0, 0.0, 1_000_000.0);
        WAR_PRESSURE_CORE_DESTROYED = builder.comment("Pressure weight for authoritative rival core destruction.")
                .defineInRange("warPressureCoreDestroyed", 40.0, 0.0, 1_000_000.0);
        // With the defaults, one side launches at most 4 new units per 30-second batch interval.
        // That is no more than 8 per minute.
        WAR_DEPLOYMENT_INTERVAL_SECONDS = builder.comment("Minimum seconds between autonomous war deployment batches for one side of a campaign.")
                .defineInRange("warDeploymentIntervalSeconds", 30, 0, 86_400);
        WAR_DEPLOYMENT_MAX_BATCH = builder.comment("Maximum number of newly spawned units in one autonomous war deployment batch.")
                .defineInRange("warDeploymentMaxBatch", 4, 0, 64);
        // Defined inside the War table, even though its Mind Girl counterpart lives in the Mind
        // Girl table. Its path is War.mindCoreSporeDamageMultiplier.
        MIND_CORE_SPORE_DAMAGE_MULTIPLIER = builder.comment("Normal Spore-caused damage multiplier against real Mind cores. Player and environment damage are unchanged.")
                .defineInRange("mindCoreSporeDamageMultiplier", 0.4, 0.0, 1.0);
        // With the defaults, autonomous core assaults are open for 30 seconds out of every
        // 180-second interval, which is one sixth of campaign time. The interval has a floor of 1
        // so it is never zero.
        WAR_CORE_ASSAULT_WINDOW_SECONDS = builder.comment("Seconds per interval when autonomous accepted SIEGE_CORE plans may attack cores. Explicit player core orders still obey recovery protection.")
                .defineInRange("warCoreAssaultWindowSeconds", 30, 0, 3_600);
        WAR_CORE_ASSAULT_INTERVAL_SECONDS = builder.comment("Campaign-clock interval between autonomous core assault windows; ordinary front battles continue between windows.")
                .defineInRange("warCoreAssaultIntervalSeconds", 180, 1, 86_400);
        // The grace time and the safe radius work together after a core recovers. Both accept 0,
        // which turns the grace period or the withdrawal distance off.
        WAR_RECOVERY_GRACE_SECONDS = builder.comment("Seconds after either Mind core recovers during which both sides cannot target or damage the other core.")
                .defineInRange("warRecoveryGraceSeconds", 180, 0, 3_600);
        WAR_RECOVERY_SAFE_RADIUS = builder.comment("Radius in blocks that autonomous rival units withdraw from a destroyed Mind core.")
                .defineInRange("warRecoverySafeRadius", 64, 0, 256);
        // The five tier thresholds are range-checked independently, and only the defaults of 20,
        // 50, 100, 200 and 400 ascend. Tier 5 also marks war calamity eligibility.
        WAR_NUTRIENT_TIER_1 = builder.comment("Mind nutrient threshold for military Tier 1.")
                .defineInRange("warNutrientTier1", 20, 0, 1_000_000);
        WAR_NUTRIENT_TIER_2 = builder.comment("Mind nutrient threshold for military Tier 2.")
                .defineInRange("warNutrientTier2", 50, 0, 1_000_000);
        WAR_NUTRIENT_TIER_3 = builder.comment("Mind nutrient threshold for military Tier 3.")
                .defineInRange("warNutrientTier3", 100, 0, 1_000_000);
        WAR_NUTRIENT_TIER_4 = builder.comment("Mind nutrient threshold for military Tier 4.")
                .defineInRange("warNutrientTier4", 200, 0, 1_000_000);
        WAR_NUTRIENT_TIER_5 = builder.comment("Mind nutrient threshold for military Tier 5 / war calamity eligibility.")
                .defineInRange("warNutrientTier5", 400, 0, 1_000_000);
        ENABLE_WAR_CALAMITIES = builder.comment("Allow autonomous WAR-purpose calamities after all phase/resource checks pass.")
                .define("enableWarCalamities", true);
        WAR_CALAMITY_COOLDOWN_MINUTES = builder.comment("Minutes between autonomous WAR calamity cultivations per Mind; independent of player-requested calamity cooldown.")
                .defineInRange("warCalamityCooldownMinutes", 50, 1, 120);
        BREAK_TRUCE_PENALTY_MULTIPLIER = builder.comment("Multiplier applied to relation penalties when an authorized declaration deliberately breaks TRUCE.")
                .defineInRange("breakTrucePenaltyMultiplier", 2.0, 0.0, 10.0);
        // Defaults to false. The five tier lists that follow are empty by default and, per this
        // description, serve as overrides only when this flag is enabled.
        ENABLE_ADVANCED_WAR_UNIT_TIERS = builder.comment("Enable server-defined overrides for WAR-only T1-T5 unit assignment.")
                .define("enableAdvancedWarUnitTiers", false);
        WAR_TIER_1_UNITS = builder.comment("Advanced WAR Tier 1 entity IDs. Highest configured tier wins on duplicates.")
                .defineListAllowEmpty("warTier1Units", List.of(), () -> "spore:", obj -> obj instanceof String);
        WAR_TIER_2_UNITS = builder.comment("Advanced WAR Tier 2 entity IDs. Highest configured tier wins on duplicates.")
                .defineListAllowEmpty("warTier2Units", List.of(), () -> "spore:", obj -> obj instanceof String);
        WAR_TIER_3_UNITS = builder.comment("Advanced WAR Tier 3 entity IDs. Highest configured tier wins on duplicates.")
                .defineListAllowEmpty("warTier3Units", List.of(), () -> "spore:", obj -> obj instanceof String);
        WAR_TIER_4_UNITS = builder.comment("Advanced WAR Tier 4 entity IDs. Highest configured tier wins on duplicates.")
                .defineListAllowEmpty("warTier4Units", List.of(), () -> "spore:", obj -> obj instanceof String);
        WAR_TIER_5_UNITS = builder.comment("Advanced WAR Tier 5 entity IDs. Highest configured tier wins on duplicates.")
                .defineListAllowEmpty("warTier5Units", List.of(), () -> "spore:", obj -> obj instanceof String);

        ENABLE_STRATEGIC_WAR_THEATER = builder.comment("Enable strategic nodes, fronts, plans, and detachments for CONFLICT campaigns.")
                .define("enableStrategicWarTheater", true);
        // Defaults to false. Per its description, every other war system keeps running without
        // this, and disabling it removes WAR_STRATEGY provider use entirely.
        ENABLE_WAR_AI_STRATEGY = builder.comment("Allow the optional external AI provider to reconsider war strategy. When disabled, relations, campaigns, native targeting and deterministic deployments continue without WAR_STRATEGY token usage.")
                .define("enableWarAIStrategy", false);
        ENABLE_BACKGROUND_WAR_SIMULATION = builder.comment("Advance bounded abstract war fronts while their chunks are unloaded.")
                .define("enableBackgroundWarSimulation", true);
        // With the defaults, unloaded fronts advance once every 60 seconds and at most 2 campaigns
        // are processed per server tick.
        BACKGROUND_WAR_INTERVAL_SECONDS = builder.comment("Seconds between unloaded-front background simulation steps.")
                .defineInRange("backgroundWarIntervalSeconds", 60, 5, 3_600);
        BACKGROUND_WAR_MAX_CAMPAIGNS_PER_TICK = builder.comment("Maximum background campaigns processed during one server tick.")
                .defineInRange("backgroundWarMaxCampaignsPerTick", 2, 1, 64);
        WAR_BLOCK_DAMAGE_MODE = builder.comment("Block effects allowed for SporeAI theater actions.")
                .defineEnum("warBlockDamageMode", WarBlockDamageMode.ENEMY_WAR_ASSETS_ONLY);
        // The supply link distance runs from 16 to 2048 blocks, and non-core capture needs 5 to
        // 3600 seconds of sustained control.
        WAR_SUPPLY_LINK_DISTANCE = builder.comment("Maximum block distance between candidate friendly supply nodes.")
                .defineInRange("warSupplyLinkDistance", 256, 16, 2_048);
        WAR_NODE_CAPTURE_SECONDS = builder.comment("Seconds of sustained local control required to capture a non-core node.")
                .defineInRange("warNodeCaptureSeconds", 60, 5, 3_600);
        WAR_MAX_ACTIVE_FRONTS_PER_CAMPAIGN = builder.comment("Maximum simultaneous active fronts in one campaign.")
                .defineInRange("warMaxActiveFrontsPerCampaign", 3, 1, 16);
        WAR_MAX_LOADED_UNITS_PER_SIDE_PER_FRONT = builder.comment("Maximum loaded detachment entities per side on one front.")
                .defineInRange("warMaxLoadedUnitsPerSidePerFront", 24, 1, 128);
        // A value of 0 means no coalescing window. Player orders are described as immediate
        // whatever this is set to.
        WAR_AI_EVENT_COALESCE_SECONDS = builder.comment("Seconds used to combine an exact Mind's burst of war events into one provider decision. Player orders remain immediate; increasing this reduces request bursts but delays autonomous reactions.")
                .defineInRange("warAiEventCoalesceSeconds", 5, 0, 60);
        WAR_STRATEGY_DECISION_INTERVAL_SECONDS = builder.comment("Base seconds between autonomous strategy reconsiderations. Increasing this reduces WAR_STRATEGY token use but makes provider-guided changes less frequent.")
                .defineInRange("warStrategyDecisionIntervalSeconds", 300, 10, 3_600);
        WAR_AI_QUIET_BACKOFF_MAX_SECONDS = builder.comment("Maximum seconds between provider reconsiderations while authoritative war facts remain unchanged. Increasing this reduces quiet-war token use.")
                .defineInRange("warAiQuietBackoffMaxSeconds", 1_800, 10, 7_200);
        // With the defaults, 12 requests and 24000 tokens per Mind per hour allow an average of
        // about 2000 tokens per admitted request before the token ceiling binds. Setting either
        // value to 0 lifts that ceiling.
        WAR_AI_MAX_REQUESTS_PER_MIND_PER_HOUR = builder.comment("Maximum admitted WAR_STRATEGY provider requests per exact Mind in a rolling game-time hour. 0 disables this ceiling.")
                .defineInRange("warAiMaxRequestsPerMindPerHour", 12, 0, 10_000);
        WAR_AI_TOKEN_BUDGET_PER_MIND_PER_HOUR = builder.comment("Maximum estimated and reconciled WAR_STRATEGY tokens per exact Mind in a rolling game-time hour. 0 disables this ceiling. External war AI can consume substantial tokens; disable enableWarAIStrategy to guarantee zero WAR_STRATEGY provider use.")
                .defineInRange("warAiTokenBudgetPerMindPerHour", 24_000, 0, 100_000_000);
        WAR_STALEMATE_MINUTES = builder.comment("Minutes without progress before a stalemate outcome becomes legal.")
                .defineInRange("warStalemateMinutes", 20, 1, 1_440);
        // The share runs from 0.5 to 1.0. At the default of 0.70, holding 7 of 10 supplied nodes
        // for the default 5 continuous minutes meets the territorial condition.
        WAR_TERRITORIAL_VICTORY_SHARE = builder.comment("Supplied-node share required to apply territorial surrender pressure.")
                .defineInRange("warTerritorialVictoryShare", 0.70, 0.5, 1.0);
        WAR_TERRITORIAL_VICTORY_HOLD_MINUTES = builder.comment("Minutes the required territorial share must be held continuously.")
                .defineInRange("warTerritorialVictoryHoldMinutes", 5, 1, 1_440);
        // Closes War, returning the builder to the top level.
        builder.pop();

        // Called after the War table is closed, so anything it defines without its own push sits
        // at the top level of the file. It must run before build() for its entries to be part of
        // SPEC.
        WarCoreRaidConfig.register(builder);
        SPEC = builder.build();
    }
}
