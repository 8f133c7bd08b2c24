/*
 * Client-side setup and state for the spore_ai mod. The constructor registers a config screen
 * factory, mod-bus listeners for renderers, key mappings, particles, menu screens and optional
 * compat, and game-bus listeners for key input, client ticks, GUI drawing, living-entity rendering
 * and logout. Key presses flip the HUD flag or send payloads to the server. The tick handler
 * re-requests the mind list while mind navigation is active. ClientData is a static store that
 * server payloads fill and that the HUD, banner and screens read; logout clears most of it.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.compat.CreateCompatLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@Mod(value = "spore_ai", dist = Dist.CLIENT)
public final class SporeaiClient {
    /**
     * Counted in post-ticks: onClientTick sends one mind-list request each time its counter
     * reaches this value, then restarts the count from 0.
     */
    private static final int NAVIGATION_REFRESH_INTERVAL_TICKS = 20;

    public static final KeyMapping TOGGLE_UI = new KeyMapping(
            "key.spore_ai.mind_monitor", GLFW.GLFW_KEY_U, "key.categories.spore_ai");
    public static final KeyMapping SELECT_MIND = new KeyMapping(
            "key.spore_ai.select_mind", GLFW.GLFW_KEY_I, "key.categories.spore_ai");
    public static final KeyMapping MOUNT_SKILL = new KeyMapping(
            "key.spore_ai.mount_skill", GLFW.GLFW_KEY_J, "key.categories.spore_ai");
    /**
     * Static and read by onRenderGui on every frame; only the TOGGLE_UI handler changes it, and
     * logout does not reset it.
     */
    public static boolean showUI = false;
    /**
     * Ticks since the last request or reset; it lives on the instance because the listeners are
     * bound to this object.
     */
    private int navigationRefreshTicks = 0;

    /**
     * The config screen factory wraps each config section in AIConfigurationSectionScreen.
     * Registration events go on the mod bus and per-frame or per-tick events on
     * NeoForge.EVENT_BUS.
     */
    public SporeaiClient(ModContainer modContainer, IEventBus modEventBus) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (container, parent) -> new ConfigurationScreen(
                        container,
                        parent,
                        (screen, type, config, title) -> new AIConfigurationSectionScreen(
                                screen, type, config, title
                        )
                ));

        modEventBus.addListener(this::registerRenderers);
        modEventBus.addListener(this::onKeyRegister);
        modEventBus.addListener(this::registerParticleProviders);
        modEventBus.addListener(this::registerScreens);
        // CreateCompatLoader receives whether the "create" mod id is loaded and decides what, if
        // anything, to add to the mod bus.
        CreateCompatLoader.registerClient(ModList.get().isLoaded("create"), modEventBus);

        NeoForge.EVENT_BUS.addListener(this::onKeyInput);
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
        NeoForge.EVENT_BUS.addListener(this::onRenderGui);
        NeoForge.EVENT_BUS.addListener(this::onRenderLivingPre);
        NeoForge.EVENT_BUS.addListener(this::onClientLogout);
    }

    /**
     * Static entry point for other code; it shows the item-activation overlay with a hive totem
     * stack, and does nothing when no local player exists.
     */
    public static void playHiveTotemAnimation() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.gameRenderer.displayItemActivation(new ItemStack(Sporeai.HIVE_TOTEM.get()));
        }
    }

    private void registerScreens(RegisterMenuScreensEvent event) {
        event.register(Sporeai.MIND_GIRL_MENU.get(), MindGirlScreen::new);
    }

    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(Sporeai.MIND_GIRL.get(), HumanoidMindRenderer::new);
    }

    private void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(Sporeai.MAGIC_CIRCLE.get(), MagicCircleParticle.Provider::new);
    }

    private void onKeyRegister(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_UI);
        event.register(SELECT_MIND);
        event.register(MOUNT_SKILL);
    }

    /**
     * Each mapping is checked on its own, so one key event can trigger more than one action.
     * consumeClick takes one queued press per call.
     */
    private void onKeyInput(InputEvent.Key event) {
        if (TOGGLE_UI.consumeClick()) {
            showUI = !showUI;
            // Sends the new flag together with ClientData.mindUuid, which is empty when no active
            // mind is set.
            PacketDistributor.sendToServer(new Sporeai.ToggleGlowPayload(showUI, ClientData.mindUuid));
        }
        if (SELECT_MIND.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // Opens the monitor only when no other screen is open, so it never replaces a screen
            // that is already up.
            if (mc.player != null && mc.screen == null) {
                mc.setScreen(new MindMonitorScreen());
            }
        }
        if (MOUNT_SKILL.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // The request goes out only while the player rides a vehicle that SporeRideManager
            // reports them as manual rider of; the payload carries the vehicle's entity id.
            if (mc.player != null && mc.player.getVehicle() != null
                    && SporeRideManager.isManualRider(mc.player.getVehicle(), mc.player)) {
                PacketDistributor.sendToServer(new Sporeai.UseMountSkillPayload(mc.player.getVehicle().getId()));
            }
        }
    }

    // While navigating to a mind outside the monitor screen, periodically re-request the mind list
    private void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Only mind navigation (navigationMindUuid) drives refreshes, not a war target. Resetting
        // here means a full interval must pass once these conditions end.
        if (mc.player == null || ClientData.navigationMindUuid.isBlank() || mc.screen instanceof MindMonitorScreen) {
            navigationRefreshTicks = 0;
            return;
        }
        // Pre-increment: from 0, the 20th qualifying tick makes the counter 20, so a request is
        // sent and the counter goes back to 0, one request per 20 ticks.
        if (++navigationRefreshTicks >= NAVIGATION_REFRESH_INTERVAL_TICKS) {
            navigationRefreshTicks = 0;
            PacketDistributor.sendToServer(new Sporeai.RequestMindListPayload());
        }
    }

    /**
     * Clears cached war, token and memory data, the war target, the mind list and mind navigation,
     * so stale data is not shown on the next connection.
     */
    private void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        WarOverviewPayloads.clearClientSnapshots();
        TokenUsagePayloads.clearClientSnapshot();
        MindMemoryPayloads.clearClientState();
        ClientData.clearWarNavigationTarget();
        ClientData.minds = List.of();
        ClientData.navigationMindUuid = "";
    }

    /**
     * Cancels drawing the ridden entity when the player is in first person and is its manual
     * rider.
     */
    private void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !mc.options.getCameraType().isFirstPerson()) {
            return;
        }
        // A null config value falls through to hiding; drawing continues only when the option
        // exists and is false.
        if (HiveConfig.HIDE_MOUNT_IN_FIRST_PERSON != null && !HiveConfig.HIDE_MOUNT_IN_FIRST_PERSON.get()) {
            return;
        }
        if (event.getEntity() == mc.player.getVehicle()
                && SporeRideManager.isManualRider(event.getEntity(), mc.player)) {
            event.setCanceled(true);
        }
    }

    /**
     * Passed as a method reference to MindHudText so it can resolve translation keys with
     * arguments.
     */
    static String localized(String key, Object... args) {
        return I18n.get(key, args);
    }

    private void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // The whole overlay, navigation banner included, is skipped while a
        // MindResponsiveFormScreen is open.
        if (mc.screen instanceof MindResponsiveFormScreen) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        Font font = mc.font;
        if (showUI) {
            // Falls back to 150 when the config value is not available.
            int threshold = HiveConfig.YANDERE_AFFECTION_THRESHOLD != null
                    ? HiveConfig.YANDERE_AFFECTION_THRESHOLD.get() : 150;
            List<String> text = MindHudText.lines(ClientData.humanForm, ClientData.affection, threshold,
                    ClientData.detailedIdentity, ClientData.mindName, ClientData.mindId, ClientData.mindCount,
                    ClientData.playerPoints, ClientData.hivePoints, ClientData.targetPos,
                    SporeaiClient::localized);
            // Each HUD line becomes its own block; -1 is passed to MindFormText.Block unchanged.
            List<MindFormText.Block> blocks = text.stream()
                    .map(line -> new MindFormText.Block(Component.literal(line), -1))
                    .toList();
            // Half the scaled width, raised to at least 160, capped at 300, then capped at width
            // minus 18. Width 640 gives 320, then 300. Width 200 gives 100, then 160. Width 100
            // gives 50, then 160, then 82.
            int contentWidth = Math.max(1,
                    Math.min(Math.min(300,
                            Math.max(160,
                                    mc.getWindow().getGuiScaledWidth() / 2)),
                            mc.getWindow().getGuiScaledWidth() - 18));
            // Wrapped line count of each block at 8 less than the content width, which
            // MindTextViewport.layout uses to find the total height.
            List<Integer> counts = blocks.stream()
                    .map(b -> font.split(b.text(), Math.max(1, contentWidth - 8)).size())
                    .toList();
            int contentHeight = MindTextViewport.layout(counts, font.lineHeight, 3).height();
            // Position comes from the config, or 10 when it is unavailable; the box starts 5
            // pixels above and left of it.
            int x = HiveConfig.UI_POS_X != null ? HiveConfig.UI_POS_X.get() : 10;
            int y = HiveConfig.UI_POS_Y != null ? HiveConfig.UI_POS_Y.get() : 10;
            // The box adds 5 pixels of padding on each side around the content;
            // MindTextViewport.box also receives the scaled screen size.
            MindTextViewport.Box box = MindTextViewport.box(x - 5,
                    y - 5, contentWidth + 10, contentHeight + 10,
                    mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
            // Background first, then a 2-pixel strip along the top edge, so the strip is drawn
            // over the background.
            graphics.fill(box.x(), box.y(), box.x() + box.width(), box.y() + box.height(),
                    0xA0100C12);
            graphics.fill(box.x(), box.y(), box.x() + box.width(), box.y() + 2, 0xFF7A2948);
            // The panel is inset 5 pixels inside the box that box() returned, so it follows any
            // change box() made to position or size.
            MindFormText.panel(graphics, font, blocks, box.x() + 5,
                    box.y() + 5,
                    Math.max(1, box.width() - 10),
                    Math.max(1, box.height() - 10), 0);
        }

        // Drawn whether or not showUI is set; empty text means no war target and no resolvable
        // navigation mind.
        String navigationText = ClientData.navigationText();
        if (!navigationText.isEmpty()) {
            // Text width is capped at screen width minus 20. At width 300 with 400-pixel text, w
            // is 280 and x is 10.
            int w = Math.min(font.width(navigationText), Math.max(1, mc.getWindow().getGuiScaledWidth() - 20));
            int x = (mc.getWindow().getGuiScaledWidth() - w) / 2;
            // Banner spans y 8 to 35 with 6 pixels of horizontal padding; the text is wrapped into
            // a 20-pixel-tall area starting at y 12.
            graphics.fill(x - 6, 8,
                    x + w + 6, 35, 0xB0141712);
            MindFormText.wrapped(graphics, font, Component.literal(navigationText), x, 12, w, 20,
                    0xFFE7D8B8, true, -1, -1);
        }
    }

    /**
     * Process-wide static state, written by payload handlers and read during rendering and by
     * screens; every field is shared by all users.
     */
    public static class ClientData {
        public static double affection = 50.0;
        public static int hivePoints = 0;
        public static int playerPoints = 0;
        public static String mindName = "\u5fc3\u667a";
        public static String mindId = "";
        public static String mindUuid = "";
        public static int mindCount = 0;
        public static boolean detailedIdentity = false;
        public static boolean humanForm = false;
        public static String targetPos = "\u672a\u627e\u5230 (\u53ef\u80fd\u5df2\u6218\u6b7b\u6216\u4f11\u7720)";
        public static List<Sporeai.MindListEntry> minds = List.of();
        /**
         * -1 means no mind is viewed; viewedMind then returns null.
         */
        public static int viewedMindIndex = -1;
        public static String activeMindUuid = "";
        public static String navigationMindUuid = "";
        /**
         * Kept apart from navigationMindUuid: setting either through its setter clears the other.
         */
        private static WarOverviewTrackingRules.Selectable warNavigationTarget;
        /**
         * Server and client game times are captured together in applyMindList so that
         * countdownText can extrapolate remaining time from them.
         */
        public static long mindListSnapshotServerTick = 0L;
        public static long mindListSnapshotClientTick = 0L;
        /**
         * Keyed by exact mind UUID; a newer payload for the same mind replaces the older one. The
         * result maps are emptied only through the clear methods.
         */
        private static final Map<String, MindAIProfilePayloads.SyncMindAIProfilePayload> mindAIProfiles = new HashMap<>();
        private static final Map<String, MindAIProfilePayloads.MindAIProfileResultPayload> mindAIProfileResults = new HashMap<>();
        private static final Map<String, MindPersonalityPayloads.SyncMindPersonalityPayload> mindPersonalities = new HashMap<>();
        private static final Map<String, MindPersonalityPayloads.MindPersonalityResultPayload> mindPersonalityResults = new HashMap<>();

        public static void applyMindList(List<Sporeai.MindListEntry> entries, String activeUuid, int privatePlayerPoints,
                                         long serverGameTime) {
            // Captured before minds is replaced, since viewedMindIndex points into the old list.
            String viewedUuid = viewedMind() == null ? "" : viewedMind().mindUuid();
            // A null list becomes empty; List.copyOf keeps later changes to the caller's list out
            // of this state.
            minds = entries == null ? List.of() : List.copyOf(entries);
            activeMindUuid = activeUuid == null ? "" : activeUuid;
            playerPoints = privatePlayerPoints;
            mindCount = minds.size();
            mindListSnapshotServerTick = serverGameTime;
            mindListSnapshotClientTick = currentClientGameTime();

            int preserved = indexOf(viewedUuid);
            int activeIndex = indexOf(activeMindUuid);
            // Order of preference: the same mind as before, then the active mind, then the first
            // entry, then -1. If the viewed mind is now at index 2, the index becomes 2. If it is
            // gone and the active mind is at 0, it becomes 0. An empty list gives -1.
            viewedMindIndex = preserved >= 0 ? preserved : activeIndex >= 0 ? activeIndex
                    : minds.isEmpty() ? -1 : 0;
            Sporeai.MindListEntry navigationTarget = navigationMind();
            // Mind navigation is dropped when its target is missing from the new list, archived or
            // permanently dead.
            if (!navigationMindUuid.isBlank() && (navigationTarget == null
                    || navigationTarget.archived() || navigationTarget.permanentlyDead())) {
                navigationMindUuid = "";
            }

            // Only a blank active UUID resets the per-mind HUD fields; otherwise this method
            // leaves them as they were.
            if (activeMindUuid.isBlank()) {
                mindName = "\u65e0\u53ef\u7528\u5fc3\u667a";
                mindId = "";
                mindUuid = "";
                hivePoints = 0;
                affection = 0.0;
                humanForm = false;
                targetPos = "\u672a\u8fde\u63a5";
            }
        }

        public static void applyMindAIProfile(MindAIProfilePayloads.SyncMindAIProfilePayload payload) {
            // Payloads that are null or have a blank UUID are ignored.
            if (payload == null || payload.mindUuid().isBlank()) return;
            mindAIProfiles.put(payload.mindUuid(), payload);
        }

        public static void applyMindAIProfileResult(MindAIProfilePayloads.MindAIProfileResultPayload payload) {
            if (payload == null || payload.mindUuid().isBlank()) return;
            mindAIProfileResults.put(payload.mindUuid(), payload);
        }

        /**
         * Returns null for a null or blank UUID and for a mind that has not sent a profile yet.
         */
        public static MindAIProfilePayloads.SyncMindAIProfilePayload mindAIProfile(String exactMindUuid) {
            if (exactMindUuid == null || exactMindUuid.isBlank()) return null;
            return mindAIProfiles.get(exactMindUuid);
        }

        public static MindAIProfilePayloads.MindAIProfileResultPayload mindAIProfileResult(String exactMindUuid) {
            if (exactMindUuid == null || exactMindUuid.isBlank()) return null;
            return mindAIProfileResults.get(exactMindUuid);
        }

        /**
         * Removes only the stored result; the synced profile stays.
         */
        public static void clearMindAIProfileResult(String exactMindUuid) {
            if (exactMindUuid != null) mindAIProfileResults.remove(exactMindUuid);
        }

        public static void applyMindPersonality(MindPersonalityPayloads.SyncMindPersonalityPayload payload) {
            if (payload == null || payload.mindUuid().isBlank()) return;
            mindPersonalities.put(payload.mindUuid(), payload);
        }

        public static void applyMindPersonalityResult(
                MindPersonalityPayloads.MindPersonalityResultPayload payload) {
            if (payload == null || payload.mindUuid().isBlank()) return;
            mindPersonalityResults.put(payload.mindUuid(), payload);
        }

        public static MindPersonalityPayloads.SyncMindPersonalityPayload mindPersonality(String exactMindUuid) {
            if (exactMindUuid == null || exactMindUuid.isBlank()) return null;
            return mindPersonalities.get(exactMindUuid);
        }

        public static MindPersonalityPayloads.MindPersonalityResultPayload mindPersonalityResult(
                String exactMindUuid) {
            if (exactMindUuid == null || exactMindUuid.isBlank()) return null;
            return mindPersonalityResults.get(exactMindUuid);
        }

        public static void clearMindPersonalityResult(String exactMindUuid) {
            if (exactMindUuid != null) mindPersonalityResults.remove(exactMindUuid);
        }

        /**
         * Bounds-checked, so a negative or stale index yields null instead of throwing.
         */
        public static Sporeai.MindListEntry viewedMind() {
            return viewedMindIndex >= 0 && viewedMindIndex < minds.size() ? minds.get(viewedMindIndex) : null;
        }

        public static void cycleViewedMind(int direction) {
            // MindUiRules computes the new index from the current index, the list size and the
            // direction.
            viewedMindIndex = MindUiRules.cycleViewedIndex(viewedMindIndex, minds.size(), direction);
        }

        /**
         * Null or blank clears navigation. The same UUID toggles it off, while a different one
         * switches to it and clears any war target.
         */
        public static void toggleNavigation(String exactMindUuid) {
            if (exactMindUuid == null || exactMindUuid.isBlank()) {
                navigationMindUuid = "";
                return;
            }
            navigationMindUuid = exactMindUuid.equals(navigationMindUuid) ? "" : exactMindUuid;
            if (!navigationMindUuid.isBlank()) {
                warNavigationTarget = null;
            }
        }

        public static boolean isNavigating(String exactMindUuid) {
            return exactMindUuid != null && exactMindUuid.equals(navigationMindUuid);
        }

        /**
         * Linear search of the current list; null when navigation is off or the mind is not
         * listed.
         */
        public static Sporeai.MindListEntry navigationMind() {
            if (navigationMindUuid.isBlank()) return null;
            for (Sporeai.MindListEntry entry : minds) {
                if (navigationMindUuid.equals(entry.mindUuid())) return entry;
            }
            return null;
        }

        // A war navigation target takes precedence over mind navigation
        public static String navigationText() {
            // War text comes first; mind navigation text is built only when there is no war
            // target.
            String war = warNavigationText();
            if (!war.isEmpty()) return war;
            Sporeai.MindListEntry entry = navigationMind();
            Minecraft mc = Minecraft.getInstance();
            if (entry == null || mc.player == null) return "";
            // The player's dimension id, X, Z and yaw go to MindUiRules along with the entry's
            // location kind, dimension and coordinates.
            String playerDimension = mc.player.level().dimension().location().toString();
            return MindHudText.navigation(MindUiRules.navigationText(entry.locationKind(),
                    entry.locationDimension(), entry.locationX(), entry.locationY(), entry.locationZ(),
                    playerDimension, mc.player.getX(), mc.player.getZ(), mc.player.getYRot()),
                    SporeaiClient::localized);
        }

        /**
         * Setting a war target turns mind navigation off.
         */
        public static void setWarNavigationTarget(WarOverviewTrackingRules.Selectable target) {
            warNavigationTarget = target;
            navigationMindUuid = "";
        }

        public static void clearWarNavigationTarget() {
            warNavigationTarget = null;
        }

        public static String warNavigationText() {
            Minecraft mc = Minecraft.getInstance();
            WarOverviewTrackingRules.Selectable target = warNavigationTarget;
            if (target == null || mc.player == null) {
                return "";
            }
            String playerDimension = mc.player.level().dimension().location().toString();
            // A war target always uses the "LAST_KNOWN" kind, and its double coordinates are
            // rounded with Math.round, so 10.5 becomes 11 and -10.5 becomes -10.
            return MindHudText.navigation(MindUiRules.navigationText("LAST_KNOWN", target.dimension(),
                    (int) Math.round(target.x()), (int) Math.round(target.y()), (int) Math.round(target.z()),
                    playerDimension, mc.player.getX(), mc.player.getZ(), mc.player.getYRot()),
                    SporeaiClient::localized);
        }

        // Tumor countdowns are shown as-is; others are extrapolated from the last server snapshot
        public static String countdownText(Sporeai.MindListEntry entry) {
            if (entry == null) return "";
            // Tumor kinds pass the entry's target tick straight through, with no extrapolation.
            if ("TUMOR_UNKNOWN".equals(entry.countdownKind()) || "TUMOR_GROWTH".equals(entry.countdownKind())) {
                return MindUiRules.countdownText(entry.countdownKind(), entry.countdownTargetTick());
            }
            // A "NONE" kind or a negative target tick means there is nothing to show.
            if ("NONE".equals(entry.countdownKind()) || entry.countdownTargetTick() < 0L) return "";
            // Client ticks elapsed since the snapshot, clamped at 0. With a snapshot at client
            // tick 1000 and a current tick of 1040, 40 is passed with the snapshot's server tick.
            long elapsedClientTicks = Math.max(0L, currentClientGameTime() - mindListSnapshotClientTick);
            long remaining = MindUiRules.remainingCountdownTicks(entry.countdownTargetTick(),
                    mindListSnapshotServerTick, elapsedClientTicks);
            return MindUiRules.countdownText(entry.countdownKind(), remaining);
        }

        public static String localizedCountdown(String raw) {
            // Turns a raw countdown string into display text through MindHudText, using this
            // class's I18n lookup.
            return MindHudText.countdown(raw, SporeaiClient::localized);
        }

        private static long currentClientGameTime() {
            Minecraft mc = Minecraft.getInstance();
            // Returns 0 with no loaded level, which the clamp in countdownText turns into 0
            // elapsed ticks.
            return mc.level == null ? 0L : mc.level.getGameTime();
        }

        private static int indexOf(String uuid) {
            // Returns -1 for a null or blank UUID or when no entry matches; otherwise the first
            // match's index.
            if (uuid == null || uuid.isBlank()) return -1;
            for (int i = 0; i < minds.size(); i++) {
                if (uuid.equals(minds.get(i).mindUuid())) return i;
            }
            return -1;
        }
    }
}
