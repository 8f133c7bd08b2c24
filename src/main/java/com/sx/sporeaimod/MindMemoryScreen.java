/*
 * Client screen for exporting, inspecting and importing a mind's text memory through a request and
 * reply exchange with the server. Each action goes through send, which records the request id,
 * marks the screen busy and sends an operation code: 0 fetches the current state, 1 or 2 asks for
 * a merge or replace preview, 3 commits a previewed import, and 4 on close cancels. tick polls
 * replies and moves the state along: current comes from kind 0 and kind 2 replies, preview and
 * previewRequest come from kind 1, and kind 3 reports a failure. A loaded file becomes incoming,
 * and the player picks from its candidates before Review and Apply; updateButtons enables each
 * control from busy and these fields.
 */
package com.sx.sporeaimod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class MindMemoryScreen extends MindResponsiveFormScreen {
    private final Screen parent;
    private final UUID mind;
    private final String name;
    /**
     * Last state received from the server; it is null until the first fetch reply, and every
     * import action needs it.
     */
    private MindMemoryWire.State current;
    /**
     * Archive read from a local file and offered for import; it is cleared after a successful
     * apply.
     */
    private MindMemoryArchive incoming;
    /**
     * Result archive of the last server preview; while it is set, the panel shows it instead of
     * the candidate list.
     */
    private MindMemoryArchive preview;
    private MindMemoryImportRules.Mode mode = MindMemoryImportRules.Mode.MERGE;
    private boolean recent;
    private boolean busy;
    private boolean exportNext;
    /**
     * Id of the most recent send; a preview reply copies it into previewRequest, so it ties that
     * reply to the review that asked for it.
     */
    private UUID request;
    /**
     * Request id under which the server stored its pending plan; a non-null value enables Apply,
     * and the commit reuses it.
     */
    private UUID previewRequest;
    private long startedAt;
    private List<String> files = List.of();
    private List<String> candidates = List.of();
    /**
     * Positions in candidates chosen for import; they are sent to the server sorted, through
     * indexes().
     */
    private final Set<Integer> selected = new HashSet<>();
    private int fileIndex;
    private int selectionIndex;
    private int scroll;
    private int contentHeight;
    /**
     * Translation key suffix shown under the top buttons and formatted with statusArgs; error and
     * tick overwrite it.
     */
    private String status = "loading";
    private Object[] statusArgs = new Object[0];
    private MindFormButton refresh;
    private MindFormButton export;
    private MindFormButton load;
    private MindFormButton modeButton;
    private MindFormButton recentButton;
    private MindFormButton selectButton;
    private MindFormButton review;
    private MindFormButton apply;
    private MindFormButton previous;
    private MindFormButton next;
    private MindFormButton fileButton;

    public MindMemoryScreen(Screen parent, UUID mind, String name) {
        super(tr("title"));
        this.parent = parent;
        this.mind = mind;
        this.name = name;
    }

    private static Component tr(String key, Object... args) {
        return Component.translatable("spore_ai.memory." + key, args);
    }

    protected int formWidth() {
        return 520;
    }

    protected int formHeight() {
        return 450;
    }

    /**
     * Export and import folder under the game directory, resolved again on each call.
     */
    private Path directory() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("sporeai/memories");
    }

    private MindFormButton button(int x, int y, int width, String key, Runnable action) {
        return addRenderableWidget(new MindFormButton(x, y, width, 26, tr(key), action, false));
    }

    protected void initForm() {
        refresh = button(24, 78, 110, "refresh", () -> fetch(false));
        export = button(144, 78, 110, "export", () -> fetch(true));
        button(264, 78, 110, "folder", () -> {
            try {
                Files.createDirectories(directory());
                Util.getPlatform().openFile(directory().toFile());
                refreshFiles();
            } catch (Exception ignored) {
                error("io");
            }
        });
        button(384, 78, 110, "back", this::onClose);
        previous = button(24, 142, 30, "previous", () -> cycleFile(-1));
        fileButton = button(60, 142, 292, "no_files", () -> cycleFile(1));
        next = button(358, 142, 30, "next", () -> cycleFile(1));
        load = button(394, 142, 100, "load", this::loadFile);
        // Switching mode rebuilds the candidates, because MindMemoryImportRules.candidates depends
        // on the mode, and selects all of them again.
        modeButton = button(24, 176, 230, "mode_merge", () -> {
            mode = mode == MindMemoryImportRules.Mode.MERGE
                    ? MindMemoryImportRules.Mode.REPLACE : MindMemoryImportRules.Mode.MERGE;
            resetSelection();
        });
        // The recent flag is passed to the plan but not to candidates, so toggling it only drops
        // the preview.
        recentButton = button(264, 176, 230, "recent_off", () -> {
            recent = !recent;
            invalidatePreview();
        });
        button(24, 366, 38, "previous", () -> cycleSelection(-1));
        selectButton = button(70, 366, 378, "no_memory", this::toggleSelection);
        button(456, 366, 38, "next", () -> cycleSelection(1));
        review = button(24, 402, 150, "review", this::review);
        apply = button(184, 402, 150, "apply", this::apply);
        button(344, 402, 150, "back", this::onClose);
        // Lists the files and asks the server for the current state at once; fetch marks the
        // screen busy, and updateButtons then shows that.
        refreshFiles();
        fetch(false);
        updateButtons();
    }

    /**
     * Rereads the folder; if the list has shrunk below the remembered position, for example index
     * 4 with three files left, the position falls back to 0. On failure the list empties and the
     * status shows io.
     */
    private void refreshFiles() {
        try {
            files = MindMemoryFiles.list(directory());
            if (fileIndex >= files.size()) {
                fileIndex = 0;
            }
        } catch (Exception ignored) {
            files = List.of();
            error("io");
        }
    }

    /**
     * Rereads the files first so the step uses the current list; floorMod wraps around, so index 0
     * stepping -1 over three files gives 2.
     */
    private void cycleFile(int direction) {
        refreshFiles();
        if (!files.isEmpty()) {
            fileIndex = Math.floorMod(fileIndex + direction, files.size());
        }
    }

    /**
     * Op 0 with an empty body requests the current state; toFile makes the next state reply be
     * written to the memory folder.
     */
    private void fetch(boolean toFile) {
        exportNext = toFile;
        send(UUID.randomUUID(), 0, new byte[0]);
    }

    /**
     * Every request passes through here: the id is kept so a preview reply can be tied to it,
     * startedAt starts the 30 second timeout in tick, and busy disables most buttons until a
     * reply, the timeout or a send failure clears it.
     */
    private void send(UUID id, int op, byte[] data) {
        request = id;
        busy = true;
        startedAt = System.currentTimeMillis();
        status = "loading";
        statusArgs = new Object[0];
        try {
            MindMemoryPayloads.sendToServer(id, mind, op, data);
        } catch (Exception ignored) {
            busy = false;
            error("io");
        }
    }

    private void error(String reason) {
        status = reason;
        statusArgs = new Object[0];
    }

    /**
     * Dropping previewRequest disables Apply; it is called when the mode, recent flag, selection
     * or received state changes, so a commit matches what was last previewed.
     */
    private void invalidatePreview() {
        preview = null;
        previewRequest = null;
        scroll = 0;
    }

    /**
     * Candidates need both the server state and a loaded file, and are empty otherwise. Every
     * candidate starts out selected, so a fresh load imports everything unless the player
     * deselects items.
     */
    private void resetSelection() {
        invalidatePreview();
        selected.clear();
        selectionIndex = 0;
        candidates = current == null || incoming == null
                ? List.of() : MindMemoryImportRules.candidates(current.archive(), incoming, mode);
        for (int i = 0; i < candidates.size(); i++) {
            selected.add(i);
        }
    }

    /**
     * Reading a file replaces incoming, rebuilds the selection, and names the file in the status.
     * A MindMemoryFailure supplies its own reason key; any other exception shows io.
     */
    private void loadFile() {
        if (files.isEmpty()) {
            return;
        }
        try {
            incoming = MindMemoryFiles.read(directory(), files.get(fileIndex));
            resetSelection();
            status = "loaded";
            statusArgs = new Object[]{files.get(fileIndex)};
        } catch (MindMemoryFailure failure) {
            error(failure.reason());
        } catch (Exception ignored) {
            error("io");
        }
    }

    private void cycleSelection(int step) {
        if (!candidates.isEmpty()) {
            selectionIndex = Math.floorMod(selectionIndex + step, candidates.size());
        }
    }

    /**
     * Set.remove reports whether the index was selected, so a false result means it was skipped
     * and is added instead; either way the old preview no longer matches the selection.
     */
    private void toggleSelection() {
        if (!candidates.isEmpty()) {
            if (!selected.remove(selectionIndex)) {
                selected.add(selectionIndex);
            }
            invalidatePreview();
        }
    }

    /**
     * Sorted so that the order sent to the server does not depend on HashSet iteration order.
     */
    private List<Integer> indexes() {
        return selected.stream().sorted().toList();
    }

    /**
     * Runs the plan locally first, so a rule failure shows at once without a round trip; the
     * returned plan is discarded. Op 1 is merge and op 2 is replace; the payload carries the
     * archive's contentStamp, which the server passes to requireCurrent together with its own
     * snapshot.
     */
    private void review() {
        if (current == null || incoming == null) {
            return;
        }
        try {
            MindMemoryImportRules.plan(current.archive(), incoming, mode, recent,
                    indexes(), current.capacity());
            preview = null;
            previewRequest = null;
            send(UUID.randomUUID(), mode == MindMemoryImportRules.Mode.MERGE ? 1 : 2,
                    MindMemoryWire.encodeReview(new MindMemoryWire.Review(
                    incoming, recent, indexes(), current.archive().contentStamp())));
        } catch (MindMemoryFailure failure) {
            error(failure.reason());
        }
    }

    /**
     * Apply needs an idle screen and a preview; the confirm screen receives a consent bound to the
     * preview id and mode as they stand at this moment.
     */
    private void apply() {
        if (busy || previewRequest == null) {
            return;
        }
        MindMemoryImportConsent consent = new MindMemoryImportConsent(previewRequest, mode);
        minecraft.setScreen(new MindMemoryImportConfirmScreen(
                this, name, mind, consent, () -> commitConfirmed(consent)));
    }

    /**
     * Runs after confirmation: consent.confirm receives the screen's current preview id, mode and
     * busy flag, and op 3 is sent only if it approves. The commit reuses the preview's request id,
     * which the server compares with its pending entry.
     */
    private void commitConfirmed(MindMemoryImportConsent consent) {
        if (consent.confirm(previewRequest, mode, busy)) {
            send(consent.previewId(), 3, new byte[0]);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // At most one reply is handled per tick; any reply ends the wait and its message becomes
        // the status key.
        MindMemoryWire.Reply reply = MindMemoryPayloads.poll();
        if (reply != null) {
            busy = false;
            status = reply.message();
            statusArgs = new Object[0];
            // Kind 3 is a failure reply, and the preview is dropped so Apply cannot reuse it.
            if (reply.kind() == 3) {
                invalidatePreview();
            } else if (reply.state() != null) {
                // Kind 1 is a preview; the status receives the long-term fact count, the turn
                // count and the skipped hive turns as arguments.
                if (reply.kind() == 1) {
                    preview = reply.state().archive();
                    // Binding the preview to request lets the commit name the exact plan the
                    // server stored.
                    previewRequest = request;
                    statusArgs = new Object[]{preview.longTerm().size(),
                            preview.conversation().size(), reply.skippedHiveTurns()};
                    scroll = 0;
                } else {
                    // Kind 0 (state) and kind 2 (applied) both replace current and rebuild the
                    // candidates against it.
                    current = reply.state();
                    invalidatePreview();
                    resetSelection();
                    // After a successful apply the loaded file has been used: incoming is cleared
                    // and the second reset empties the candidates.
                    if (reply.kind() == 2) {
                        incoming = null;
                        resetSelection();
                    }
                    // An export waits for a fresh state reply and writes that archive; the folder
                    // is then reread so the new file appears in the list.
                    if (exportNext) {
                        exportNext = false;
                        try {
                            Path path = MindMemoryFiles.write(directory(), current.archive());
                            status = "exported";
                            statusArgs = new Object[]{path.getFileName().toString()};
                            refreshFiles();
                        } catch (MindMemoryFailure failure) {
                            error(failure.reason());
                        } catch (Exception ignored) {
                            error("io");
                        }
                    }
                }
            }
            // Cleared after any reply, so a failure or preview reply also cancels a pending
            // export.
            exportNext = false;
        }
        // If no reply arrives within 30 seconds (for example, started at 1000 ms and still busy at
        // 31001 ms), the screen gives up, drops the preview and the client payload state, and
        // shows timeout.
        if (busy && System.currentTimeMillis() - startedAt > 30_000) {
            busy = false;
            exportNext = false;
            invalidatePreview();
            MindMemoryPayloads.clearClientState();
            error("timeout");
        }
        updateButtons();
    }

    /**
     * Returns early until initForm has created the buttons. Load needs a state because candidates
     * are built from it; Review needs a state that is editable and persistent, matching the
     * server's checks for ops 1 and 2.
     */
    private void updateButtons() {
        if (refresh == null) {
            return;
        }
        refresh.active = !busy;
        export.active = !busy;
        boolean hasFile = !files.isEmpty();
        previous.active = !busy && hasFile;
        next.active = previous.active;
        fileButton.active = previous.active;
        fileButton.setMessage(hasFile ? Component.literal(files.get(fileIndex)) : tr("no_files"));
        load.active = !busy && hasFile && current != null;
        modeButton.active = !busy;
        modeButton.setMessage(tr(mode == MindMemoryImportRules.Mode.MERGE
                ? "mode_merge" : "mode_replace"));
        recentButton.active = !busy;
        recentButton.setMessage(tr(recent ? "recent_on" : "recent_off"));
        // The select button shows a 1-based position out of the total, for example 3 of 7, and
        // whether that candidate is selected or skipped.
        selectButton.active = !busy && !candidates.isEmpty();
        selectButton.setMessage(candidates.isEmpty()
                ? tr("no_memory")
                : tr("selection", selectionIndex + 1, candidates.size(),
                tr(selected.contains(selectionIndex) ? "selected" : "skipped")));
        review.active = !busy && incoming != null && current != null
                && current.editable() && current.persistent();
        apply.active = !busy && previewRequest != null;
        apply.setMessage(tr(mode == MindMemoryImportRules.Mode.REPLACE
                ? "apply_replace" : "apply"));
    }

    /**
     * Builds the scrolling panel rows. It shows loading text until a state exists. With a preview
     * it shows the source line and then the preview archive. With a loaded file it shows the
     * candidates, marked with the cursor and selection, and then the file's conversation.
     * Otherwise it shows the current archive.
     */
    private List<MindFormText.Block> blocks() {
        ArrayList<MindFormText.Block> rows = new ArrayList<>();
        if (current == null) {
            rows.add(new MindFormText.Block(tr("loading"), 0xFFBFC58F));
            return rows;
        }
        if (incoming != null) {
            // Only the first 8 characters of the source mind's UUID string are shown.
            rows.add(new MindFormText.Block(tr("source", incoming.sourceName(),
                    incoming.sourceMindId().toString().substring(0, 8)), 0xFFD98B73));
        }
        if (preview != null) {
            rows.add(new MindFormText.Block(tr("preview_heading"), 0xFFE8DCC2));
            appendArchive(rows, preview);
            return rows;
        }
        if (incoming != null) {
            // The header counts the selected candidates against MAX_FACTS, not the size of the
            // archive.
            rows.add(new MindFormText.Block(tr("facts", selected.size(), MindMemoryArchive.MAX_FACTS), 0xFFE8DCC2));
            for (int i = 0; i < candidates.size(); i++) {
                rows.add(new MindFormText.Block(Component.literal((i == selectionIndex ? "> " : "  ")
                        + (selected.contains(i) ? "[+] " : "[-] ") + candidates.get(i)),
                        selected.contains(i) ? 0xFFBFC58F : 0xFF8F9870));
            }
            rows.add(new MindFormText.Block(tr("source_conversation"), 0xFFE8DCC2));
            for (MindMemoryArchive.Turn turn : incoming.conversation()) {
                rows.add(new MindFormText.Block(Component.literal((turn.speaker()
                        .equals("PLAYER") ? tr("player") : tr("mind")).getString()
                        + ": " + turn.message()), 0xFFB8AE96));
            }
        } else {
            appendArchive(rows, current.archive());
        }
        return rows;
    }

    private void appendArchive(List<MindFormText.Block> rows, MindMemoryArchive archive) {
        rows.add(new MindFormText.Block(tr("facts", archive.longTerm().size(), MindMemoryArchive.MAX_FACTS), 0xFFE8DCC2));
        for (String fact : archive.longTerm()) {
            rows.add(new MindFormText.Block(Component.literal("• " + fact), 0xFFBFC58F));
        }
        rows.add(new MindFormText.Block(tr("turns", archive.conversation().size()), 0xFFE8DCC2));
        for (MindMemoryArchive.Turn turn : archive.conversation()) {
            rows.add(new MindFormText.Block(Component.literal((turn.speaker()
                    .equals("PLAYER") ? tr("player") : tr("mind")).getString()
                    + ": " + turn.message()), 0xFFB8AE96));
        }
    }

    /**
     * panel returns the rendered content height, which onFormScroll uses to clamp scrolling; the
     * bottom line says why importing is blocked when the state is not persistent or not editable.
     */
    protected void renderForm(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(12, 8, 508, 448, 0xEB141712);
        g.fill(12, 8, 508, 11, 0xFF8C3D2E);
        g.fill(12, 445, 508, 448, 0xFF4C542E);
        MindFormText.wrapped(g, font, title, 24, 18, 470, 20, 0xFFE8DCC2, true, mouseX, mouseY);
        MindFormText.wrapped(g, font, tr("target", name, mind.toString().substring(0, 8)),
                24, 40, 470, 20, 0xFFD98B73, true, mouseX, mouseY);
        String player = minecraft.player == null ? "" : minecraft.player.getGameProfile().getName();
        MindFormText.wrapped(g, font, tr("own", player), 24, 60, 470, 14,
                0xFF9DA57A, true, mouseX, mouseY);
        MindFormText.wrapped(g, font, tr(status, statusArgs), 24, 108, 470, 30,
                0xFFBFC58F, false, mouseX, mouseY);
        g.fill(22, 210, 496, 360, 0xB625211A);
        contentHeight = MindFormText.panel(g, font, blocks(), 26, 214, 466, 142, scroll);
        MindFormText.wrapped(g, font, tr(current != null && !current.persistent()
                        ? "persistence_disabled" : (current != null && !current.editable()
                        ? "read_only" : "notice")), 24, 432, 470, 9,
                0xFF8F9870, false, mouseX, mouseY);
        renderFormWidgets(g, mouseX, mouseY, partialTick);
    }

    /**
     * Only wheel movement over the panel area scrolls; each notch moves 22 pixels, clamped by
     * MindTextViewport against contentHeight and the 142 pixel viewport.
     */
    protected boolean onFormScroll(double x, double y, double horizontal, double vertical) {
        if (x < 22 || x >= 496 || y < 210 || y >= 360) {
            return false;
        }
        scroll = MindTextViewport.scroll(scroll - (int) (vertical * 22), contentHeight, 142);
        return true;
    }

    /**
     * Op 4 tells the server to drop this player's buffered chunks and pending plan; send errors
     * are ignored, so closing always returns to parent.
     */
    @Override
    public void onClose() {
        try {
            if (minecraft.player != null) {
                MindMemoryPayloads.sendToServer(UUID.randomUUID(), mind, 4, new byte[0]);
            }
        } catch (Exception ignored) {
        }
        MindMemoryPayloads.clearClientState();
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
