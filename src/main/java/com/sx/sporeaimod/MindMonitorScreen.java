/*
 * Client-side screen that shows one mind at a time from the client's mind list and lets the player
 * page through the list. It sends server requests to connect, recall, rename, delete, start
 * tracking or fetch an AI profile. initForm builds the widgets and asks for a list snapshot and
 * the viewed mind's profile. tick retries the profile request when none went out, refreshes widget
 * state, and asks for a fresh list every 20 ticks. updateButtonState sets visibility, enablement
 * and labels from the viewed mind and two local UUID strings, editingMindUuid and
 * pendingDeleteUuid, which carry the two-press rename and delete flows. renderForm draws the
 * panel, a scrollable info block that onFormScroll moves, and a pager line.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public final class MindMonitorScreen extends MindResponsiveFormScreen {
    /**
     * Pixel offset into the info block. browse resets it to 0, and every change passes through
     * MindTextViewport.scroll with infoHeight and the 110-pixel viewport height.
     */
    private int infoScroll;
    /**
     * Content height returned by MindFormText.panel on the last render, so it stays 0 until a mind
     * has been drawn, and onFormScroll relies on it.
     */
    private int infoHeight;
    private FungalButton previousButton;
    private FungalButton nextButton;
    private FungalButton connectButton;
    private FungalButton recallMindGirlButton;
    private FungalButton aiButton;
    private FungalButton personalityButton;
    private FungalButton navigationButton;
    private FungalButton renameButton;
    private FungalButton cancelRenameButton;
    private FungalButton deleteButton;
    private FungalButton warOverviewButton;
    private EditBox nameEdit;
    /**
     * UUID of the mind whose rename box is open, or empty when no rename is in progress.
     * updateButtonState clears it once it no longer matches a renameable viewed mind.
     */
    private String editingMindUuid = "";
    /**
     * UUID armed by a first delete press; a second press on the same mind sends the deletion.
     * browse and the start of a rename clear it.
     */
    private String pendingDeleteUuid = "";
    private int mindListRefreshTicks;
    /**
     * Records whether a profile request went out for the viewed mind. It is false when no mind was
     * viewed at request time, so tick keeps retrying until the list delivers one.
     */
    private boolean profileRequested;

    public MindMonitorScreen() {
        super(Component.translatable("spore_ai.mind_monitor.title"));
    }

    @Override
    protected int formWidth() {
        return 348;
    }

    @Override
    protected int formHeight() {
        return 272;
    }

    @Override
    protected void initForm() {
        // The panel is anchored on the screen centre: with width 854, l is 427 - 166 = 261, and
        // every widget offset below is relative to l and t.
        int l = width / 2 - 166;
        int t = height / 2 - 128;
        int buttonY = t + 192;
        previousButton = addRenderableWidget(new FungalButton(l + 12, buttonY, 78, 24, Component.translatable("spore_ai.mind_monitor.previous"), () -> browse(-1), false));
        connectButton = addRenderableWidget(new FungalButton(l + 96, buttonY, 67, 24, Component.translatable("spore_ai.text.bc7ae014b26c"), this::connectViewedMind, true));
        recallMindGirlButton = addRenderableWidget(new FungalButton(l + 169, buttonY, 67, 24, Component.translatable("spore_ai.mind_monitor.recall_mind_girl"), this::recallViewedMindGirl, true));
        nextButton = addRenderableWidget(new FungalButton(l + 242, buttonY, 78, 24, Component.translatable("spore_ai.mind_monitor.next"), () -> browse(1), false));
        // Some second-row widgets share space. cancelRenameButton spans l+12 to l+158 over the AI
        // and personality buttons, and delete sits exactly on rename at l+272. updateButtonState
        // shows only one member of each pair at a time.
        aiButton = addRenderableWidget(new FungalButton(l + 12, buttonY + 31, 54, 22, Component.translatable("spore_ai.text.4336ed2f9fad"), this::openMindAIProfile, false));
        personalityButton = addRenderableWidget(new FungalButton(l + 86, buttonY + 31, 72, 22, Component.translatable("spore_ai.text.dfd043710634"), this::openMindPersonality, false));
        warOverviewButton = addRenderableWidget(new FungalButton(l + 218, buttonY + 31, 50, 22, Component.translatable("spore_ai.mind_monitor.war_overview"), this::openWarOverview, false));
        cancelRenameButton = addRenderableWidget(new FungalButton(l + 12, buttonY + 31, 146, 22, Component.translatable("spore_ai.text.ad561dd42de4"), this::cancelRename, false));
        navigationButton = addRenderableWidget(new FungalButton(l + 164, buttonY + 31, 50, 22, Component.translatable("spore_ai.text.f594726b1a22"), this::toggleNavigationForViewedMind, false));
        renameButton = addRenderableWidget(new FungalButton(l + 272, buttonY + 31, 48, 22, Component.translatable("spore_ai.text.0d1df206edf0"), this::renameViewedMind, false));
        deleteButton = addRenderableWidget(new FungalButton(l + 272, buttonY + 31, 48, 22, Component.translatable("spore_ai.text.408bf95406ab"), this::deleteViewedMind, false));
        nameEdit = addRenderableWidget(new EditBox(font, l + 86, t + 43, 216, 20, Component.translatable("spore_ai.text.4abc687eafea")));
        nameEdit.setMaxLength(MindUiRules.MAX_NAME_LENGTH);
        nameEdit.visible = false;
        // The counter restarts because a snapshot is requested right here, so the next periodic
        // request comes 20 ticks later.
        mindListRefreshTicks = 0;
        requestMindListSnapshot();
        requestViewedMindAIProfile();
        // Sets widget state before the first tick, so hidden or disabled buttons never flash as
        // enabled.
        updateButtonState();
    }

    private void browse(int direction) {
        // Cancelling first keeps an open rename box from carrying over to a different mind. The
        // delete arm and scroll offset are reset for the same reason.
        cancelRename();
        SporeaiClient.ClientData.cycleViewedMind(direction);
        infoScroll = 0;
        pendingDeleteUuid = "";
        requestViewedMindAIProfile();
        updateButtonState();
    }

    private void connectViewedMind() {
        Sporeai.MindListEntry mind = SporeaiClient.ClientData.viewedMind();
        if (mind != null && mind.connectable()) PacketDistributor.sendToServer(new Sporeai.ConnectMindPayload(mind.mindUuid()));
    }

    private void recallViewedMindGirl() {
        Sporeai.MindListEntry mind = SporeaiClient.ClientData.viewedMind();
        if (mind != null && mind.recallable()) PacketDistributor.sendToServer(new Sporeai.RecallMindGirlPayload(mind.mindUuid()));
    }

    private void toggleNavigationForViewedMind() {
        Sporeai.MindListEntry mind = SporeaiClient.ClientData.viewedMind();
        if (mind == null) return;
        boolean wasNavigating = SporeaiClient.ClientData.isNavigating(mind.mindUuid());
        SporeaiClient.ClientData.toggleNavigation(mind.mindUuid());
        // A tracking request is sent only when this toggle turned navigation on; turning it off
        // only changes client-side state.
        if (!wasNavigating && SporeaiClient.ClientData.isNavigating(mind.mindUuid()))
            PacketDistributor.sendToServer(new Sporeai.StartMindTrackingPayload(mind.mindUuid()));
        updateButtonState();
    }

    private void openMindAIProfile() {
        Sporeai.MindListEntry mind = SporeaiClient.ClientData.viewedMind();
        if (mind == null) return;
        // The profile request is sent before switching to MindAIProfileScreen, which receives the
        // mind's UUID string and name.
        PacketDistributor.sendToServer(new MindAIProfilePayloads.RequestMindAIProfilePayload(mind.mindUuid()));
        Minecraft.getInstance().setScreen(new MindAIProfileScreen(mind.mindUuid(), mind.name()));
    }

    private void openMindPersonality() {
        Minecraft.getInstance().setScreen(new MindPersonalityScreen());
    }

    private void openWarOverview() {
        Sporeai.MindListEntry mind = SporeaiClient.ClientData.viewedMind();
        if (mind == null) return;
        UUID mindId;
        // The list stores the mind id as a string; a malformed one makes this button do nothing
        // instead of throwing.
        try {
            mindId = UUID.fromString(mind.mindUuid());
        } catch (IllegalArgumentException invalid) {
            return;
        }
        Minecraft.getInstance().setScreen(new WarOverviewScreen(mindId));
    }

    private void requestViewedMindAIProfile() {
        Sporeai.MindListEntry mind = SporeaiClient.ClientData.viewedMind();
        // With an empty list this stays false, so tick calls this method again on every tick until
        // a mind appears.
        profileRequested = mind != null;
        if (mind != null) PacketDistributor.sendToServer(new MindAIProfilePayloads.RequestMindAIProfilePayload(mind.mindUuid()));
    }

    private void requestMindListSnapshot() {
        PacketDistributor.sendToServer(new Sporeai.RequestMindListPayload());
    }

    private void renameViewedMind() {
        Sporeai.MindListEntry mind = SporeaiClient.ClientData.viewedMind();
        if (mind == null || !mind.renameable() || nameEdit == null) return;
        // First press for a mind not already being edited: open the box prefilled with the current
        // name and disarm any pending delete, without sending anything.
        if (!mind.mindUuid().equals(editingMindUuid)) {
            editingMindUuid = mind.mindUuid();
            nameEdit.setValue(mind.name());
            nameEdit.visible = true;
            pendingDeleteUuid = "";
            updateButtonState();
            return;
        }
        // Second press: the name is normalized, and an empty result leaves the box open with
        // nothing sent. The Enter key reaches this same path through keyPressed.
        String validated = MindUiRules.normalizeMindName(nameEdit.getValue());
        if (validated.isEmpty()) return;
        PacketDistributor.sendToServer(new Sporeai.RenameMindPayload(mind.mindUuid(), validated));
        editingMindUuid = "";
        nameEdit.setValue("");
        nameEdit.visible = false;
        updateButtonState();
    }

    private void cancelRename() {
        editingMindUuid = "";
        if (nameEdit != null) {
            nameEdit.setValue("");
            nameEdit.visible = false;
        }
        updateButtonState();
    }

    private void deleteViewedMind() {
        Sporeai.MindListEntry mind = SporeaiClient.ClientData.viewedMind();
        // Only archived minds can be deleted, which matches the button being visible only for
        // archived minds.
        if (mind == null || !mind.archived()) return;
        // The first press arms the confirmation, and the label changes through updateButtonState.
        // Only a second press on the same mind sends DeleteMindPayload. After sending, the label
        // reverts on the next tick's updateButtonState.
        if (!mind.mindUuid().equals(pendingDeleteUuid)) {
            pendingDeleteUuid = mind.mindUuid();
            updateButtonState();
            return;
        }
        PacketDistributor.sendToServer(new Sporeai.DeleteMindPayload(mind.mindUuid(), true));
        pendingDeleteUuid = "";
    }

    @Override
    public void tick() {
        if (!profileRequested) requestViewedMindAIProfile();
        updateButtonState();
        // Pre-increment with an interval of 20 means a snapshot request on every 20th tick after a
        // reset.
        if (++mindListRefreshTicks >= MIND_LIST_REFRESH_INTERVAL_TICKS) {
            mindListRefreshTicks = 0;
            requestMindListSnapshot();
        }
    }

    private void updateButtonState() {
        Sporeai.MindListEntry mind = SporeaiClient.ClientData.viewedMind();
        boolean multiple = SporeaiClient.ClientData.minds.size() > 1;
        // Rename mode holds only when the viewed mind is renameable and is the one recorded in
        // editingMindUuid.
        boolean editing = mind != null && mind.renameable() && mind.mindUuid().equals(editingMindUuid);
        boolean canRecall = mind != null && mind.recallable() && !editing;
        // Drops a stale rename id, for example when a list refresh changes the viewed mind or its
        // renameable flag, so coming back to that mind later does not reopen the box.
        if (!editing && !editingMindUuid.isEmpty()) editingMindUuid = "";
        if (previousButton != null) previousButton.active = multiple;
        if (nextButton != null) nextButton.active = multiple;
        if (connectButton != null) {
            // Without recall, connect widens from 67 to 140 pixels: l+96+140 = l+236, which is
            // exactly the right edge of the hidden recall button (l+169+67).
            connectButton.setWidth(canRecall ? 67 : 140);
            connectButton.active = mind != null && mind.connectable() && !mind.active() && !editing;
            // The label is chosen in order: no mind, then active, then connectable, then the
            // fallback.
            connectButton.setMessage(Component.literal(mind == null ? Component.translatable("spore_ai.text.c92ff6d7f78f").getString() : mind.active() ? Component.translatable("spore_ai.text.5be0323e8adc").getString() : mind.connectable() ? Component.translatable("spore_ai.text.bc7ae014b26c").getString() : Component.translatable("spore_ai.text.1e4822e0f8d0").getString()));
        }
        if (recallMindGirlButton != null) {
            recallMindGirlButton.visible = mind != null && mind.recallable() && !editing;
            recallMindGirlButton.active = recallMindGirlButton.visible;
        }
        if (warOverviewButton != null) {
            warOverviewButton.visible = !editing;
            warOverviewButton.active = !editing && mind != null;
        }
        if (nameEdit != null) {
            nameEdit.visible = editing;
            nameEdit.setEditable(editing);
        }
        if (aiButton != null) {
            aiButton.visible = !editing;
            aiButton.active = mind != null;
            MindAIProfilePayloads.SyncMindAIProfilePayload profile = mind == null ? null : SporeaiClient.ClientData.mindAIProfile(mind.mindUuid());
            // The label depends on the cached profile being editable and not archived. If no
            // profile has arrived yet, the default label is used.
            aiButton.setMessage(Component.literal(profile != null && profile.editable() && !profile.archived() ? Component.translatable("spore_ai.text.e3ce49ba838f").getString() : Component.translatable("spore_ai.text.4336ed2f9fad").getString()));
        }
        if (personalityButton != null) {
            personalityButton.visible = !editing;
            personalityButton.active = !editing && mind != null;
        }
        if (cancelRenameButton != null) {
            cancelRenameButton.visible = editing;
            cancelRenameButton.active = editing;
        }
        if (navigationButton != null) {
            navigationButton.visible = !editing;
            boolean canNavigate = mind != null && !mind.archived() && !mind.permanentlyDead();
            navigationButton.active = navigationButton.visible && canNavigate;
            // When canNavigate is false the mind may be null; the conditional never calls
            // isNavigating in that case.
            navigationButton.setMessage(Component.literal(!canNavigate ? Component.translatable("spore_ai.text.0953c01667c5").getString() : SporeaiClient.ClientData.isNavigating(mind.mindUuid()) ? Component.translatable("spore_ai.text.6e2aebeea18a").getString() : Component.translatable("spore_ai.text.f594726b1a22").getString()));
        }
        if (renameButton != null) {
            renameButton.visible = mind != null && !mind.archived();
            // Outside rename mode any name counts as valid. In rename mode the box must hold a
            // name that normalizes to non-empty, so Save stays disabled for blank input.
            boolean validName = !editing || nameEdit != null && !MindUiRules.normalizeMindName(nameEdit.getValue()).isEmpty();
            // visible is false whenever mind is null, so the short-circuit keeps mind.renameable()
            // from running on null.
            renameButton.active = renameButton.visible && mind.renameable() && validName;
            renameButton.setMessage(Component.literal(editing ? Component.translatable("spore_ai.text.3618e327563f").getString() : mind != null && mind.renameable() ? Component.translatable("spore_ai.text.0d1df206edf0").getString() : Component.translatable("spore_ai.text.61037768bb80").getString()));
        }
        if (deleteButton != null) {
            // Hidden during a rename, and otherwise shown only for archived minds, which is
            // exactly when renameButton at the same position is hidden.
            deleteButton.visible = mind != null && mind.archived() && !editing;
            deleteButton.active = deleteButton.visible;
            deleteButton.setMessage(Component.literal(mind != null && mind.mindUuid().equals(pendingDeleteUuid) ? Component.translatable("spore_ai.text.5494574e01c2").getString() : Component.translatable("spore_ai.text.408bf95406ab").getString()));
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Intentionally empty: the form draws its own panel.
    }

    @Override
    protected void renderForm(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int l = width / 2 - 166;
        int t = height / 2 - 128;
        // Frame spans 332 by 256 pixels from the anchor; the fills use ARGB colours, with partial
        // alpha for the body and side edges.
        int r = l + 332;
        int b = t + 256;
        g.fill(l, t, r, b, 0xD9141712);
        g.fill(l, t, r, t + 3, 0xFF8C3D2E);
        g.fill(l, b - 3, r, b, 0xFF4C542E);
        g.fill(l, t, l + 2, b, 0xCC6D3228);
        g.fill(r - 2, t, r, b, 0xCC4C542E);
        g.fill(l + 10, t + 40, r - 10, t + 177, 0xB625211A);
        MindFormText.wrapped(g, font, title, l + 12, t + 11, 308, 10, 0xFFE7D8B8, true, mouseX, mouseY);
        MindFormText.wrapped(g, font, Component.translatable("spore_ai.text.8ed8ca573a22"), l + 12, t + 25, 308, 20, 0xFF9DA57A, true, mouseX, mouseY);
        Sporeai.MindListEntry mind = SporeaiClient.ClientData.viewedMind();
        if (mind == null) {
            MindFormText.wrapped(g, font, Component.translatable("spore_ai.text.c92ff6d7f78f"), l + 28, t + 88, 276, 30, 0xFFB8AE96, true, mouseX, mouseY);
            MindFormText.wrapped(g, font, Component.translatable("spore_ai.text.99dd6a380ad8"), l + 28, t + 122, 276, 30, 0xFF7F8769, true, mouseX, mouseY);
        } else {
            // Uses the same editing test as updateButtonState, so the title switches to a prompt
            // exactly when the rename box is shown.
            boolean editing = mind.renameable() && mind.mindUuid().equals(editingMindUuid);
            Component nameText = SporeaiClient.ClientData.detailedIdentity ? Component.literal(mind.name() + "  #" + mind.shortId()) : Component.literal(mind.name());
            MindFormText.wrapped(g, font, editing ? Component.translatable("spore_ai.text.85f2efaaf316") : nameText, l + 28, t + 49, 276, 10, 0xFFD98B73, !editing, mouseX, mouseY);
            // Falls back to 150 when the config value is not initialized.
            int maxAffection = HiveConfig.YANDERE_AFFECTION_THRESHOLD != null ? HiveConfig.YANDERE_AFFECTION_THRESHOLD.get() : 150;
            // Percentage of the threshold, clamped to 0-100: affection 75 with a threshold of 150
            // gives 50. Math.max(1.0, ...) keeps a zero or negative threshold from dividing by
            // zero.
            int progress = Math.max(0, Math.min(100, (int) Math.round(mind.affection() / Math.max(1.0, maxAffection) * 100.0)));
            ArrayList<MindFormText.Block> blocks = new ArrayList<>();
            blocks.add(new MindFormText.Block(Component.translatable("spore_ai.text.6f814ba11be3", statusText(mind.status()), relationText(mind.relationToActive())), relationColor(mind.relationToActive())));
            blocks.add(new MindFormText.Block(Component.translatable("spore_ai.text.ef5c4bbada4e", mind.remainingLives(), mind.maxLives()), 0xFFD9A66F));
            String countdown = SporeaiClient.ClientData.localizedCountdown(SporeaiClient.ClientData.countdownText(mind));
            // The countdown block is added only when the localized text is non-empty.
            if (!countdown.isEmpty()) blocks.add(new MindFormText.Block(Component.literal(countdown), 0xFFD9A66F));
            blocks.add(new MindFormText.Block(Component.literal(SporeaiClient.localized("spore_ai.text.158c4f389187", mind.affection(), progress)), 0xFFE2C7B5));
            blocks.add(new MindFormText.Block(Component.translatable("spore_ai.text.66e37df9e2e4", mind.mindNutrients()), 0xFFC0C88D));
            blocks.add(new MindFormText.Block(Component.translatable("spore_ai.text.b29eaa2c5fde", SporeaiClient.ClientData.playerPoints), 0xFFC0C88D));
            blocks.add(new MindFormText.Block(Component.translatable("spore_ai.text.83ca4ebf11e5", MindHudText.position(mind.position(), SporeaiClient::localized)), 0xFFB8AE96));
            blocks.add(new MindFormText.Block(Component.literal("AI: " + aiSummary(SporeaiClient.ClientData.mindAIProfile(mind.mindUuid()))), 0xFFB0B77D));
            // The panel is 276 by 110 at (l+28, t+64), the same rectangle that onFormScroll tests.
            // It returns the content height.
            infoHeight = MindFormText.panel(g, font, blocks, l + 28, t + 64, 276, 110, infoScroll);
            // Scroll is re-clamped after each render because the content may have shrunk, for
            // instance after a list refresh.
            infoScroll = MindTextViewport.scroll(infoScroll, infoHeight, 110);
            // The pager shows a 1-based index, so index 0 of 3 minds reads as 1 of 3. The active
            // and navigating markers are empty strings when they do not apply.
            String fullPager = SporeaiClient.localized("spore_ai.text.6ed1a479ff01", SporeaiClient.ClientData.viewedMindIndex + 1, SporeaiClient.ClientData.minds.size(), mind.active() ? SporeaiClient.localized("spore_ai.text.6718ba6f4afe") : "", SporeaiClient.ClientData.isNavigating(mind.mindUuid()) ? SporeaiClient.localized("spore_ai.text.56c1d426a5ed") : "");
            String pager = MindFormText.fit(font, fullPager, 308);
            g.drawCenteredString(font, Component.literal(pager), width / 2, t + 180, 0xFF8F9870);
            // The full pager text appears as a tooltip only when fit shortened it and the mouse is
            // over the pager row, from t+180 to t+190.
            if (!pager.equals(fullPager) && mouseX >= l + 12 && mouseX < l + 320 && mouseY >= t + 180 && mouseY < t + 190) setTooltipForNextRenderPass(Component.literal(fullPager));
        }
        renderFormWidgets(g, mouseX, mouseY, partialTick);
    }

    @Override
    protected boolean onFormScroll(double mouseX, double mouseY, double dragX, double dragY) {
        int l = width / 2 - 166, t = height / 2 - 128;
        // Returns false outside the info panel or for zero vertical movement, so the event is not
        // consumed.
        if (mouseX < l + 28 || mouseX >= l + 304 || mouseY < t + 64 || mouseY >= t + 174 || dragY == 0.0)
            return false;
        // Each wheel notch moves three text lines against the wheel sign. With a 9-pixel line
        // height, scrolling up (positive dragY) lowers the offset by 27.
        infoScroll = MindTextViewport.scroll(infoScroll - (int) Math.signum(dragY) * font.lineHeight * 3, infoHeight, 110);
        return true;
    }

    /**
     * A public model name gives "provider · model", using fallback text when the provider name is
     * blank. Otherwise the provider name alone is shown, otherwise fallback text. A missing
     * profile gives its own text.
     */
    private static String aiSummary(MindAIProfilePayloads.SyncMindAIProfilePayload profile) {
        if (profile == null) return Component.translatable("spore_ai.text.346ff60e6c7c").getString();
        if (!profile.providerPublicModelName().isBlank())
            return (profile.providerDisplayName().isBlank() ? Component.translatable("spore_ai.text.40ec2146876f").getString() : profile.providerDisplayName()) + " · " + profile.providerPublicModelName();
        if (!profile.providerDisplayName().isBlank()) return profile.providerDisplayName();
        return Component.translatable("spore_ai.text.739c5adf511f").getString();
    }

    /**
     * Maps a status string to its translated label; any value not listed shows the literal
     * "Proto".
     */
    private static String statusText(String value) {
        return switch (value) {
            case "HUMAN" -> Component.translatable("spore_ai.monitor.status.HUMAN").getString();
            case "ARCHIVED" -> Component.translatable("spore_ai.monitor.status.ARCHIVED").getString();
            case "PERMANENTLY_DEAD" -> Component.translatable("spore_ai.monitor.status.PERMANENTLY_DEAD").getString();
            case "DORMANT_CORE" -> Component.translatable("spore_ai.monitor.status.DORMANT_CORE").getString();
            case "REMNANT_RECOVERY" -> Component.translatable("spore_ai.monitor.status.REMNANT_RECOVERY").getString();
            case "TUMOR_RECOVERY" -> Component.translatable("spore_ai.monitor.status.TUMOR_RECOVERY").getString();
            case "PENDING_RESPAWN" -> Component.translatable("spore_ai.monitor.status.PENDING_RESPAWN").getString();
            case "UNLOADED" -> Component.translatable("spore_ai.monitor.status.UNLOADED").getString();
            default -> "Proto";
        };
    }

    private static String relationText(String value) {
        // null is treated as "NO_ACTIVE", which lands in the default label.
        return switch (value == null ? "NO_ACTIVE" : value) {
            case "SELF" -> Component.translatable("spore_ai.text.8e8021bc1026").getString();
            case "TRUCE" -> Component.translatable("spore_ai.text.534324382164").getString();
            case "NEUTRAL" -> Component.translatable("spore_ai.text.c38b401e2062").getString();
            case "UNEASY" -> Component.translatable("spore_ai.text.bc95c7b5b70f").getString();
            case "HOSTILE" -> Component.translatable("spore_ai.text.8db6397674db").getString();
            case "CONFLICT" -> Component.translatable("spore_ai.text.7b29b22454c8").getString();
            default -> Component.translatable("spore_ai.text.93ae902da0d3").getString();
        };
    }

    private static int relationColor(String value) {
        // SELF has no entry here, so it shares the default colour with the no-active case.
        return switch (value == null ? "NO_ACTIVE" : value) {
            case "TRUCE" -> 0xFF9FB78A;
            case "NEUTRAL" -> 0xFFB9C79A;
            case "UNEASY" -> 0xFFD9A66F;
            case "HOSTILE" -> 0xFFD98B73;
            case "CONFLICT" -> 0xFFE06B5F;
            default -> 0xFFB8AE96;
        };
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // While the rename box is shown, Enter submits and Escape cancels the rename instead of
        // closing the screen.
        if (nameEdit != null && nameEdit.visible) {
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                renameViewedMind();
                return true;
            }
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                cancelRename();
                return true;
            }
        }
        // The mind-select key closes the screen only when no rename box is shown; otherwise the
        // key falls through to super.
        if (SporeaiClient.SELECT_MIND.matches(key, scan) && (nameEdit == null || !nameEdit.visible)) {
            onClose();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the monitor is open.
        return false;
    }

    /**
     * Only forwards its arguments to MindFormButton; the last flag is true just for connect and
     * recall.
     */
    private static final class FungalButton extends MindFormButton {
        private FungalButton(int x, int y, int w, int h, Component message, Runnable onPress, boolean primary) {
            super(x, y, w, h, message, onPress, primary);
        }
    }

    /**
     * Period, in client ticks, of the mind-list snapshot requests sent from tick.
     */
    private static final int MIND_LIST_REFRESH_INTERVAL_TICKS = 20;
}
