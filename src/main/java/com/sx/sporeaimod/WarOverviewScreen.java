/*
 * Client-side war overview screen for one mind: it shows the mind's campaign status lines, lets
 * the player switch between campaigns, and lets them pick a front or node to navigate to. Data
 * comes from WarOverviewPayloads.clientSnapshot, which is polled every tick. Requests go to the
 * server when the screen opens, on manual refresh, on a campaign change and every 40 ticks. A
 * snapshot is adopted only when it is a new instance whose requested campaign matches the current
 * selection. Rendering wraps the adopted snapshot's lines into scrollable rows, and tracking hands
 * the chosen target to SporeaiClient.ClientData before closing.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

public final class WarOverviewScreen extends Screen {
    private final UUID mindId;
    /**
     * Null until the first accepted snapshot, so the first request lets the server pick the
     * campaign; the campaign the reply reports is then adopted here.
     */
    private UUID selectedCampaignId;
    /**
     * May fall outside the current target list, so every read goes through Math.floorMod with the
     * list size.
     */
    private int trackingIndex;
    private int scrollOffset;
    private int refreshTicks;
    /**
     * Last snapshot instance seen from the client cache, compared by identity, so the same reply
     * is never processed twice.
     */
    private WarOverviewPayloads.Snapshot observedSnapshot;
    /**
     * Last snapshot accepted for the selected campaign; null while loading, which shows the
     * loading text and disables tracking.
     */
    private WarOverviewPayloads.Snapshot currentSnapshot;
    private List<WarOverviewPayloads.CampaignChoice> campaignChoices = List.of();
    private WarButton trackButton;
    private WarButton previousTargetButton;
    private WarButton nextTargetButton;
    private WarButton previousCampaignButton;
    private WarButton nextCampaignButton;

    public WarOverviewScreen(UUID mindId) {
        super(Component.translatable("spore_ai.war_overview.title"));
        this.mindId = mindId;
    }

    @Override
    protected void init() {
        // Marking the cached snapshot as already observed means tick ignores it, so the screen
        // waits for a fresh reply instead of showing stale data.
        this.observedSnapshot = WarOverviewPayloads.clientSnapshot(mindId);
        requestOverview();
        int left = this.panelLeft();
        int top = this.panelTop();
        int pw = this.panelWidth();
        int ph = this.panelHeight();
        // Three equal buttons with 16 px outer margins and two 8 px gaps (16+8+8+16 = 48); a 440
        // px panel gives 130 px per button.
        int controlWidth = (pw - 48) / 3;
        previousCampaignButton = addRenderableWidget(new WarButton(left + 16, top + 40, controlWidth, 20,
                Component.translatable("spore_ai.war_overview.campaign.previous"), this::selectPreviousCampaign, false));
        addRenderableWidget(new WarButton(left + 24 + controlWidth, top + 40, controlWidth, 20,
                Component.translatable("spore_ai.war_overview.refresh"), this::requestOverview, false));
        nextCampaignButton = addRenderableWidget(new WarButton(left + 32 + controlWidth * 2, top + 40, controlWidth, 20,
                Component.translatable("spore_ai.war_overview.campaign.next"), this::selectNextCampaign, false));

        addRenderableWidget(new WarButton(this.width / 2 - 45, top + ph - 29, 90, 20,
                Component.translatable("spore_ai.war_overview.close"), this::onClose, false));
        previousTargetButton = addRenderableWidget(new WarButton(left + 16, top + ph - 63, controlWidth, 20,
                Component.translatable("spore_ai.war_overview.track.previous"), this::selectPreviousTrackingTarget, false));
        trackButton = addRenderableWidget(new WarButton(left + 24 + controlWidth, top + ph - 63, controlWidth, 20,
                Component.translatable("spore_ai.war_overview.track.selected"), this::trackSelectedTarget, true));
        nextTargetButton = addRenderableWidget(new WarButton(left + 32 + controlWidth * 2, top + ph - 63, controlWidth, 20,
                Component.translatable("spore_ai.war_overview.track.next"), this::selectNextTrackingTarget, false));
        // The scroll buttons clamp the offset to 0..maxScroll(), so repeated clicks at either end
        // do nothing.
        addRenderableWidget(new WarButton(left + pw - 31, top + 73, 17, 17,
                Component.literal("▲"), () -> scrollOffset = Math.max(0, scrollOffset - 1), false));
        addRenderableWidget(new WarButton(left + pw - 31, top + ph - 124, 17, 17,
                Component.literal("▼"), () -> scrollOffset = Math.min(maxScroll(), scrollOffset + 1), false));
        // Must run after every button field is assigned, because updateControls dereferences them.
        updateControls();
    }

    @Override
    public void tick() {
        WarOverviewPayloads.Snapshot incoming = WarOverviewPayloads.clientSnapshot(mindId);
        // Identity check: only a newly stored snapshot object counts as an update, even if its
        // contents are equal.
        if (incoming != null && incoming != observedSnapshot) {
            observedSnapshot = incoming;
            // Replies to an older request for a different campaign are skipped; when nothing is
            // selected yet, both ids are null and the first reply matches.
            if (Objects.equals(selectedCampaignId, incoming.requestedCampaignId())) {
                // The currently selected target's id is captured before the snapshot is swapped,
                // so the same front or node stays selected after a refresh.
                List<WarOverviewTrackingRules.Selectable> previousTargets = trackingTargets();
                UUID previousTargetId = previousTargets.isEmpty() ? null
                        : targetId(previousTargets.get(Math.floorMod(trackingIndex, previousTargets.size())));
                currentSnapshot = incoming;
                campaignChoices = incoming.campaignChoices();
                if (selectedCampaignId == null) selectedCampaignId = incoming.campaignId();
                // Falls back to the first target when the previous one is absent from the new
                // list.
                trackingIndex = 0;
                for (int i = 0; i < incoming.trackingTargets().size(); i++)
                    if (Objects.equals(previousTargetId, targetId(incoming.trackingTargets().get(i)))) {
                        trackingIndex = i;
                        break;
                    }
                // The new snapshot may wrap into fewer rows, so the old offset is clamped.
                scrollOffset = Math.min(scrollOffset, maxScroll());
            }
        }
        // Polls every 40 ticks; requestOverview resets the counter, so manual refreshes and
        // campaign changes restart the countdown.
        if (++refreshTicks >= 40) requestOverview();
        updateControls();
    }

    private void requestOverview() {
        refreshTicks = 0;
        PacketDistributor.sendToServer(new WarOverviewPayloads.Request(mindId, selectedCampaignId));
    }

    private void selectPreviousCampaign() {
        selectCampaign(-1);
    }

    private void selectNextCampaign() {
        selectCampaign(1);
    }

    private void selectCampaign(int direction) {
        if (campaignChoices.isEmpty()) return;
        // Stays -1 when the selection is not among the choices; the next step then jumps to the
        // first choice whatever the direction.
        int current = -1;
        for (int i = 0; i < campaignChoices.size(); i++) {
            if (campaignChoices.get(i).campaignId().equals(selectedCampaignId)) current = i;
        }
        // Wraps both ways: with 3 choices and current 0, direction -1 gives floorMod(-1, 3) = 2.
        int next = current < 0 ? 0 : Math.floorMod(current + direction, campaignChoices.size());
        selectedCampaignId = campaignChoices.get(next).campaignId();
        // Dropping the current snapshot makes tick accept only the reply for the new campaign, and
        // shows loading until it arrives.
        currentSnapshot = null;
        trackingIndex = 0;
        scrollOffset = 0;
        requestOverview();
        updateControls();
    }

    private void updateControls() {
        List<WarOverviewTrackingRules.Selectable> targets = trackingTargets();
        trackButton.active = !targets.isEmpty();
        previousTargetButton.active = nextTargetButton.active = targets.size() > 1;
        boolean missingSelection = campaignChoices.stream().noneMatch(choice -> choice.campaignId().equals(selectedCampaignId));
        // Campaign buttons also stay active with a single choice when the selection is not that
        // choice, so a click can move to it.
        previousCampaignButton.active = nextCampaignButton.active = campaignChoices.size() > 1 || (!campaignChoices.isEmpty() && missingSelection);
    }

    private int panelWidth() {
        // Capped at 440 px, leaving at least a 12 px margin on each side of narrower windows.
        return Math.min(440, width - 24);
    }

    private int panelHeight() {
        return Math.min(320, height - 18);
    }

    private int panelLeft() {
        return (width - panelWidth()) / 2;
    }

    private int panelTop() {
        return (height - panelHeight()) / 2;
    }

    private int visibleRows() {
        // 181 px of panel height go to the header, controls and footer, and each row takes 16 px;
        // a 320 px panel gives 139 / 16 = 8 rows, and there is never less than one.
        return Math.max(1, (panelHeight() - 181) / 16);
    }

    private int maxScroll() {
        // Re-wraps every line to count rows; for example, 20 rows with 8 visible allow an offset
        // of up to 12.
        return currentSnapshot == null ? 0 : Math.max(0, displayRows(currentSnapshot.lines()).size() - visibleRows());
    }

    private record DisplayRow(FormattedCharSequence text, int color) {
    }

    /**
     * Each overview line can wrap into several rows, all sharing the line's colour.
     */
    private List<DisplayRow> displayRows(List<WarOverviewLine> lines) {
        List<DisplayRow> rows = new ArrayList<>();
        int textWidth = Math.max(40, panelWidth() - 68);
        for (WarOverviewLine line : lines) {
            // Colour follows key substrings checked in order, so a key containing both "relation"
            // and "phase" gets the relation colour.
            int color = line.key().contains("relation") ? 0xFFE5A285
                    : line.key().contains("phase") ? 0xFFEAC780
                    : line.key().contains("commands") ? 0xFFBAD390 : 0xFFE5DDC9;
            for (FormattedCharSequence text : font.split(lineComponent(line), textWidth))
                rows.add(new DisplayRow(text, color));
        }
        return rows;
    }

    private static Component lineComponent(WarOverviewLine line) {
        // The commands line collapses all its args into one comma-joined component; other lines
        // pass each arg as a literal or a translatable component.
        Object[] args = "spore_ai.war_overview.commands".equals(line.key())
                ? new Object[]{renderCommandLabels(line.args())}
                : line.args().stream()
                .map(arg -> arg.translatableKey() == null ? Component.literal(arg.raw())
                        : Component.translatable(arg.translatableKey())).toArray();
        return Component.translatable(line.key(), args);
    }

    private void selectPreviousTrackingTarget() {
        List<WarOverviewTrackingRules.Selectable> targets = trackingTargets();
        if (!targets.isEmpty()) trackingIndex = Math.floorMod(trackingIndex - 1, targets.size());
    }

    private void selectNextTrackingTarget() {
        List<WarOverviewTrackingRules.Selectable> targets = trackingTargets();
        if (!targets.isEmpty()) trackingIndex = Math.floorMod(trackingIndex + 1, targets.size());
    }

    private void trackSelectedTarget() {
        List<WarOverviewTrackingRules.Selectable> targets = trackingTargets();
        if (targets.isEmpty()) return;
        WarOverviewTrackingRules.Selectable selected = targets.get(Math.floorMod(trackingIndex, targets.size()));
        // Stores the selection as the client's navigation target; the action-bar message shows its
        // dimension and rounded coordinates.
        SporeaiClient.ClientData.setWarNavigationTarget(selected);
        if (minecraft != null && minecraft.player != null)
            minecraft.player.displayClientMessage(Component.translatable("spore_ai.war_overview.track.started",
                    selected.dimension(), Math.round(selected.x()), Math.round(selected.y()), Math.round(selected.z())), true);
        onClose();
    }

    private List<WarOverviewTrackingRules.Selectable> trackingTargets() {
        return currentSnapshot == null ? List.of() : currentSnapshot.trackingTargets();
    }

    private static UUID targetId(WarOverviewTrackingRules.Selectable target) {
        // Fronts are identified by frontId and nodes by nodeId; tick uses this id to keep the
        // selection across refreshes.
        return target.isFront() ? target.frontId() : target.nodeId();
    }

    /**
     * Left empty because render paints its own full-screen dim layer first.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int pw = panelWidth(), ph = panelHeight();
        int left = panelLeft(), top = panelTop();
        int right = left + pw, bottom = top + ph;
        graphics.fill(0, 0, width, height, 0xB8000000);
        graphics.fill(left - 3, top - 3, right + 3, bottom + 3, 0xFF52291F);
        graphics.fill(left, top, right, bottom, 0xF0222724);
        graphics.fill(left + 1, top + 1, right - 1, top + 33, 0xFF35251F);
        graphics.fill(left + 1, top + 32, right - 1, top + 34, 0xFF9B6447);
        graphics.fill(left + 12, bottom - 72, right - 12, bottom - 71, 0xFF667049);
        graphics.drawCenteredString(font, title, width / 2, top + 12, 0xFFF3D3A2);
        // Draws the buttons over the panel; the overview rows and tracking line are drawn after
        // this, on top.
        super.render(graphics, mouseX, mouseY, partialTick);

        List<WarOverviewLine> lines = currentSnapshot == null ? List.of() : currentSnapshot.lines();
        if (lines.isEmpty()) {
            // A null snapshot means still loading; a snapshot with no lines means the mind is not
            // at war.
            graphics.drawCenteredString(font, Component.translatable(
                    currentSnapshot == null ? "spore_ai.war_overview.loading" : "spore_ai.war_overview.not_at_war"),
                    width / 2, top + 80, 0xFFCCBDA5);
        } else {
            List<DisplayRow> rows = displayRows(lines);
            // Clamped again here because the row count can shrink between ticks.
            scrollOffset = Math.min(scrollOffset, maxScroll());
            // Clips rows to the list area between the scroll buttons' column and the footer.
            graphics.enableScissor(left + 14, top + 73, right - 36, bottom - 105);
            int y = top + 76;
            for (int index = scrollOffset; index < Math.min(rows.size(), scrollOffset + visibleRows()); index++) {
                DisplayRow row = rows.get(index);
                // Stripe colour follows the absolute row index, so stripes move with their rows
                // when scrolling.
                graphics.fill(left + 15, y - 2, right - 38, y + 13, index % 2 == 0 ? 0x993D4032 : 0x99434339);
                graphics.drawString(font, row.text(), left + 22, y + 2, row.color(), false);
                y += 16;
            }
            graphics.disableScissor();
            // Shows the visible range and total; offset 12 with 8 visible rows out of 20 reads
            // "13–20 / 20".
            graphics.drawCenteredString(font, Component.literal((scrollOffset + 1) + "–" +
                    Math.min(rows.size(), scrollOffset + visibleRows()) + " / " + rows.size()), width / 2, bottom - 99, 0xFFADAD91);
        }

        List<WarOverviewTrackingRules.Selectable> targets = trackingTargets();
        Component tracking = Component.translatable("spore_ai.war_overview.track.none");
        if (!targets.isEmpty()) {
            int index = Math.floorMod(trackingIndex, targets.size());
            WarOverviewTrackingRules.Selectable selected = targets.get(index);
            Component kind = Component.translatable(selected.isFront()
                    ? "spore_ai.war_overview.track.front" : "spore_ai.war_overview.track.node");
            tracking = Component.translatable("spore_ai.war_overview.track.current", index + 1, targets.size(), kind)
                    .append(Component.literal(" · " + selected.dimension() + " " + Math.round(selected.x()) + ", "
                            + Math.round(selected.y()) + ", " + Math.round(selected.z())));
        }
        // The tracking text is flattened to a plain string and cut to pw - 32 px, so long
        // dimension names cannot overflow the panel.
        graphics.drawCenteredString(font, font.plainSubstrByWidth(tracking.getString(), pw - 32), width / 2, bottom - 84, 0xFFE7D8B8);
    }

    private static Component renderCommandLabels(List<WarOverviewLine.Arg> commands) {
        // A dash stands in when the commands line carries no args.
        if (commands == null || commands.isEmpty()) return Component.literal("—");
        MutableComponent joined = Component.empty();
        for (WarOverviewLine.Arg command : commands) {
            // The separator is added only once the joined text is non-empty, so no comma comes
            // before the first label.
            if (!joined.getString().isEmpty()) joined.append(Component.literal(", "));
            joined.append(command.translatableKey() == null
                    ? Component.literal(command.raw()) : Component.translatable(command.translatableKey()));
        }
        return joined;
    }

    /**
     * Returning false keeps the game from pausing while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private static final class WarButton extends AbstractButton {
        private final Runnable action;
        private final boolean primary;

        private WarButton(int x, int y, int width, int height, Component label, Runnable action, boolean primary) {
            super(x, y, width, height, label);
            this.action = action;
            this.primary = primary;
        }

        @Override
        public void onPress() {
            // Checks active itself, so a disabled button ignores presses.
            if (active) action.run();
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Inactive buttons never show the hover colours; only the primary (track) button uses
            // the brown palette.
            boolean hovered = active && isHoveredOrFocused();
            int fill = !active ? 0xFF292C28 : hovered ? (primary ? 0xFF795034 : 0xFF505B3B)
                    : (primary ? 0xFF5B3B2B : 0xFF343C2F);
            int edge = !active ? 0xFF50564B : hovered ? 0xFFF0C489 : (primary ? 0xFFB77753 : 0xFF7B8757);
            graphics.fill(getX(), getY(), getX() + width, getY() + height, fill);
            graphics.fill(getX(), getY(), getX() + width, getY() + 1, edge);
            graphics.fill(getX(), getY() + height - 1, getX() + width, getY() + height, edge);
            graphics.fill(getX(), getY(), getX() + 1, getY() + height, edge);
            graphics.fill(getX() + width - 1, getY(), getX() + width, getY() + height, edge);
            // The label scrolls inside a 4 px inset when it is wider than the button.
            renderScrollingString(graphics, Minecraft.getInstance().font, 4, active ? 0xFFF3E6CD : 0xFF8C9384);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }
}
