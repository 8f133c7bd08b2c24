/*
 * Shows and edits which provider profile and request profile one mind uses, keyed by the mind's
 * UUID. Opening the form clears any leftover save result, shows a cached snapshot if there is one,
 * and asks the server for a fresh one. Each tick then polls SporeaiClient.ClientData, first for a
 * save result and then for a new snapshot. Snapshots drive a six-state machine that decides which
 * buttons are live. Choices stay local until Save sends them with the snapshot's revision, and the
 * server's reply comes back through the same polled result slot.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MindAIProfileScreen extends MindResponsiveFormScreen {
    /**
     * READY_EDITABLE is the only state in which cycling, managing or saving is allowed. SAVING
     * lasts from the send until the next snapshot lands. STALE means the server rejected the
     * save's revision and a re-fetch is in flight.
     */
    private enum State {LOADING, READY_READ_ONLY, READY_EDITABLE, SAVING, STALE, ERROR}

    private final String mindUuid;
    private final String fallbackMindName;
    private State state = State.LOADING;
    /**
     * applySnapshot sets this field and observedSnapshot together. This one is the baseline for
     * the dirty check, the labels and the notices.
     */
    private MindAIProfilePayloads.SyncMindAIProfilePayload currentSnapshot;
    /**
     * Compared by reference in tick, so the same snapshot object is applied only once. Re-applying
     * it every tick would reset the user's unsaved selections back to the server values.
     */
    private MindAIProfilePayloads.SyncMindAIProfilePayload observedSnapshot;
    /**
     * Index 0 of each list is always a blank-id "none" entry. A size of 1 therefore means the
     * server offered no real options, and cycling is disabled.
     */
    private List<ProfileChoice> providerChoices = List.of();
    private List<ProfileChoice> requestChoices = List.of();
    /**
     * An empty id selects that leading blank entry.
     */
    private String selectedProviderProfileId = "";
    private String selectedRequestProfileId = "";
    private long expectedRevision = 0L;
    private String statusMessage = Component.translatable("spore_ai.text.83072419136f").getString();
    /**
     * Pixel offset into the notice panel. noticeHeight is the content height measured on the last
     * render, and the scroll handler uses it to bound scrolling.
     */
    private int noticeScroll;
    private int noticeHeight;
    private ProfileButton providerButton;
    private ProfileButton requestButton;
    private ProfileButton manageButton;
    private ProfileButton saveButton;
    private ProfileButton reloadButton;
    private ProfileButton backButton;

    /**
     * A null UUID becomes empty, which later pushes the screen straight to ERROR in
     * requestSnapshot. A null or blank name falls back to a translated placeholder, used until a
     * snapshot supplies a real name.
     */
    public MindAIProfileScreen(String mindUuid, String mindName) {
        super(Component.translatable("spore_ai.text.46d98ce7d08d"));
        this.mindUuid = mindUuid == null ? "" : mindUuid;
        this.fallbackMindName = mindName == null || mindName.isBlank()
                ? Component.translatable("spore_ai.text.ac498cfc20c7").getString() : mindName;
    }

    @Override
    protected int formWidth() {
        return 396;
    }

    @Override
    protected int formHeight() {
        return 356;
    }

    @Override
    protected void initForm() {
        // The same origin is recomputed in renderForm and onFormScroll and must stay in step with
        // them. Example: width 800 and height 300 give left 210 and top max(6, -15) = 6.
        int left = width / 2 - 190;
        int top = Math.max(6, height / 2 - 165);
        providerButton = addRenderableWidget(new ProfileButton(left + 26, top + 96, 328, 22,
                Component.translatable("spore_ai.text.42ddcf9d0bbe"), () -> cycleProvider(1), false));
        requestButton = addRenderableWidget(new ProfileButton(left + 26, top + 130, 328, 22,
                Component.translatable("spore_ai.text.85f15954d29a"), () -> cycleRequest(1), false));
        manageButton = addRenderableWidget(new ProfileButton(left + 26, top + 226, 156, 22,
                Component.translatable("spore_ai.tokens.manage_profiles"), this::openProviderManager, false));
        addRenderableWidget(new ProfileButton(left + 198, top + 226, 156, 22,
                Component.translatable("spore_ai.tokens.title"),
                () -> Minecraft.getInstance().setScreen(new TokenUsageScreen(this, mindUuid)), false));
        saveButton = addRenderableWidget(new ProfileButton(left + 26, top + 260, 154, 24,
                Component.translatable("spore_ai.text.7d3a3c2b00ff"), this::saveSelection, true));
        reloadButton = addRenderableWidget(new ProfileButton(left + 190, top + 260, 76, 24,
                Component.translatable("spore_ai.text.aee887434131"), this::reloadSnapshot, false));
        backButton = addRenderableWidget(new ProfileButton(left + 276, top + 260, 78, 24,
                Component.translatable("spore_ai.text.572cf45ba436"), this::onClose, false));
        // Drops any result left from an earlier visit, so tick does not treat it as a reply to
        // this session.
        SporeaiClient.ClientData.clearMindAIProfileResult(mindUuid);
        var cached = SporeaiClient.ClientData.mindAIProfile(mindUuid);
        // The cached snapshot fills the labels right away. requestSnapshot then sets LOADING, so
        // edits stay off until a fresh snapshot object arrives and tick applies it.
        if (cached != null) applySnapshot(cached);
        requestSnapshot(false);
        updateButtonState();
    }

    @Override
    public void tick() {
        // The result is handled before the snapshot because a success or stale reply sets the
        // previous state that applySnapshot reads to choose its message. The result is cleared
        // afterwards so it is processed once.
        var result = SporeaiClient.ClientData.mindAIProfileResult(mindUuid);
        if (result != null) {
            handleServerResult(result);
            SporeaiClient.ClientData.clearMindAIProfileResult(mindUuid);
            // On STALE, this tick skips the snapshot check so the stale message shows for at least
            // one tick. The re-fetched snapshot is applied on a later tick with the "previous was
            // STALE" message.
            if (state == State.STALE) {
                updateButtonState();
                return;
            }
        }
        var snapshot = SporeaiClient.ClientData.mindAIProfile(mindUuid);
        if (snapshot != null && snapshot != observedSnapshot) applySnapshot(snapshot);
        updateButtonState();
    }

    /**
     * With preserveStaleState false, the form drops to LOADING, which disables editing until the
     * reply arrives. Every call in this class passes false.
     */
    private void requestSnapshot(boolean preserveStaleState) {
        if (mindUuid.isBlank()) {
            state = State.ERROR;
            statusMessage = Component.translatable("spore_ai.text.46e716258706").getString();
            return;
        }
        if (!preserveStaleState) {
            state = State.LOADING;
            statusMessage = Component.translatable("spore_ai.text.83072419136f").getString();
        }
        PacketDistributor.sendToServer(new MindAIProfilePayloads.RequestMindAIProfilePayload(mindUuid));
    }

    private void reloadSnapshot() {
        requestSnapshot(false);
    }

    private void openProviderManager() {
        Minecraft.getInstance().setScreen(new MindAIProviderProfileEditorScreen(this));
    }

    private void applySnapshot(MindAIProfilePayloads.SyncMindAIProfilePayload snapshot) {
        // Snapshots for another mind are ignored, so a shared client cache cannot overwrite this
        // form.
        if (snapshot == null || !mindUuid.equals(snapshot.mindUuid())) return;
        var previous = state;
        observedSnapshot = snapshot;
        currentSnapshot = snapshot;
        expectedRevision = snapshot.revision();
        // The local selection is reset to the server's values, so any unsaved choice is discarded
        // whenever a new snapshot applies.
        selectedProviderProfileId = snapshot.providerProfileId();
        selectedRequestProfileId = snapshot.requestProfileId();
        providerChoices = providerChoices(snapshot);
        requestChoices = requestChoices(snapshot);
        // An archived or non-editable mind ends in READY_READ_ONLY no matter what the previous
        // state was, so a save that archived the mind leaves the form read-only.
        if (snapshot.archived() || !snapshot.editable()) {
            state = State.READY_READ_ONLY;
            statusMessage = snapshot.archived()
                    ? Component.translatable("spore_ai.text.ae2724890620").getString()
                    : Component.translatable("spore_ai.text.347d83f5c825").getString();
            return;
        }
        state = State.READY_EDITABLE;
        // The message reflects how the form reached READY_EDITABLE: after a save, after a stale
        // re-fetch, or after a plain load.
        statusMessage = previous == State.SAVING
                ? Component.translatable("spore_ai.text.e05ddf992cc5").getString()
                : previous == State.STALE
                ? Component.translatable("spore_ai.text.8a193d2f76b5").getString()
                : Component.translatable("spore_ai.text.c6b8dc7d3bce").getString();
    }

    private void saveSelection() {
        // Guards against double submits. Once state is SAVING, a second press returns here.
        if (state != State.READY_EDITABLE || currentSnapshot == null) return;
        state = State.SAVING;
        statusMessage = Component.translatable("spore_ai.text.6bdb4435095e").getString();
        expectedRevision = currentSnapshot.revision();
        // Clears the result slot before sending, so only the reply to this save can be handled by
        // tick.
        SporeaiClient.ClientData.clearMindAIProfileResult(mindUuid);
        // Sends the revision taken from the current snapshot, which lets the server reject the
        // save with STALE_REVISION if the mind changed meanwhile.
        PacketDistributor.sendToServer(new MindAIProfilePayloads.SetMindAIProfilePayload(
                mindUuid, selectedProviderProfileId, selectedRequestProfileId, expectedRevision));
        updateButtonState();
    }

    private void handleServerResult(MindAIProfilePayloads.MindAIProfileResultPayload result) {
        if (result == null || !mindUuid.equals(result.mindUuid())) return;
        // Success keeps the form in SAVING and waits. The server's follow-up snapshot moves it to
        // READY_EDITABLE through applySnapshot.
        if (result.success()) {
            state = State.SAVING;
            statusMessage = Component.translatable("spore_ai.text.0fc52864b707").getString();
            return;
        }
        if ("STALE_REVISION".equals(result.reasonCode())) {
            state = State.STALE;
            statusMessage = Component.translatable("spore_ai.text.ba4ef6a17bf1").getString();
            // Asks for a fresh snapshot directly, without going through requestSnapshot, so the
            // STALE state and its message are kept.
            PacketDistributor.sendToServer(new MindAIProfilePayloads.RequestMindAIProfilePayload(mindUuid));
            return;
        }
        state = State.ERROR;
        // Unknown reason codes fall to the default, which appends the raw code to a generic
        // message.
        statusMessage = switch (result.reasonCode()) {
            case "NO_PERMISSION" -> Component.translatable("spore_ai.text.a6cf028c1c44").getString();
            case "ARCHIVED_MIND" -> Component.translatable("spore_ai.text.e6026a91b385").getString();
            case "PROFILE_NOT_FOUND" -> Component.translatable("spore_ai.text.531214585644").getString();
            case "MIND_NOT_FOUND" -> Component.translatable("spore_ai.text.34c19dade44a").getString();
            default -> Component.translatable("spore_ai.text.6ade7baf8737").getString() + result.reasonCode();
        };
    }

    private void cycleProvider(int direction) {
        // Unreachable selection ids count as index 0. With 3 choices and the selection at index 2,
        // floorMod(2 + 1, 3) gives 0, so it wraps to the blank entry.
        if (state != State.READY_EDITABLE || providerChoices.size() <= 1) return;
        int index = indexOf(providerChoices, selectedProviderProfileId);
        if (index < 0) index = 0;
        int next = Math.floorMod(index + direction, providerChoices.size());
        selectedProviderProfileId = providerChoices.get(next).profileId();
        updateButtonState();
    }

    private void cycleRequest(int direction) {
        if (state != State.READY_EDITABLE || requestChoices.size() <= 1) return;
        int index = indexOf(requestChoices, selectedRequestProfileId);
        if (index < 0) index = 0;
        int next = Math.floorMod(index + direction, requestChoices.size());
        selectedRequestProfileId = requestChoices.get(next).profileId();
        updateButtonState();
    }

    private void updateButtonState() {
        // Runs after every state or selection change and on every tick, so button states and
        // labels never lag the model by more than a tick.
        boolean editable = state == State.READY_EDITABLE;
        if (providerButton != null) {
            providerButton.active = editable && providerChoices.size() > 1;
            providerButton.setMessage(Component.translatable(
                    "spore_ai.text.226ca9448f9b", providerLabel()));
        }
        if (requestButton != null) {
            requestButton.active = editable && requestChoices.size() > 1;
            requestButton.setMessage(Component.translatable(
                    "spore_ai.text.48d337edb1ce", requestLabel()));
        }
        if (manageButton != null) manageButton.active = editable;
        // Save needs both the editable state and a real difference from the snapshot.
        if (saveButton != null) saveButton.active = editable && isDirty();
        // Reload stays available in every state except SAVING, including ERROR and read-only.
        if (reloadButton != null) reloadButton.active = state != State.SAVING;
        if (backButton != null) backButton.active = true;
    }

    /**
     * Returns false with no snapshot. Otherwise true when either id differs from the server's
     * current value.
     */
    private boolean isDirty() {
        return currentSnapshot != null && (!selectedProviderProfileId.equals(currentSnapshot.providerProfileId())
                || !selectedRequestProfileId.equals(currentSnapshot.requestProfileId()));
    }

    private List<ProfileChoice> providerChoices(
            MindAIProfilePayloads.SyncMindAIProfilePayload snapshot) {
        List<ProfileChoice> result = new ArrayList<>();
        // The leading entry's empty id matches a blank providerProfileId in the snapshot.
        result.add(new ProfileChoice("", Component.translatable("spore_ai.text.2325a4fd6ee2").getString(), ""));
        for (var option : snapshot.providerOptions()) {
            String label = option.displayName().isBlank() ? option.profileId() : option.displayName();
            result.add(new ProfileChoice(option.profileId(), label, option.publicModelName()));
        }
        // If the mind's current profile is not among the offered options, it is appended so the
        // current value still appears and can be cycled back to. Its label falls back to a
        // placeholder when the display name is blank.
        if (!snapshot.providerProfileId().isBlank()
                && indexOf(result, snapshot.providerProfileId()) < 0) {
            String label = snapshot.providerDisplayName().isBlank()
                    ? Component.translatable("spore_ai.text.8b59573aec55").getString() : snapshot.providerDisplayName();
            result.add(new ProfileChoice(
                    snapshot.providerProfileId(), label, snapshot.providerPublicModelName()));
        }
        return List.copyOf(result);
    }

    private List<ProfileChoice> requestChoices(
            MindAIProfilePayloads.SyncMindAIProfilePayload snapshot) {
        List<ProfileChoice> result = new ArrayList<>();
        result.add(new ProfileChoice("", Component.translatable("spore_ai.text.8aec725494de").getString(), ""));
        for (var option : snapshot.requestOptions()) {
            String label = option.displayName().isBlank() ? option.profileId() : option.displayName();
            // The detail text is shown only for a positive token cap. A cap of 0 or less gives an
            // empty detail, and the label then shows no suffix.
            String detail = option.maxOutputTokensCap() > 0
                    ? Component.translatable("spore_ai.text.0c69edbc8283").getString() + option.maxOutputTokensCap() : "";
            result.add(new ProfileChoice(option.profileId(), label, detail));
        }
        if (!snapshot.requestProfileId().isBlank()
                && indexOf(result, snapshot.requestProfileId()) < 0) {
            String label = snapshot.requestDisplayName().isBlank()
                    ? Component.translatable("spore_ai.text.d041670da209").getString() : snapshot.requestDisplayName();
            result.add(new ProfileChoice(snapshot.requestProfileId(), label, ""));
        }
        return List.copyOf(result);
    }

    /**
     * The snapshot fallbacks are used only when the selected id matches no choice, for example
     * before any snapshot has been applied.
     */
    private String providerLabel() {
        var selected = choice(providerChoices, selectedProviderProfileId);
        if (selected != null) {
            return selected.detail().isBlank() ? selected.label()
                    : selected.label() + " · " + selected.detail();
        }
        // Shows a loading placeholder until a snapshot exists.
        if (currentSnapshot == null) return Component.translatable("spore_ai.text.346ff60e6c7c").getString();
        if (!currentSnapshot.providerPublicModelName().isBlank()) {
            return currentSnapshot.providerDisplayName() + " · " + currentSnapshot.providerPublicModelName();
        }
        return currentSnapshot.providerDisplayName().isBlank()
                ? Component.translatable("spore_ai.text.2325a4fd6ee2").getString()
                : currentSnapshot.providerDisplayName();
    }

    private String requestLabel() {
        var selected = choice(requestChoices, selectedRequestProfileId);
        if (selected != null) {
            return selected.detail().isBlank() ? selected.label()
                    : selected.label() + " · " + selected.detail();
        }
        if (currentSnapshot == null) return Component.translatable("spore_ai.text.346ff60e6c7c").getString();
        return currentSnapshot.requestDisplayName().isBlank()
                ? Component.translatable("spore_ai.text.8aec725494de").getString()
                : currentSnapshot.requestDisplayName();
    }

    private String modeNotice() {
        // Order matters here. A missing snapshot wins, then an archived mind, then whether a
        // provider profile is selected.
        if (currentSnapshot == null) return Component.translatable("spore_ai.text.e077208e4d54").getString();
        if (currentSnapshot.archived()) {
            if (currentSnapshot.providerDisplayName().isBlank()
                    && currentSnapshot.providerPublicModelName().isBlank()) {
                return Component.translatable("spore_ai.text.f0c6a825ce0b").getString();
            }
            return Component.translatable("spore_ai.text.d7113f175f94").getString();
        }
        if (selectedProviderProfileId.isBlank()) {
            return Component.translatable("spore_ai.text.9f2293660f9a").getString();
        }
        return Component.translatable("spore_ai.text.dc78cd3032ba").getString();
    }

    private String profileAvailabilityNotice() {
        if (currentSnapshot == null) return "";
        // Size 1 means only the blank entry exists, so no provider profiles are available to pick.
        if (providerChoices.size() <= 1) {
            return Component.translatable("spore_ai.text.829a8fe768fc").getString();
        }
        return Component.translatable("spore_ai.text.bdda8e328767").getString();
    }

    private String lifecycleNoticePrimary() {
        return Component.translatable("spore_ai.text.64dadbc8664f").getString();
    }

    private String lifecycleNoticePermanent() {
        return Component.translatable("spore_ai.text.6fb0d6b1b8ad").getString();
    }

    private String compact(String text) {
        return Minecraft.getInstance().font.plainSubstrByWidth(text == null ? "" : text, 336);
    }

    /**
     * Matches ids exactly and returns the first hit. A null id yields -1 instead of a match on an
     * empty entry.
     */
    private static int indexOf(List<ProfileChoice> choices, String profileId) {
        if (profileId == null) return -1;
        for (int index = 0; index < choices.size(); index++) {
            if (profileId.equals(choices.get(index).profileId())) return index;
        }
        return -1;
    }

    private static ProfileChoice choice(List<ProfileChoice> choices, String profileId) {
        int index = indexOf(choices, profileId);
        return index < 0 ? null : choices.get(index);
    }

    /**
     * Left empty so no default background is drawn behind the form.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY,
            float partialTick) {
    }

    @Override
    protected void renderForm(GuiGraphics graphics, int mouseX, int mouseY,
            float partialTick) {
        // The panel is 380 by 340 pixels, inside the 396 by 356 size reported by formWidth and
        // formHeight.
        int left = width / 2 - 190;
        int top = Math.max(6, height / 2 - 165);
        int right = left + 380;
        int bottom = top + 340;
        graphics.fill(left, top, right, bottom, 0xE0141712);
        graphics.fill(left, top, right, top + 3, 0xFF8C3D2E);
        graphics.fill(left, bottom - 3, right, bottom, 0xFF4C542E);
        graphics.fill(left + 14, top + 46, right - 14, top + 218, 0xB625211A);
        MindFormText.wrapped(graphics, font, title, left + 26, top + 12, 328, 10,
                0xFFE7D8B8, true, mouseX, mouseY);
        // A blank server name falls back to the constructor's name.
        String name = currentSnapshot == null || currentSnapshot.mindName().isBlank()
                ? fallbackMindName : currentSnapshot.mindName();
        // shortUuid keeps the first 8 characters, or the whole UUID if it is shorter.
        MindFormText.wrapped(graphics, font, Component.literal(name + "  ·  #" + shortUuid()),
                left + 26, top + 28, 328, 18, 0xFFD98B73, true, mouseX, mouseY);
        MindFormText.wrapped(graphics, font, Component.translatable(
                "spore_ai.text.8e7752dc078a", stateText()),
                left + 26, top + 54, 328, 10, 0xFFBFC58F, false, mouseX, mouseY);
        MindFormText.wrapped(graphics, font, Component.translatable(
                "spore_ai.text.8cf88448fd6b", permissionText()),
                left + 26, top + 70, 208, 20, 0xFF9DA57A, false, mouseX, mouseY);
        // Shows "-" until a snapshot exists, and never the local expectedRevision.
        MindFormText.wrapped(graphics, font, Component.translatable(
                "spore_ai.text.f1ce292813cf", currentSnapshot == null ? "-" : currentSnapshot.revision()),
                left + 246, top + 70, 108, 20, 0xFF9DA57A, false, mouseX, mouseY);
        // The mode notice is colored muted when no provider is selected and accented otherwise.
        var notices = List.of(
                new MindFormText.Block(Component.literal(modeNotice()),
                        selectedProviderProfileId.isBlank() ? 0xFFB8AE96 : 0xFFE0A174),
                new MindFormText.Block(Component.literal(profileAvailabilityNotice()), 0xFFD19B86),
                new MindFormText.Block(Component.literal(lifecycleNoticePrimary()), 0xFF8F9870),
                new MindFormText.Block(Component.literal(lifecycleNoticePermanent()), 0xFFD19B86));
        // The panel is drawn at the current offset and reports its content height. The offset is
        // then passed through MindTextViewport.scroll with the new height and the 58-pixel
        // viewport, so content that shrank is re-bounded on the same frame.
        noticeHeight = MindFormText.panel(graphics, font, notices, left + 26, top + 160,
                328, 58, noticeScroll);
        noticeScroll = MindTextViewport.scroll(noticeScroll, noticeHeight, 58);
        // Error and stale messages are drawn in the warning color, and every other state uses the
        // neutral color.
        MindFormText.wrapped(graphics, font, Component.literal(statusMessage), left + 26,
                top + 292, 328, 18, state == State.ERROR || state == State.STALE
                ? 0xFFE38A78 : 0xFFB8AE96, true, mouseX, mouseY);
        MindFormText.wrapped(graphics, font,
                Component.translatable("spore_ai.text.420a58aef638"),
                left + 26, top + 314, 328, 20, 0xFF9DA57A, true, mouseX, mouseY);
        renderFormWidgets(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected boolean onFormScroll(double mouseX, double mouseY,
            double scrollX, double scrollY) {
        int left = width / 2 - 190;
        int top = Math.max(6, height / 2 - 165);
        // Only wheel events over the notice panel's rectangle, 328 by 58 pixels, are consumed.
        // Anything else, or a zero delta, is left for the base screen.
        if (mouseX < left + 26 || mouseX >= left + 354
                || mouseY < top + 160 || mouseY >= top + 218 || scrollY == 0) {
            return false;
        }
        // Each notch moves three lines regardless of its size. With lineHeight 9, scrolling up
        // (positive scrollY) subtracts 27 from the offset.
        noticeScroll = MindTextViewport.scroll(
                noticeScroll - (int) Math.signum(scrollY) * font.lineHeight * 3,
                noticeHeight, 58);
        return true;
    }

    private String stateText() {
        return switch (state) {
            case LOADING -> Component.translatable("spore_ai.text.465c03b272ea").getString();
            case READY_READ_ONLY -> Component.translatable("spore_ai.text.3b5ec3533b0e").getString();
            case READY_EDITABLE -> Component.translatable("spore_ai.text.f558463f1f3f").getString();
            case SAVING -> Component.translatable("spore_ai.text.a1a1720d3eb5").getString();
            case STALE -> Component.translatable("spore_ai.text.3264f267f8d5").getString();
            case ERROR -> Component.translatable("spore_ai.text.0bc1fb72ae1b").getString();
        };
    }

    private String permissionText() {
        if (currentSnapshot == null) return Component.translatable("spore_ai.text.465c03b272ea").getString();
        // Unrecognized permission modes show a generic label instead of failing.
        return switch (currentSnapshot.permissionMode()) {
            case "OP_ONLY" -> Component.translatable("spore_ai.text.7f0dd12bee02").getString();
            case "GLOBAL_ALLOWLIST" -> Component.translatable("spore_ai.text.0852550e3664").getString();
            case "PER_MIND_ALLOWLIST" -> Component.translatable("spore_ai.text.c369b4d7301a").getString();
            default -> Component.translatable("spore_ai.text.a8d426bba18b").getString();
        };
    }

    private String shortUuid() {
        return mindUuid.length() <= 8 ? mindUuid : mindUuid.substring(0, 8);
    }

    @Override
    public void onClose() {
        // Closing always opens a new MindMonitorScreen instead of returning to whatever screen
        // opened this form.
        Minecraft.getInstance().setScreen(new MindMonitorScreen());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * An empty profileId means "none". detail is appended after " · " in the button label only
     * when it is non-blank.
     */
    private record ProfileChoice(String profileId, String label, String detail) {
    }

    private static final class ProfileButton extends MindFormButton {
        private ProfileButton(int x, int y, int width, int height, Component message,
                Runnable action, boolean primary) {
            super(x, y, width, height, message, action, primary);
        }
    }
}
