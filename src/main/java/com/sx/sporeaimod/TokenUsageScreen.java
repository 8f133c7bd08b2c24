/*
 * Shows AI token usage figures, filtered by mind, from a snapshot that TokenUsagePayloads holds on
 * the client. Opening the form clears that snapshot and sends a request packet to the server.
 * tick() then polls the snapshot by reference, and when a new one arrives it clears the loading
 * notice and relabels the mind selector. renderForm() recomputes every figure on each frame from
 * the entries that match the selected mind. The selector cycles through "all", each listed mind
 * and "unattributed". The web button writes an HTML report through TokenUsageWebExport and asks
 * the platform to open it.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.AIRequestRoute;
import com.sx.sporeaimod.ai.TokenUsageLedger;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public final class TokenUsageScreen extends MindResponsiveFormScreen {
    /**
     * Screen that onClose() returns to.
     */
    private final Screen parent;
    private Button refresh;
    private int refreshTicks;
    /**
     * Status line: it is drawn as the only list entry while no snapshot exists, and otherwise
     * below the clipped area.
     */
    private Component notice = Component.empty();
    private Button mindSelector;
    /**
     * Holds "all", "unattributed" or a mind UUID string; cycleMind, updateMindLabel and the entry
     * filter in renderForm compare against these exact strings.
     */
    private String selectedMind = "all";
    /**
     * Last snapshot seen by tick(), kept only to detect by reference that a different one has
     * arrived.
     */
    private TokenUsagePayloads.Snapshot observedSnapshot;

    public TokenUsageScreen(Screen parent) {
        super(Component.translatable("spore_ai.tokens.title"));
        this.parent = parent;
    }

    public TokenUsageScreen(Screen parent, String mindId) {
        this(parent);
        // Passing the id through UUID gives it canonical lowercase form, so it matches
        // m.id().toString() later; any unparsable id, including "unattributed", falls back to
        // "all".
        try {
            selectedMind = UUID.fromString(mindId).toString();
        } catch (Exception ignored) {
            selectedMind = "all";
        }
    }

    @Override
    protected int formWidth() { return 480; }

    @Override
    protected int formHeight() { return 362; }

    @Override
    protected void initForm() {
        refresh = addRenderableWidget(Button.builder(Component.translatable("spore_ai.tokens.refresh"),
                b -> request()).bounds(24, 316, 132, 22).build());
        addRenderableWidget(Button.builder(Component.translatable("spore_ai.tokens.web"),
                b -> openWeb()).bounds(166, 316, 150, 22).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.back"),
                b -> onClose()).bounds(326, 316, 130, 22).build());
        mindSelector = addRenderableWidget(Button.builder(text("all"), b -> cycleMind())
                .bounds(24, 60, 432, 20).build());
        request();
    }

    private void cycleMind() {
        TokenUsagePayloads.Snapshot snapshot = TokenUsagePayloads.clientSnapshot();
        // With no authorized snapshot there are no minds to cycle through, so the selection stays
        // as it is.
        if (snapshot == null || !snapshot.authorized()) return;
        List<String> ids = new ArrayList<>(List.of("all"));
        snapshot.minds().forEach(m -> ids.add(m.id().toString()));
        ids.add("unattributed");
        // A selection missing from the list has index -1 and wraps to 0, which is "all"; with
        // minds A and B, "unattributed" sits at index 3 and (3+1)%4 = 0 also returns to "all".
        selectedMind = ids.get((ids.indexOf(selectedMind) + 1) % ids.size());
        updateMindLabel();
    }

    private void updateMindLabel() {
        TokenUsagePayloads.Snapshot snapshot = TokenUsagePayloads.clientSnapshot();
        // A known mind shows its name plus the first eight characters of its UUID; with no
        // snapshot, or with a mind absent from it, the raw id is shown.
        Component label = selectedMind.equals("all") ? text("all")
                : selectedMind.equals("unattributed") ? text("unattributed")
                : Component.literal(snapshot == null ? selectedMind
                : snapshot.minds().stream()
                        .filter(m -> m.id().toString().equals(selectedMind))
                        .map(m -> m.name() + " #" + m.id().toString().substring(0, 8))
                        .findFirst().orElse(selectedMind));
        // Clipped to 410 pixels so the text fits inside the 432-pixel selector button.
        mindSelector.setMessage(Component.literal(font.plainSubstrByWidth(label.getString(), 410)));
    }

    private void request() {
        // Clearing first makes renderForm show the notice instead of stale figures until the reply
        // arrives.
        TokenUsagePayloads.clearClientSnapshot();
        if (minecraft == null || minecraft.getConnection() == null) {
            notice = text("offline");
            return;
        }
        notice = text("loading");
        // Locks the refresh button for 40 ticks; the offline path returns before this, so the
        // counter stays unchanged.
        refreshTicks = 40;
        PacketDistributor.sendToServer(new TokenUsagePayloads.Request(
                TokenUsagePayloads.beginClientRequest()));
    }

    @Override
    public void tick() {
        if (refreshTicks > 0) refreshTicks--;
        refresh.active = refreshTicks == 0;
        var snapshot = TokenUsagePayloads.clientSnapshot();
        // A cleared snapshot also counts as a change, but only a non-null one clears the notice
        // and refreshes the selector label.
        if (snapshot != observedSnapshot) {
            observedSnapshot = snapshot;
            if (snapshot != null) {
                notice = Component.empty();
                updateMindLabel();
            }
        }
    }

    private void openWeb() {
        try {
            var snapshot = TokenUsagePayloads.clientSnapshot();
            // A missing or unauthorized snapshot still produces a report, with empty record and
            // mind lists.
            Path path = TokenUsageWebExport.write(minecraft.gameDirectory.toPath(), snapshot != null && snapshot.authorized() ? snapshot.entries() : List.of(), snapshot != null && snapshot.authorized() ? snapshot.minds() : List.of());
            Util.getPlatform().openUri(path.toUri());
            notice = text("opened");
        } catch (Exception failure) {
            // Failures from writing the files and from opening the URI both end here.
            notice = text("export_failed");
        }
    }

    @Override
    protected void renderForm(GuiGraphics g, int mouseX, int mouseY, float tick) {
        g.fill(8, 8, 472, 354, 0xF21A1714);
        g.fill(8, 8, 472, 11, 0xFF9E5544);
        g.drawCenteredString(font, title, 240, 24, 0xFFE0D1AE);
        g.drawCenteredString(font, text("scope"), 240, 42, 0xFFACA985);
        var snapshot = TokenUsagePayloads.clientSnapshot();
        List<Component> lines = new ArrayList<>();
        if (snapshot == null) {
            lines.add(notice);
        } else if (!snapshot.authorized()) {
            lines.add(text("denied"));
        } else {
            // "all" keeps every entry; an entry with no mind id matches only "unattributed".
            List<TokenUsageLedger.Entry> entries = snapshot.entries().stream()
                    .filter(e -> selectedMind.equals("all")
                            || (e.mindId() == null ? selectedMind.equals("unattributed")
                            : e.mindId().toString().equals(selectedMind))).toList();
            TokenUsageLedger.Summary summary = TokenUsageLedger.summarize(entries);
            lines.add(text("totals", number(summary.requests()), number(summary.total())));
            lines.add(text("split", number(summary.input()), number(summary.output())));
            // Hit rate is cacheHit over cacheInput, so 300 of 1200 shows "25.0%"; a dash is shown
            // when cacheInput is zero, which avoids dividing by zero.
            lines.add(text("cache", summary.cacheInput() == 0L ? "—" : String.format(Locale.ROOT,
                    "%.1f%%", 100.0 * summary.cacheHit() / summary.cacheInput())));
            lines.add(text("coverage", summary.completeRequests(), summary.requests()));
            AIRequestRoute largest = null;
            // Starting at -1 lets the first non-empty route win even if it has zero tokens; the
            // comparison is strict, so on ties the earlier route in enum order is kept.
            long largestTotal = -1;
            for (AIRequestRoute route : AIRequestRoute.values()) {
                var slice = entries.stream().filter(e -> e.route() == route).toList();
                if (slice.isEmpty()) continue;
                var routeSummary = TokenUsageLedger.summarize(slice);
                lines.add(text("route", Component.translatable("spore_ai.tokens.route." + route.name()),
                        routeSummary.requests(), number(routeSummary.total())));
                if (routeSummary.total() > largestTotal) {
                    largestTotal = routeSummary.total();
                    largest = route;
                }
            }
            if (largest != null) lines.add(text("largest",
                    Component.translatable("spore_ai.tokens.route." + largest.name())));
            // Flags a shortfall whenever completeRequests is below the request count.
            if (summary.completeRequests() < summary.requests()) lines.add(text("missing"));
            if (summary.cacheInput() > 0
                    && (double) summary.cacheHit() / summary.cacheInput() < 0.5) {
                lines.add(text("cache_advice"));
            }
            if (summary.requests() == 0) lines.add(text("empty"));
        }
        lines.add(text("limits"));
        int y = 90;
        // Each wrapped line takes 12 pixels starting at y 90, and anything drawn below y 290 is
        // clipped.
        g.enableScissor(22, 86, 458, 290);
        for (Component line : lines) {
            for (var wrapped : font.split(line, 422)) {
                g.drawString(font, wrapped, 28, y, 0xFFE2D9C4, false);
                y += 12;
            }
        }
        g.disableScissor();
        // Without a snapshot the notice was already drawn as the first list line.
        if (snapshot != null) {
            g.drawString(font, notice, 24, 296, 0xFFB7B891, false);
        }
        renderFormWidgets(g, mouseX, mouseY, tick);
    }

    private static String number(long value) {
        // Locale.ROOT groups digits with commas whatever the player's locale, so 1234567 becomes
        // "1,234,567".
        return String.format(Locale.ROOT, "%,d", value);
    }

    private static Component text(String key, Object... args) {
        // Every key gets the spore_ai.tokens. prefix, and args fill the translation's
        // placeholders.
        return Component.translatable("spore_ai.tokens." + key, args);
    }

    @Override
    public void onClose() {
        // Drops the shared snapshot before control goes back to the parent screen.
        TokenUsagePayloads.clearClientSnapshot();
        minecraft.setScreen(parent);
    }

    /**
     * The game keeps running while this screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
