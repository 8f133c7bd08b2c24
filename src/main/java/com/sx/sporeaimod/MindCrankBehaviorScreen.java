/*
 * Runs a client-side panel where the player picks the primary behavior of one mind body, cycles
 * its combat mode and, for the crank behavior, starts or stops work and chooses its direction.
 * Clicks only send payloads to the server. Each tick the screen reads the cached behavior and
 * crank snapshots for its entity id and takes them only when their bodyUuid matches its own. It
 * asks for both snapshots on init, every 40 ticks, and whenever crank is chosen. Rendering draws a
 * sidebar of behavior buttons and a detail area whose content depends on the selected behavior.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.behavior.MindPrimaryBehavior;

import java.util.EnumMap;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Supplies the size, widget setup and drawing hooks of MindResponsiveFormScreen.
 */
public final class MindCrankBehaviorScreen extends MindResponsiveFormScreen {
    /**
     * Colors are ARGB with full alpha; HEADER_ACCENT and DIVIDER are also read by PanelButton, so
     * changing them restyles the buttons as well as the panel.
     */
    private static final int PANEL_BACKGROUND = 0xFFF3E8DC;
    private static final int SIDEBAR_BACKGROUND = 0xFFE8D6CC;
    private static final int HEADER_ACCENT = 0xFF7B4052;
    private static final int DIVIDER = 0xFFD2B6AF;
    private static final int TEXT_PRIMARY = 0xFF2F2830;
    private static final int TEXT_MUTED = 0xFF6F6268;
    private static final int BUTTON_BACKGROUND = 0xFFE9DDD3;
    private static final int BUTTON_HOVER = 0xFFF5C8D3;
    private static final int BUTTON_SELECTED = 0xFFD8A6B3;
    private static final int BUTTON_DISABLED = 0xFFD1C8C3;

    private final Screen parent;
    private final int entityId;
    private final UUID bodyUuid;
    /**
     * Set locally on click, but overwritten every tick by any matching behavior snapshot, so the
     * highlighted button ends up following the server's value.
     */
    private MindPrimaryBehavior selectedBehavior;
    /**
     * Cycled through 0 to 3 by the combat button and used as a translation-key suffix.
     */
    private int combatMode;
    /**
     * Brought in line with each accepted crank snapshot; its backwards flag is sent with Start and
     * picks the direction label.
     */
    private final MindCrankDirectionSelection directionSelection;
    /**
     * Null until a crank snapshot for this body arrives; Start, button enabling and the crank
     * details all check for that.
     */
    private MindCrankBehaviorPayloads.Snapshot snapshot;
    /**
     * Holds the sidebar buttons so their highlight can be reset when the selection changes.
     */
    private final EnumMap<MindPrimaryBehavior, PanelButton> behaviorButtons = new EnumMap<>(MindPrimaryBehavior.class);
    private PanelButton combatButton;
    private PanelButton startButton;
    private PanelButton stopButton;
    private PanelButton directionButton;
    /**
     * Counts ticks since the screen was built; each multiple of 40 triggers a fresh request.
     */
    private int refreshTicks;

    public MindCrankBehaviorScreen(Screen parent, int entityId, UUID bodyUuid,
                                   MindPrimaryBehavior selectedBehavior, int combatMode) {
        super(Component.translatable("gui.spore_ai.behavior.title"));
        this.directionSelection = new MindCrankDirectionSelection();
        this.parent = parent;
        this.entityId = entityId;
        this.bodyUuid = bodyUuid;
        // A null behavior falls back to STANDBY, so later comparisons and the description key
        // never see null.
        this.selectedBehavior = selectedBehavior == null ? MindPrimaryBehavior.STANDBY : selectedBehavior;
        // Kept as given; the first click maps it through (mode + 1) % 4, so 3 becomes 0.
        this.combatMode = combatMode;
    }

    /**
     * The panel drawn in renderForm is 340 by 244, inside this 356 by 260 form.
     */
    @Override
    protected int formWidth() {
        return 356;
    }

    @Override
    protected int formHeight() {
        return 260;
    }

    @Override
    protected void initForm() {
        // Same left/top formula as renderForm; both must change together or the buttons drift off
        // the panel. Top never goes above 8: at height 200, 100 - 122 = -22 is clamped to 8.
        int left = width / 2 - 170;
        int top = Math.max(8, height / 2 - 122);
        // Offsets step by 26, so the five 22-pixel buttons keep a 4-pixel gap.
        addBehaviorButton(left, top, 42, MindPrimaryBehavior.FOLLOW);
        addBehaviorButton(left, top, 68, MindPrimaryBehavior.STANDBY);
        addBehaviorButton(left, top, 94, MindPrimaryBehavior.CRANK);
        addBehaviorButton(left, top, 120, MindPrimaryBehavior.PLANT);
        addBehaviorButton(left, top, 146, MindPrimaryBehavior.HARVEST);
        combatButton = addRenderableWidget(new PanelButton(left + 10, top + 178, 92, 22,
                combatLabel(), () -> {
            // Steps 0→1→2→3→0, sends the new mode, then relabels from the local value without
            // waiting for the server.
            combatMode = (combatMode + 1) % 4;
            PacketDistributor.sendToServer(new Sporeai.ChangeCombatModePayload(entityId, combatMode));
            combatButton.setMessage(combatLabel());
        }, false));
        directionButton = addRenderableWidget(new PanelButton(left + 116, top + 186, 68, 20,
                directionLabel(), () -> {
            // Only changes the local choice; nothing is sent until Start.
            directionSelection.toggle();
            directionButton.setMessage(directionLabel());
        }, false));
        startButton = addRenderableWidget(new PanelButton(left + 190, top + 186, 68, 20,
                Component.translatable("gui.spore_ai.behavior.start"), this::start, true));
        stopButton = addRenderableWidget(new PanelButton(left + 264, top + 186, 68, 20,
                Component.translatable("gui.spore_ai.behavior.stop"), this::stop, false));
        addRenderableWidget(new PanelButton(left + 240, top + 214, 92, 20,
                Component.translatable("gui.spore_ai.behavior.back"), this::back, false));
        // Runs after all buttons exist, because updateSnapshot returns early while startButton is
        // null. Cached snapshots show at once, and request() asks for fresh ones.
        updateSnapshot();
        updateBehaviorSnapshot();
        request();
    }

    /**
     * The offset is relative to top. A button starts highlighted when its behavior is the current
     * selection.
     */
    private void addBehaviorButton(int left, int top, int offset, MindPrimaryBehavior behavior) {
        PanelButton button = addRenderableWidget(new PanelButton(left + 10, top + offset, 92, 22,
                behaviorLabel(behavior), () -> selectBehavior(behavior), behavior == selectedBehavior));
        behaviorButtons.put(behavior, button);
    }

    /**
     * Highlights the new choice before sending SetPrimary with the behavior's network id. Choosing
     * CRANK also requests data at once instead of waiting up to 40 ticks.
     */
    private void selectBehavior(MindPrimaryBehavior behavior) {
        selectedBehavior = behavior;
        refreshBehaviorButtons();
        PacketDistributor.sendToServer(new MindBehaviorPayloads.SetPrimary(
                entityId, behavior.networkId()));
        if (behavior == MindPrimaryBehavior.CRANK) {
            request();
        }
    }

    private void refreshBehaviorButtons() {
        behaviorButtons.forEach((behavior, button) ->
                button.setSelected(behavior == selectedBehavior));
    }

    /**
     * Sends two requests: the general behavior snapshot and the crank snapshot. tick() reads the
     * replies from their client-side caches.
     */
    private void request() {
        PacketDistributor.sendToServer(new MindBehaviorPayloads.Request(entityId));
        PacketDistributor.sendToServer(new MindCrankBehaviorPayloads.Request(entityId));
    }

    /**
     * Repeats the Start button's position check, so Start is never sent without a primary
     * position.
     */
    private void start() {
        if (snapshot == null || snapshot.primaryPos() == null) {
            return;
        }
        PacketDistributor.sendToServer(new MindCrankBehaviorPayloads.Start(
                entityId,
                snapshot.primaryPos(),
                directionSelection.backwards()));
    }

    private void stop() {
        PacketDistributor.sendToServer(new MindCrankBehaviorPayloads.Stop(entityId));
    }

    /**
     * Swaps straight to the parent, so onClose and its closeContainer call do not run on this
     * path.
     */
    private void back() {
        minecraft.setScreen(parent);
    }

    @Override
    public void onClose() {
        // The container is closed only when a client player exists.
        if (minecraft.player != null) {
            minecraft.player.closeContainer();
        }
        super.onClose();
    }

    @Override
    public void tick() {
        updateSnapshot();
        updateBehaviorSnapshot();
        refreshTicks++;
        if (refreshTicks % 40 == 0) {
            request();
        }
    }

    private void updateBehaviorSnapshot() {
        MindBehaviorPayloads.Snapshot latest = MindBehaviorPayloads.clientSnapshot(entityId);
        // Ignores a missing snapshot or one for a different body UUID.
        if (latest == null || !bodyUuid.equals(latest.bodyUuid())) {
            return;
        }
        // A behavior id with no matching enum value leaves the selection unchanged.
        MindPrimaryBehavior.fromNetworkId(latest.behaviorId())
                .ifPresent(behavior -> {
                    selectedBehavior = behavior;
                    refreshBehaviorButtons();
                });
    }

    private void updateSnapshot() {
        MindCrankBehaviorPayloads.Snapshot latest = MindCrankBehaviorClientState.get(entityId);
        // A snapshot for another body is skipped and the previous one is kept. Reconcile gets the
        // primary position packed as a long (or null), the server's backwards flag and whether the
        // state is WORKING.
        if (latest != null && bodyUuid.equals(latest.bodyUuid())) {
            snapshot = latest;
            directionSelection.reconcile(
                    snapshot.primaryPos() == null ? null : snapshot.primaryPos().asLong(),
                    snapshot.backwards(),
                    "WORKING".equals(snapshot.state()));
        }
        // During construction no buttons exist yet, so only the data update above runs.
        if (startButton == null) {
            return;
        }
        // The start, stop and direction controls are shown only while CRANK is selected.
        boolean crankSelected = selectedBehavior == MindPrimaryBehavior.CRANK;
        startButton.visible = crankSelected;
        stopButton.visible = crankSelected;
        directionButton.visible = crankSelected;
        // Start needs a primary position and state AVAILABLE; Stop needs WORKING; direction needs
        // a primary position and not WORKING. With INSUFFICIENT_CAPACITY and a position, only the
        // direction button is active.
        boolean available = crankSelected && snapshot != null
                && snapshot.primaryPos() != null
                && "AVAILABLE".equals(snapshot.state());
        boolean working = crankSelected && snapshot != null
                && "WORKING".equals(snapshot.state());
        startButton.active = available;
        stopButton.active = working;
        directionButton.active = crankSelected && !working
                && snapshot != null && snapshot.primaryPos() != null;
        // Relabelled every tick because reconcile may have changed the direction.
        directionButton.setMessage(directionLabel());
    }

    /**
     * Builds the key from the enum name, e.g. HARVEST gives gui.spore_ai.behavior.harvest.
     * Locale.ROOT keeps the lowercasing independent of the user's locale.
     */
    private Component behaviorLabel(MindPrimaryBehavior behavior) {
        return Component.translatable("gui.spore_ai.behavior." + behavior.name()
                .toLowerCase(Locale.ROOT));
    }

    /**
     * The mode number picks a nested key, e.g. 2 gives gui.spore_ai.behavior.combat.2, passed as
     * the argument of the outer label.
     */
    private Component combatLabel() {
        return Component.translatable("gui.spore_ai.behavior.combat",
                Component.translatable("gui.spore_ai.behavior.combat." + combatMode));
    }

    private Component directionLabel() {
        return Component.translatable(directionSelection.backwards()
                ? "gui.spore_ai.behavior.reverse"
                : "gui.spore_ai.behavior.forward");
    }

    /**
     * Keeps the game running, so tick() continues while the screen is open in single player.
     */
    @Override public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty so no default background is drawn behind the panel.
     */
    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
    }

    @Override
    protected void renderForm(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        int left = width / 2 - 170;
        int top = Math.max(8, height / 2 - 122);
        // Draws the 340×244 panel, a sidebar 108 wide starting 30 below the top, a 3-pixel accent
        // strip and a 2-pixel divider at x + 108.
        graphics.fill(left, top, left + 340, top + 244, PANEL_BACKGROUND);
        graphics.fill(left, top + 30, left + 108, top + 234, SIDEBAR_BACKGROUND);
        graphics.fill(left, top, left + 340, top + 3, HEADER_ACCENT);
        graphics.fill(left + 108, top + 30, left + 110, top + 234, DIVIDER);
        graphics.drawCenteredString(font, title, left + 170, top + 11, HEADER_ACCENT);
        graphics.drawString(font, Component.translatable("gui.spore_ai.behavior.list"),
                left + 12, top + 28, TEXT_MUTED, false);

        int detailX = left + 120;
        graphics.drawWordWrap(font, Component.translatable(
                        "gui.spore_ai.behavior.description." + selectedBehavior.name()
                                .toLowerCase(Locale.ROOT)), detailX, top + 36, 205,
                TEXT_PRIMARY);
        // With crank chosen but no snapshot yet, a loading line replaces the details.
        if (selectedBehavior == MindPrimaryBehavior.CRANK && snapshot == null) {
            graphics.drawString(font,
                    Component.translatable("gui.spore_ai.behavior.loading"),
                    detailX, top + 42, TEXT_MUTED, false);
        } else if (selectedBehavior == MindPrimaryBehavior.CRANK) {
            graphics.drawString(font, Component.translatable("gui.spore_ai.behavior.selected",
                            snapshot.mindName()),
                    detailX, top + 54, TEXT_PRIMARY, false);
            // The state string is lowercased into a translation key and colored by stateColor.
            graphics.drawString(font, Component.translatable("gui.spore_ai.behavior.state",
                            Component.translatable("gui.spore_ai.behavior.state."
                                    + snapshot.state().toLowerCase(Locale.ROOT))),
                    detailX, top + 68, stateColor(snapshot.state()), false);
            graphics.drawString(font, Component.translatable("gui.spore_ai.behavior.primary",
                            formatPos(snapshot.primaryPos())),
                    detailX, top + 84, TEXT_PRIMARY, false);
            graphics.drawString(font, Component.translatable("gui.spore_ai.behavior.anchor",
                            formatPos(snapshot.operatingPos())),
                    detailX, top + 98, TEXT_PRIMARY, false);
            graphics.drawString(font, Component.translatable("gui.spore_ai.behavior.members",
                            snapshot.members().size()),
                    detailX, top + 112, TEXT_PRIMARY, false);
            graphics.drawString(font, Component.translatable("gui.spore_ai.behavior.maximum",
                            snapshot.configuredMaximum()),
                    detailX, top + 126, TEXT_PRIMARY, false);
            // Required capacity comes first, then current; non-finite values show as a dash.
            graphics.drawString(font, Component.translatable("gui.spore_ai.behavior.capacity",
                            formatCapacity(snapshot.requiredCapacitySU()),
                            formatCapacity(snapshot.currentCapacitySU())),
                    detailX, top + 140, TEXT_PRIMARY, false);
            int memberY = top + 154;
            for (int index = 0; index < snapshot.members().size() && index < 2; index++) {
                graphics.drawString(font, (index + 1) + ". "
                                + formatPos(snapshot.members().get(index)),
                        detailX + 8, memberY + index * 12, TEXT_MUTED, false);
            }
            if (snapshot.members().size() > 2) {
                graphics.drawString(font, Component.translatable(
                                "gui.spore_ai.behavior.more_members",
                                snapshot.members().size() - 2),
                        detailX + 8, memberY + 24, TEXT_MUTED, false);
            }
        } else if (selectedBehavior == MindPrimaryBehavior.PLANT
                || selectedBehavior == MindPrimaryBehavior.HARVEST) {
            // Reads the behavior snapshot directly each frame; a missing or foreign snapshot shows
            // a dash anchor, radius 0 and state RESELECT.
            MindBehaviorPayloads.Snapshot behavior = MindBehaviorPayloads.clientSnapshot(entityId);
            BlockPos anchor = behavior != null && bodyUuid.equals(behavior.bodyUuid())
                    ? behavior.farmAnchor()
                    : null;
            int radius = behavior != null && bodyUuid.equals(behavior.bodyUuid()) ? behavior.farmRadius() : 0;
            String farmState = behavior == null || !bodyUuid.equals(behavior.bodyUuid()) ? "RESELECT" : behavior.farmState();
            graphics.drawString(font, Component.translatable(
                    "gui.spore_ai.behavior.farm.anchor", formatPos(anchor)), detailX, top + 62, TEXT_PRIMARY, false);
            graphics.drawString(font, Component.translatable(
                    "gui.spore_ai.behavior.farm.radius", radius), detailX, top + 78, TEXT_PRIMARY, false);
            // READY is drawn green; any other farm state is orange.
            graphics.drawString(font, Component.translatable("gui.spore_ai.behavior.farm.state",
                    Component.translatable("gui.spore_ai.behavior.farm.state."
                            + farmState.toLowerCase(Locale.ROOT))), detailX, top + 94,
                    "READY".equals(farmState) ? 0xFF3D7A57 : 0xFFA4662C, false);
            graphics.drawWordWrap(font, Component.translatable(
                    selectedBehavior == MindPrimaryBehavior.PLANT
                            ? "gui.spore_ai.behavior.farm.hint.plant"
                            : "gui.spore_ai.behavior.farm.hint.harvest"),
                    detailX, top + 112, 205, TEXT_MUTED);
        }
        // Widgets are drawn last so they sit on top of the panel fills.
        renderFormWidgets(graphics, mouseX, mouseY, delta);
    }

    /**
     * Null positions show as a dash; others as "x, y, z".
     */
    private static String formatPos(BlockPos pos) {
        return pos == null ? "—"
                : pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }

    /**
     * %.0f rounds to whole units, so 1234.6 becomes "1235 SU". NaN or infinity becomes a dash.
     */
    private static String formatCapacity(double value) {
        return Double.isFinite(value)
                ? String.format(Locale.ROOT, "%.0f SU", value)
                : "—";
    }

    /**
     * Any state not listed, including unknown ones, is drawn red.
     */
    private static int stateColor(String state) {
        return switch (state) {
            case "AVAILABLE" -> 0xFF3D7A57;
            case "WORKING" -> 0xFF376D8C;
            case "INSUFFICIENT_CAPACITY" -> 0xFFA4662C;
            default -> 0xFFA24444;
        };
    }

    /**
     * A flat button with a selected flag; it runs its action only while active, so hidden or
     * disabled crank controls do nothing.
     */
    private static final class PanelButton extends AbstractButton {
        private final Runnable action;
        private boolean selected;

        private PanelButton(int x, int y, int width, int height, Component label,
                            Runnable action, boolean selected) {
            super(x, y, width, height, label);
            this.action = action;
            this.selected = selected;
        }

        private void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override public void onPress() {
            if (active) {
                action.run();
            }
        }

        @Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
            // Hover counts only while active. Fill priority is disabled, then hover, then
            // selected, then plain; the border prefers selected over hover. An active, selected,
            // hovered button gets the hover fill with the accent border.
            boolean hovered = isHoveredOrFocused() && active;
            int fill = !active ? BUTTON_DISABLED
                    : hovered ? BUTTON_HOVER
                    : selected ? BUTTON_SELECTED : BUTTON_BACKGROUND;
            int border = selected ? HEADER_ACCENT
                    : hovered ? 0xFFB85F78 : DIVIDER;
            graphics.fill(getX(), getY(), getX() + width, getY() + height, fill);
            graphics.fill(getX(), getY(), getX() + width, getY() + 1, border);
            graphics.fill(getX(), getY() + height - 1, getX() + width, getY() + height, border);
            // The label is inset 4 pixels and muted when inactive.
            renderScrollingString(graphics, Minecraft.getInstance().font, 4,
                    active ? TEXT_PRIMARY : TEXT_MUTED);
        }

        @Override protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }
}
