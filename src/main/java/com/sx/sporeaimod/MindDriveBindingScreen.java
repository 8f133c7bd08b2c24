/*
 * Runs a client screen for binding a mind resonance drive to one of the candidate minds in a
 * server-sent Snapshot. receive() either opens a fresh screen or, when one for the same drive
 * position is open, swaps in the new snapshot, ends the wait, drops a selection that is no longer
 * offered and rebuilds. Each action sends a request and disables the candidate and action buttons
 * for up to 200 ticks, until a new snapshot or a timeout. Candidates are split into pages by
 * MindDrivePage.
 */
package com.sx.sporeaimod;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MindDriveBindingScreen extends Screen {
    private MindDriveBindingPayloads.Snapshot snapshot;
    private UUID selected;
    /**
     * The layout values are computed in init() and reused by render(); pendingTicks counts down
     * while a reply is awaited.
     */
    private int pageIndex, pendingTicks, left, top, panelWidth, panelHeight;
    /**
     * Set when the wait runs out with no snapshot; cleared by a new send or a received snapshot.
     */
    private boolean timedOut;
    private MindDrivePage page;

    public MindDriveBindingScreen(MindDriveBindingPayloads.Snapshot snapshot) {
        super(Component.translatable("block.spore_ai.mind_resonance_drive"));
        this.snapshot = snapshot;
        // Preselects the currently bound mind, which may be null.
        selected = snapshot.boundMindId();
    }

    public static void receive(MindDriveBindingPayloads.Snapshot snapshot) {
        if (snapshot == null) return;
        var client = Minecraft.getInstance();
        // An openScreen snapshot always builds a new screen, resetting the page and selection;
        // otherwise only an open screen for the same drive is updated.
        if (snapshot.openScreen()) {
            client.setScreen(new MindDriveBindingScreen(snapshot));
        } else if (client.screen instanceof MindDriveBindingScreen screen
                && screen.snapshot.drivePos().equals(snapshot.drivePos())) {
            screen.snapshot = snapshot;
            screen.pendingTicks = 0;
            screen.timedOut = false;
            // Keeps the selection only while some candidate still has that mind id.
            if (screen.selected != null && snapshot.candidates().stream()
                    .noneMatch(candidate -> candidate.mindId().equals(screen.selected))) {
                screen.selected = null;
            }
            screen.rebuildWidgets();
        }
    }

    private static Component text(String key, Object... args) {
        return Component.translatable("screen.spore_ai.mind_drive." + key, args);
    }

    @Override protected void init() {
        // Width stays between 180 and 340 with a 12-pixel margin each side; at width 300 it is
        // 276.
        panelWidth = Math.max(180, Math.min(340, width - 24));
        // Between 1 and 8 candidate rows fit; at height 240, 70 / 22 gives 3 rows and a panel
        // height of 216.
        int rows = Math.max(1, Math.min(8, (height - 170) / 22));
        panelHeight = 150 + rows * 22;
        left = (width - panelWidth) / 2;
        top = Math.max(4, (height - panelHeight) / 2);
        // pageIndex takes the page's own index, so the arrow buttons step from that value.
        page = MindDrivePage.of(snapshot.candidates().size(), pageIndex, rows);
        pageIndex = page.index();

        for (int i = page.start(); i < page.end(); i++) {
            var candidate = snapshot.candidates().get(i);
            boolean chosen = candidate.mindId().equals(selected);
            // Marks the selection with "> " and adds the first 8 characters of the UUID; the
            // tooltip shows the full id.
            String label = (chosen ? "> " : "") + candidate.displayName()
                    + "  #" + candidate.mindId().toString().substring(0, 8);
            Button button = addRenderableWidget(Button.builder(Component.literal(
                    font.plainSubstrByWidth(label, panelWidth - 20)), pressed -> {
                selected = candidate.mindId();
                // Rebuilding moves the marker and updates whether Connect is enabled.
                rebuildWidgets();
            }).bounds(left, top + 70 + (i - page.start()) * 22, panelWidth, 20).build());
            button.active = pendingTicks == 0;
            button.setTooltip(Tooltip.create(Component.literal(
                    candidate.displayName() + "\n" + candidate.mindId())));
        }

        int navY = top + 72 + rows * 22;
        addButton(Component.literal("<"), left, navY, 28, () -> {
            pageIndex--;
            rebuildWidgets();
        }, page.index() > 0);
        addButton(Component.literal(">"), left + panelWidth - 28, navY, 28, () -> {
            pageIndex++;
            rebuildWidgets();
        }, page.index() + 1 < page.pages());

        // Four equal action buttons with 4-pixel gaps; at panel width 340 each is 82 wide.
        int buttonWidth = (panelWidth - 12) / 4;
        int actionY = navY + 24;
        addButton(text("refresh"), left, actionY, buttonWidth, () -> send(
                new MindDriveBindingPayloads.RefreshRequest(snapshot.drivePos())), true);
        addButton(directionLabel(), left + buttonWidth + 4, actionY, buttonWidth,
                () -> send(new MindDriveBindingPayloads.ToggleDirectionRequest(snapshot.drivePos())), true);
        // Connect is enabled only for a selection that differs from the bound mind.
        addButton(text("connect"), left + (buttonWidth + 4) * 2, actionY, buttonWidth,
                () -> send(new MindDriveBindingPayloads.BindRequest(snapshot.drivePos(), selected)),
                selected != null && !selected.equals(snapshot.boundMindId()));
        addButton(text("unbind"), left + (buttonWidth + 4) * 3, actionY, buttonWidth,
                () -> send(new MindDriveBindingPayloads.UnbindRequest(snapshot.drivePos())),
                snapshot.boundMindId() != null);
        // Done is added directly, so it stays usable while a request is pending.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(left + panelWidth - 64, actionY + 24, 64, 20).build());
    }

    private Component directionLabel() {
        return text(snapshot.reversed() ? "direction.reverse" : "direction.forward");
    }

    private void addButton(Component label, int x, int y, int buttonWidth,
                           Runnable action, boolean enabled) {
        Button button = addRenderableWidget(Button.builder(label, pressed -> action.run())
                .bounds(x, y, buttonWidth, 20).build());
        button.active = enabled && pendingTicks == 0;
    }

    /**
     * Waits 200 ticks, ten seconds at 20 ticks per second, and rebuilds so the buttons grey out.
     */
    private void send(CustomPacketPayload request) {
        pendingTicks = 200;
        timedOut = false;
        PacketDistributor.sendToServer(request);
        rebuildWidgets();
    }

    @Override public void tick() {
        // Counts down only while waiting; reaching zero marks a timeout and rebuilds with buttons
        // enabled. receive() zeroes the counter first, so a reply in time prevents this.
        if (pendingTicks > 0 && --pendingTicks == 0) {
            timedOut = true;
            rebuildWidgets();
        }
    }

    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(left - 8, top - 8, left + panelWidth + 8, top + panelHeight + 4, 0xEF191C18);
        graphics.fill(left - 8, top - 8, left + panelWidth + 8, top - 5, 0xFF9E7750);
        graphics.drawCenteredString(font, title, width / 2, top, 0xFFE3C995);
        // Shows the bound mind's candidate name, else "#" plus the first 8 id characters, or the
        // unbound text.
        var mind = snapshot.boundMindId() == null ? text("unbound").getString()
                : snapshot.candidates().stream()
                .filter(item -> item.mindId().equals(snapshot.boundMindId()))
                .map(MindDriveBindingPayloads.Candidate::displayName).findFirst()
                .orElse("#" + snapshot.boundMindId().toString().substring(0, 8));
        graphics.drawString(font, font.plainSubstrByWidth(text("bound", mind).getString(),
                panelWidth), left, top + 18, 0xFFDFD8C2);
        // Waiting takes precedence over timeout, which takes precedence over the server's result
        // key. Green only for SUCCESS with no timeout.
        var result = pendingTicks > 0 ? text("waiting") : timedOut
                ? text("timeout") : text("result." + snapshot.result().toLowerCase(Locale.ROOT));
        graphics.drawString(font, font.plainSubstrByWidth(result.getString(), panelWidth),
                left, top + 32, !timedOut && "SUCCESS".equals(snapshot.result()) ? 0xFFA8B899 : 0xFFED9B84);
        graphics.drawString(font, font.plainSubstrByWidth(text("hint").getString(), panelWidth),
                left, top + 48, 0xFFAAA797);
        if (snapshot.candidates().isEmpty()) {
            graphics.drawCenteredString(font, text("empty"), width / 2, top + 76, 0xFFAAA797);
        }
        // The page number is shown 1-based, with the page count and the candidate total.
        graphics.drawCenteredString(font, text("page", page.index() + 1,
                        page.pages(), snapshot.candidates().size()),
                width / 2, top + panelHeight - 74, 0xFFAAA797);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override public boolean isPauseScreen() { return false; }
}
