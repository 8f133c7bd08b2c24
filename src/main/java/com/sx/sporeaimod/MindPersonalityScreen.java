/*
 * Client screen for viewing and editing one mind's personality. The player picks a mind from the
 * client's synced mind list, and the screen requests its snapshot and loads it into seven axis
 * sliders, a reply-color cycle button, a fixed number of style-trait rows and an advanced script
 * box. Save, reset, legacy import and dismiss each send a request that carries `expectedRevision`,
 * then wait in SAVING. `tick` polls `SporeaiClient.ClientData` for the result and for a new
 * snapshot, and feeds them through `handleServerResult` and `applySnapshot`. `isDirty` compares
 * the controls with `authoritativeSnapshot`. Switching minds with unsaved edits goes through
 * DIRTY_CONFIRM, and `updateButtonState` rebuilds every widget's visibility and active flag from
 * `state` and `page` after each change and on every tick.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The layout uses fixed pixel offsets from a `left` and `top` that `initForm` and `renderForm`
 * each compute the same way, so both formulas must change together or widgets drift off the drawn
 * panel.
 */
public final class MindPersonalityScreen extends MindResponsiveFormScreen {
    /**
     * NO_TARGET holds until a mind is committed, and LOADING holds until a matching snapshot
     * arrives. READY_READ_ONLY and READY_EDITABLE come from the snapshot's archived and editable
     * flags. SAVING covers an outstanding request, STALE follows a STALE_REVISION reply,
     * DIRTY_CONFIRM asks what to do with unsaved edits, and ERROR covers other failures. Only
     * READY_EDITABLE lets controls change values.
     */
    private enum State { NO_TARGET, LOADING, READY_READ_ONLY, READY_EDITABLE, SAVING, STALE, DIRTY_CONFIRM, ERROR }
    /**
     * BASE shows the axis sliders, reply color, preview and memory button. CUSTOM shows the trait
     * rows, script box and legacy buttons. Several widgets on the two pages share screen
     * positions, so only one page's set may be visible at a time.
     */
    private enum Page { BASE, CUSTOM }

    /**
     * Each entry is both the trait name stored and sent to the server and the lookup key in
     * `displayBuiltin` for its on-screen label. `cyclePreset` walks these 16 entries in order.
     */
    private static final List<String> STYLE_PRESETS = List.of(
            "粘人", "腹黑", "元气", "慵懒", "天然呆", "爱撒娇", "大小姐", "阴郁",
            "害羞", "活泼", "成熟", "依赖", "克制", "偏执", "戏谑", "认真");
    /**
     * Strength given to a trait newly added by `addStyle`, before the player moves its row slider.
     */
    private static final int DEFAULT_STYLE_STRENGTH = 70;

    /**
     * The mind whose personality is loaded. It is blank when none is chosen, and incoming results
     * and snapshots for any other mind are ignored.
     */
    private String targetMindUuid = "";
    /**
     * Holds the mind the player chose while edits were unsaved. It is read only by `saveAndSwitch`
     * and `discardAndSwitch` during DIRTY_CONFIRM.
     */
    private String pendingTargetMindUuid = "";
    /**
     * Set by `saveAndSwitch`, so that a successful result makes `handleServerResult` commit this
     * mind at once instead of waiting for the saved mind's snapshot. It is cleared on validation
     * failure and on every failed result, which cancels the switch.
     */
    private String switchAfterSaveUuid = "";
    /**
     * Index into `SporeaiClient.ClientData.minds` shown on the candidate button. The value -1
     * means no entry, and `refreshCandidateIndex` pulls it back into range every tick because the
     * list can shrink.
     */
    private int candidateMindIndex = -1;
    private State state = State.NO_TARGET;
    private Page page = Page.BASE;
    private int presetIndex = 0;
    /**
     * The last snapshot accepted for the target. It is the baseline for `isDirty`, for
     * `restoreAuthoritativeValues` and for the memory, legacy and preview logic.
     */
    private MindPersonalityPayloads.SyncMindPersonalityPayload authoritativeSnapshot;
    /**
     * Compared by reference in `tick`, so a snapshot object is applied once. A new object arriving
     * from ClientData is applied again even if its content is unchanged, and it overwrites any
     * edits in the controls.
     */
    private MindPersonalityPayloads.SyncMindPersonalityPayload observedSnapshot;
    /**
     * The revision of the last applied snapshot, sent with every save, reset, import and dismiss
     * so the server can answer STALE_REVISION when the mind changed in between.
     */
    private long expectedRevision = 0L;
    /**
     * Line drawn centered below the description. Each state transition and validation failure
     * replaces it.
     */
    private String statusMessage = Component.translatable("spore_ai.text.202335539db5").getString();

    private PersonalityButton candidateButton;
    private PersonalityButton selectButton;
    private PersonalityButton pageButton;
    private IntSlider yandereSlider;
    private IntSlider tsundereSlider;
    private IntSlider aloofSlider;
    private IntSlider gentleSlider;
    private IntSlider sharpTongueSlider;
    private IntSlider dominantSlider;
    private IntSlider fungalToneSlider;
    private PersonalityButton replyColorButton;
    /**
     * Index 0 means no override, and index k means `HiveConfig.MindReplyColor.values()[k - 1]`.
     * For example, the constant with ordinal 2 is stored as 3.
     */
    private int replyColorIndex;

    private PersonalityButton presetButton;
    private PersonalityButton addPresetButton;
    private EditBox customStyleEdit;
    private PersonalityButton addCustomButton;
    /**
     * `styleNames`, `styleStrengthSliders` and `styleRemoveButtons` are parallel rows indexed by
     * slot. A blank name marks an unused row, and `applyStyleTraitsToControls` and `removeStyle`
     * keep the used rows packed from index 0.
     */
    private final String[] styleNames = new String[MindPersonalityCustomizationRules.MAX_STYLE_TRAITS];
    private final IntSlider[] styleStrengthSliders = new IntSlider[MindPersonalityCustomizationRules.MAX_STYLE_TRAITS];
    private final PersonalityButton[] styleRemoveButtons = new PersonalityButton[MindPersonalityCustomizationRules.MAX_STYLE_TRAITS];
    private EditBox advancedScriptEdit;
    private PersonalityButton importLegacyButton;
    private MindFormButton memoryButton;
    private PersonalityButton dismissLegacyButton;

    private PersonalityButton saveButton;
    private PersonalityButton resetButton;
    private PersonalityButton backButton;
    private PersonalityButton saveSwitchButton;
    private PersonalityButton discardSwitchButton;
    private PersonalityButton cancelSwitchButton;

    /**
     * Filling with empty strings means the `isBlank` checks on `styleNames` never meet null, even
     * before `initForm` creates the row widgets.
     */
    public MindPersonalityScreen() {
        super(Component.translatable("spore_ai.text.3ac3b09c5201"));
        Arrays.fill(styleNames, "");
    }

    /**
     * The inherited form screen is told 476 by 422, while `renderForm` draws a 460 by 406 panel
     * inside that area.
     */
    @Override protected int formWidth() { return 476; }
    @Override protected int formHeight() { return 422; }

    @Override
    protected void initForm() {
        // Subtracting 230 centers the 460-wide panel horizontally. `top` is clamped to at least 4,
        // so on a window 300 high the value 150 - 203 = -53 becomes 4 and the header stays on
        // screen.
        int left = width / 2 - 230;
        int top = Math.max(4, height / 2 - 203);

        // Pressing the candidate button only steps forward through the mind list, wrapping at the
        // end, so the player picks first and then presses select.
        candidateButton = addRenderableWidget(new PersonalityButton(left + 22, top + 36, 312, 22,
                Component.translatable("spore_ai.text.ee71643ed7d4"), () -> browseCandidate(1), false));
        selectButton = addRenderableWidget(new PersonalityButton(left + 344, top + 36, 94, 22,
                Component.translatable("spore_ai.text.761c5f9de0b2"), this::selectCandidateMind, true));
        // The label given here is replaced by `updateButtonState` according to the current page.
        pageButton = addRenderableWidget(new PersonalityButton(left + 22, top + 136, 416, 20,
                Component.translatable("spore_ai.text.25b973fd161b"), this::togglePage, false));

        // These starting values do not last: `applyProfileToControls` at the end of `initForm`
        // overwrites every axis slider with the canonical default profile.
        yandereSlider = addRenderableWidget(new IntSlider(left + 22, top + 162, 200, 20,
                Component.translatable("spore_ai.text.5e02931aaee0").getString(), 0, 100, 85, this::onLocalAxisChanged));
        tsundereSlider = addRenderableWidget(new IntSlider(left + 238, top + 162, 200, 20,
                Component.translatable("spore_ai.text.b30766abd85e").getString(), 0, 100, 35, this::onLocalAxisChanged));
        aloofSlider = addRenderableWidget(new IntSlider(left + 22, top + 188, 200, 20,
                Component.translatable("spore_ai.text.b586f559c740").getString(), 0, 100, 15, this::onLocalAxisChanged));
        gentleSlider = addRenderableWidget(new IntSlider(left + 238, top + 188, 200, 20,
                Component.translatable("spore_ai.text.123e218b573a").getString(), 0, 100, 40, this::onLocalAxisChanged));
        sharpTongueSlider = addRenderableWidget(new IntSlider(left + 22, top + 214, 200, 20,
                Component.translatable("spore_ai.text.322e38868113").getString(), 0, 100, 25, this::onLocalAxisChanged));
        dominantSlider = addRenderableWidget(new IntSlider(left + 238, top + 214, 200, 20,
                Component.translatable("spore_ai.text.3aed4d9c8ada").getString(), 0, 100, 20, this::onLocalAxisChanged));
        fungalToneSlider = addRenderableWidget(new IntSlider(left + 22, top + 240, 200, 20,
                Component.translatable("spore_ai.text.5b1ec1c26f04").getString(), 0, 100, 60, this::onLocalAxisChanged));
        replyColorButton = addRenderableWidget(new PersonalityButton(left + 238, top + 240, 200, 20,
                Component.translatable("spore_ai.text.28fdb0c01ea7"), this::cycleReplyColor, false));

        // The preset, add, custom-name and add-custom widgets sit on the same row as the first
        // axis sliders. Only the CUSTOM page shows them.
        presetButton = addRenderableWidget(new PersonalityButton(left + 22, top + 162, 130, 20,
                Component.translatable("spore_ai.text.eb387a094071", displayBuiltin(STYLE_PRESETS.get(0))),
                this::cyclePreset, false));
        addPresetButton = addRenderableWidget(new PersonalityButton(left + 158, top + 162, 78, 20,
                Component.translatable("spore_ai.text.c8808b8f9ded"), this::addSelectedPreset, true));
        customStyleEdit = addRenderableWidget(new EditBox(font, left + 246, top + 162, 120, 20,
                Component.translatable("spore_ai.text.b2757619559c")));
        // Typing is capped at the rules' maximum style-name length, so the edit box cannot hold a
        // name longer than validation allows.
        customStyleEdit.setMaxLength(MindPersonalityCustomizationRules.MAX_STYLE_NAME);
        addCustomButton = addRenderableWidget(new PersonalityButton(left + 372, top + 162, 66, 20,
                Component.translatable("spore_ai.text.451755e3831f"), this::addCustomStyle, true));

        // Each trait slot gets a strength slider and a remove button, 19 pixels apart from `top +
        // 190`, so slot 2 lands at `top + 228`. The loop copies `i` into `index` so each lambda
        // keeps its own slot.
        for (int i = 0; i < styleStrengthSliders.length; i++) {
            int index = i;
            int rowY = top + 190 + i * 19;
            styleStrengthSliders[i] = addRenderableWidget(new IntSlider(left + 22, rowY, 340, 17,
                    Component.translatable("spore_ai.text.1bfde6b7ea27").getString(), 0, 100, 0, () -> onStyleStrengthChanged(index)));
            styleRemoveButtons[i] = addRenderableWidget(new PersonalityButton(left + 370, rowY, 68, 17,
                    Component.translatable("spore_ai.text.6135d4159e89"), () -> removeStyle(index), false));
        }
        // The edit box caps input at 320 characters. The counter drawn in `renderForm` counts code
        // points against `MAX_SCRIPT`, and `validate` in `savePersonality` is what decides whether
        // the script is accepted.
        advancedScriptEdit = addRenderableWidget(new EditBox(font, left + 22, top + 312, 416, 20,
                Component.translatable("spore_ai.text.f742e8f504fa")));
        advancedScriptEdit.setMaxLength(320);
        importLegacyButton = addRenderableWidget(new PersonalityButton(left + 22, top + 338, 200, 20,
                Component.translatable("spore_ai.text.300883703ce9"), this::importLegacyPersonality, true));
        dismissLegacyButton = addRenderableWidget(new PersonalityButton(left + 238, top + 338, 200, 20,
                Component.translatable("spore_ai.text.b3276c80c098"), this::dismissLegacyPersonality, false));

        saveButton = addRenderableWidget(new PersonalityButton(left + 22, top + 374, 150, 22,
                Component.translatable("spore_ai.text.4940db23ade2"), this::savePersonality, true));
        resetButton = addRenderableWidget(new PersonalityButton(left + 180, top + 374, 110, 22,
                Component.translatable("spore_ai.text.ba2e93e73037"), this::resetPersonality, false));
        backButton = addRenderableWidget(new PersonalityButton(left + 298, top + 374, 140, 22,
                Component.translatable("spore_ai.text.684e697456e4"), this::onClose, false));

        // Save-and-switch, discard-and-switch and cancel take the same row as save, reset and
        // back. `updateButtonState` shows this trio only during DIRTY_CONFIRM and hides the other
        // three then.
        saveSwitchButton = addRenderableWidget(new PersonalityButton(left + 22, top + 374, 128, 22,
                Component.translatable("spore_ai.text.c9c8c4221161"), this::saveAndSwitch, true));
        discardSwitchButton = addRenderableWidget(new PersonalityButton(left + 158, top + 374, 170, 22,
                Component.translatable("spore_ai.text.b05cc3804daf"), this::discardAndSwitch, false));
        cancelSwitchButton = addRenderableWidget(new PersonalityButton(left + 336, top + 374, 102, 22,
                Component.translatable("spore_ai.text.2cd0f3be8738"), this::cancelTargetSwitch, false));
        // The memory button occupies the script box's position and is shown only on the BASE page,
        // so the two never overlap on screen.
        memoryButton = addRenderableWidget(new MindFormButton(
                left + 22, top + 312, 416, 20, Component.translatable("spore_ai.memory.entry"),
                () -> {
                    // The memory screen opens only with a target, a loaded snapshot and no unsaved
                    // edits, which matches the button's active rule in `updateButtonState`.
                    // `UUID.fromString` throws if `targetMindUuid` is not a well-formed UUID
                    // string.
                    if (!targetMindUuid.isBlank() && !isDirty() && authoritativeSnapshot != null) {
                        Minecraft.getInstance().setScreen(
                                new MindMemoryScreen(this, UUID.fromString(targetMindUuid), authoritativeSnapshot.mindName()));
                    }
                }, false));

        // Controls are reset to defaults before the mind list is requested. The reply later fills
        // `ClientData.minds`, which `tick` picks up through `refreshCandidateIndex`, and
        // `updateButtonState` runs last so the first frame already has the right visibility.
        refreshCandidateIndex();
        applyProfileToControls(MindPersonalityProfile.canonicalDefault());
        applyCustomizationToControls(List.of(), "");
        PacketDistributor.sendToServer(new Sporeai.RequestMindListPayload());
        updateButtonState();
    }

    @Override
    public void tick() {
        // The result is handled before the snapshot check. A success first moves to SAVING, and a
        // new snapshot seen in the same tick then moves straight to a READY state.
        refreshCandidateIndex();
        if (!targetMindUuid.isBlank()) {
            MindPersonalityPayloads.MindPersonalityResultPayload result =
                    SporeaiClient.ClientData.mindPersonalityResult(targetMindUuid);
            if (result != null) {
                handleServerResult(result);
                // Clearing after handling means each stored result is acted on once, instead of
                // again on the next tick.
                SporeaiClient.ClientData.clearMindPersonalityResult(targetMindUuid);
            }
            MindPersonalityPayloads.SyncMindPersonalityPayload snapshot =
                    SporeaiClient.ClientData.mindPersonality(targetMindUuid);
            // The reference check skips the snapshot object already applied, so this runs only
            // when ClientData publishes a different object for the target.
            if (snapshot != null && snapshot != observedSnapshot) applySnapshot(snapshot);
        }
        updateButtonState();
    }

    private void togglePage() {
        // Switching pages is blocked while confirming, because the confirm row hides the page
        // button and both pages' controls.
        if (state == State.DIRTY_CONFIRM) return;
        page = page == Page.BASE ? Page.CUSTOM : Page.BASE;
        updateButtonState();
    }

    /**
     * `floorMod` wraps in both directions. With 3 minds, index 2 + 1 gives 0, and -1 would give 2.
     * An unset index jumps to 0, and an empty list resets it to -1.
     */
    private void browseCandidate(int direction) {
        if (state == State.DIRTY_CONFIRM) return;
        List<Sporeai.MindListEntry> minds = SporeaiClient.ClientData.minds;
        if (minds.isEmpty()) {
            candidateMindIndex = -1;
        } else if (candidateMindIndex < 0) {
            candidateMindIndex = 0;
        } else {
            candidateMindIndex = Math.floorMod(candidateMindIndex + direction, minds.size());
        }
        updateButtonState();
    }

    private void selectCandidateMind() {
        Sporeai.MindListEntry candidate = candidateMind();
        if (candidate == null) return;
        String candidateMindUuid = candidate.mindUuid();
        // Because `&&` binds tighter than `||`, choosing the current target is ignored unless the
        // screen is in ERROR. A blank or null id is always ignored.
        if (candidateMindUuid == null || candidateMindUuid.isBlank() || candidateMindUuid.equals(targetMindUuid) && state != State.ERROR) {
            return;
        }
        // With unsaved edits the switch is parked in `pendingTargetMindUuid` and DIRTY_CONFIRM
        // shows the save, discard and cancel buttons, so edits are not silently thrown away.
        if (!targetMindUuid.isBlank() && isDirty()) {
            pendingTargetMindUuid = candidateMindUuid;
            state = State.DIRTY_CONFIRM;
            statusMessage = Component.translatable("spore_ai.text.608a317f43b4").getString();
            updateButtonState();
            return;
        }
        commitCandidateMind(candidateMindUuid);
    }

    /**
     * Commits a new target by clearing every per-mind field and resetting controls to defaults.
     * The old target's snapshot and revision therefore cannot leak into the new mind's dirty check
     * or requests.
     */
    private void commitCandidateMind(String candidateMindUuid) {
        if (candidateMindUuid == null || candidateMindUuid.isBlank()) return;
        targetMindUuid = candidateMindUuid;
        pendingTargetMindUuid = "";
        switchAfterSaveUuid = "";
        state = State.LOADING;
        statusMessage = Component.translatable("spore_ai.text.81bac2df5571").getString();
        authoritativeSnapshot = null;
        observedSnapshot = null;
        expectedRevision = 0L;
        applyProfileToControls(MindPersonalityProfile.canonicalDefault());
        applyCustomizationToControls(List.of(), "");
        // Drops any leftover result for this mind so `tick` does not treat an earlier reply as the
        // answer to this load.
        SporeaiClient.ClientData.clearMindPersonalityResult(targetMindUuid);
        MindPersonalityPayloads.SyncMindPersonalityPayload cached =
                SporeaiClient.ClientData.mindPersonality(targetMindUuid);
        // A cached snapshot is shown at once, but a fresh request is still sent. Its reply arrives
        // as a new object, and `tick` applies it over the cached one.
        if (cached != null) applySnapshot(cached);
        PacketDistributor.sendToServer(new MindPersonalityPayloads.RequestMindPersonalityPayload(targetMindUuid));
        updateButtonState();
    }

    private void applySnapshot(MindPersonalityPayloads.SyncMindPersonalityPayload snapshot) {
        // Snapshots for any mind other than the current target are ignored, and so is any snapshot
        // while no target is chosen.
        if (snapshot == null || targetMindUuid.isBlank() || !targetMindUuid.equals(snapshot.mindUuid())) return;
        // The observed and authoritative snapshots and the revision advance together. After this
        // call `isDirty` is false, because every control is reset to the snapshot's values just
        // below.
        observedSnapshot = snapshot;
        authoritativeSnapshot = snapshot;
        expectedRevision = snapshot.revision();
        yandereSlider.setIntValue(snapshot.yandere());
        tsundereSlider.setIntValue(snapshot.tsundere());
        aloofSlider.setIntValue(snapshot.aloof());
        gentleSlider.setIntValue(snapshot.gentle());
        sharpTongueSlider.setIntValue(snapshot.sharpTongue());
        dominantSlider.setIntValue(snapshot.dominant());
        fungalToneSlider.setIntValue(snapshot.fungalTone());
        setReplyColor(snapshot.replyColor());
        applyCustomizationToControls(snapshot.styleTraits(), snapshot.advancedScript());
        // Applying a snapshot ends any pending switch, so a snapshot that lands during
        // DIRTY_CONFIRM replaces the confirm state with a READY state.
        pendingTargetMindUuid = "";
        // The archived flag decides the message first. An archived mind gets the archived text
        // even when it is also not editable.
        if (snapshot.archived() || !snapshot.editable()) {
            state = State.READY_READ_ONLY;
            statusMessage = snapshot.archived()
                    ? Component.translatable("spore_ai.text.4be985c8bde8").getString()
                    : Component.translatable("spore_ai.text.b6da6bbdbf34").getString();
        } else {
            state = State.READY_EDITABLE;
            statusMessage = Component.translatable("spore_ai.text.58348f0ee57a").getString();
        }
        updateButtonState();
    }

    private void savePersonality() {
        // Saving only starts from READY_EDITABLE. `saveAndSwitch` calls `restoreReadyState` first
        // precisely so this guard can pass.
        if (targetMindUuid.isBlank() || state != State.READY_EDITABLE) return;
        // The client validates the same rules the server enforces. The payload then carries the
        // traits and script that validation returns, not the raw control values.
        MindPersonalityCustomizationRules.Validation validation =
                MindPersonalityCustomizationRules.validate(currentStyleTraits(), advancedScriptEdit.getValue());
        if (!validation.valid()) {
            // A failed local check also drops a queued save-and-switch. The state stays where
            // `restoreReadyState` left it, and the edits remain for correction.
            switchAfterSaveUuid = "";
            statusMessage = validationMessage(validation.error());
            updateButtonState();
            return;
        }
        state = State.SAVING;
        statusMessage = Component.translatable("spore_ai.text.1f3c5c59838f").getString();
        // Clearing before sending means the next result `tick` finds for this mind belongs to this
        // request.
        SporeaiClient.ClientData.clearMindPersonalityResult(targetMindUuid);
        PacketDistributor.sendToServer(new MindPersonalityPayloads.SetMindPersonalityPayload(
                targetMindUuid,
                yandereSlider.intValue(), tsundereSlider.intValue(), aloofSlider.intValue(),
                gentleSlider.intValue(), sharpTongueSlider.intValue(), dominantSlider.intValue(),
                fungalToneSlider.intValue(), validation.styleTraits(), validation.advancedScript(),
                currentReplyColor() == null ? "" : currentReplyColor().name(), expectedRevision));
        updateButtonState();
    }

    /**
     * Reset does not check for unsaved edits and does not touch the controls. The reset values
     * arrive later as a new snapshot, which overwrites whatever is on screen.
     */
    private void resetPersonality() {
        if (targetMindUuid.isBlank() || state != State.READY_EDITABLE) return;
        state = State.SAVING;
        statusMessage = Component.translatable("spore_ai.text.2b9c6319f862").getString();
        SporeaiClient.ClientData.clearMindPersonalityResult(targetMindUuid);
        PacketDistributor.sendToServer(new MindPersonalityPayloads.ResetMindPersonalityPayload(
                targetMindUuid, expectedRevision));
        updateButtonState();
    }

    /**
     * Import requires an editable, clean form and a snapshot reporting `legacyImportAvailable`.
     * This is the same condition that `setCustomState` uses as `migrationReady` to enable the
     * button.
     */
    private void importLegacyPersonality() {
        if (targetMindUuid.isBlank() || state != State.READY_EDITABLE || isDirty()
                || authoritativeSnapshot == null || !authoritativeSnapshot.legacyImportAvailable()) {
            return;
        }
        state = State.SAVING;
        statusMessage = Component.translatable("spore_ai.text.33927e618a3f").getString();
        SporeaiClient.ClientData.clearMindPersonalityResult(targetMindUuid);
        PacketDistributor.sendToServer(new MindPersonalityPayloads.ImportLegacyPersonalityPayload(
                targetMindUuid, expectedRevision));
        updateButtonState();
    }

    /**
     * Dismiss uses exactly the guards and request pattern of import, differing only in the payload
     * type and status message.
     */
    private void dismissLegacyPersonality() {
        if (targetMindUuid.isBlank() || state != State.READY_EDITABLE || isDirty()
                || authoritativeSnapshot == null || !authoritativeSnapshot.legacyImportAvailable()) {
            return;
        }
        state = State.SAVING;
        statusMessage = Component.translatable("spore_ai.text.ead1cdd6b4b9").getString();
        SporeaiClient.ClientData.clearMindPersonalityResult(targetMindUuid);
        PacketDistributor.sendToServer(new MindPersonalityPayloads.DismissLegacyPersonalityPayload(
                targetMindUuid, expectedRevision));
        updateButtonState();
    }

    /**
     * Moves the pending mind into `switchAfterSaveUuid` so `handleServerResult` can commit it
     * after the save succeeds. `restoreReadyState` takes the screen out of DIRTY_CONFIRM so
     * `savePersonality` will run.
     */
    private void saveAndSwitch() {
        if (state != State.DIRTY_CONFIRM || pendingTargetMindUuid.isBlank()) return;
        String nextTarget = pendingTargetMindUuid;
        pendingTargetMindUuid = "";
        switchAfterSaveUuid = nextTarget;
        restoreReadyState();
        savePersonality();
    }

    /**
     * Committing the pending mind resets every control to defaults and then to the new mind's
     * data, which throws the unsaved edits away.
     */
    private void discardAndSwitch() {
        if (state != State.DIRTY_CONFIRM || pendingTargetMindUuid.isBlank()) return;
        String nextTarget = pendingTargetMindUuid;
        pendingTargetMindUuid = "";
        switchAfterSaveUuid = "";
        commitCandidateMind(nextTarget);
    }

    /**
     * Leaves edits in the controls and only returns to the READY state implied by the current
     * snapshot.
     */
    private void cancelTargetSwitch() {
        if (state != State.DIRTY_CONFIRM) return;
        pendingTargetMindUuid = "";
        switchAfterSaveUuid = "";
        restoreReadyState();
        statusMessage = Component.translatable("spore_ai.text.f44e3e95ebe7").getString();
        updateButtonState();
    }

    /**
     * Results are matched to the current target only. Success either performs a queued switch or
     * waits for the refreshed snapshot, and every failure also clears both switch fields and puts
     * the controls back to `authoritativeSnapshot`.
     */
    private void handleServerResult(MindPersonalityPayloads.MindPersonalityResultPayload result) {
        if (result == null || targetMindUuid.isBlank() || !targetMindUuid.equals(result.mindUuid())) return;
        if (result.success()) {
            // After a successful save-and-switch the next mind is committed immediately, without
            // waiting for the saved mind's refreshed snapshot.
            if (!switchAfterSaveUuid.isBlank()) {
                String nextTarget = switchAfterSaveUuid;
                switchAfterSaveUuid = "";
                commitCandidateMind(nextTarget);
                return;
            }
            // Stays in SAVING until the refreshed snapshot arrives
            state = State.SAVING;
            statusMessage = Component.translatable("spore_ai.text.672303a0eac0").getString();
            return;
        }
        // On a revision conflict the edits are discarded and a fresh snapshot is requested. Its
        // arrival through `tick` moves STALE back to a READY state with the new revision.
        if ("STALE_REVISION".equals(result.reasonCode())) {
            switchAfterSaveUuid = "";
            pendingTargetMindUuid = "";
            restoreAuthoritativeValues();
            state = State.STALE;
            statusMessage = Component.translatable("spore_ai.text.b0480649512d").getString();
            PacketDistributor.sendToServer(new MindPersonalityPayloads.RequestMindPersonalityPayload(targetMindUuid));
            return;
        }
        // A permission or archive refusal reloads the mind as in LOADING. The fresh snapshot's
        // editable and archived flags then put the screen in READY_READ_ONLY or READY_EDITABLE.
        if ("NO_PERMISSION".equals(result.reasonCode()) || "ARCHIVED_MIND".equals(result.reasonCode())) {
            switchAfterSaveUuid = "";
            pendingTargetMindUuid = "";
            restoreAuthoritativeValues();
            state = State.LOADING;
            statusMessage = Component.translatable("spore_ai.text.ea0aebf7cd63").getString();
            PacketDistributor.sendToServer(new MindPersonalityPayloads.RequestMindPersonalityPayload(targetMindUuid));
            return;
        }
        // Any other reason leaves the screen in ERROR with the controls showing the last snapshot.
        // In ERROR, `selectCandidateMind` no longer ignores the current target.
        switchAfterSaveUuid = "";
        pendingTargetMindUuid = "";
        restoreAuthoritativeValues();
        state = State.ERROR;
        // Known server reason codes get their own message. An unknown code is appended to a
        // generic prefix so it still reaches the player.
        statusMessage = switch (result.reasonCode()) {
            case "MIND_NOT_FOUND" -> Component.translatable("spore_ai.text.8c414e6f0937").getString();
            case "INVALID_REQUEST" -> Component.translatable("spore_ai.text.8d81dfa6f371").getString();
            case "INVALID_STYLE_TRAIT" -> Component.translatable("spore_ai.text.8f0b42c11fcf").getString();
            case "TOO_MANY_STYLE_TRAITS" -> Component.translatable("spore_ai.text.db46702fa2ae").getString();
            case "DUPLICATE_STYLE_TRAIT" -> Component.translatable("spore_ai.text.aa0fa468cf13").getString();
            case "INVALID_ADVANCED_SCRIPT" -> Component.translatable("spore_ai.text.9cbb17d20af6").getString();
            default -> Component.translatable("spore_ai.text.6ade7baf8737").getString() + result.reasonCode();
        };
    }

    /**
     * Maps the current snapshot to a state with the same archived and editable rule as
     * `applySnapshot`, but changes no control or message. Without a target or snapshot it falls
     * back to NO_TARGET.
     */
    private void restoreReadyState() {
        if (targetMindUuid.isBlank() || authoritativeSnapshot == null) {
            state = State.NO_TARGET;
        } else if (authoritativeSnapshot.archived() || !authoritativeSnapshot.editable()) {
            state = State.READY_READ_ONLY;
        } else {
            state = State.READY_EDITABLE;
        }
    }

    /**
     * Puts every control and `expectedRevision` back to the last snapshot. With no snapshot yet it
     * returns immediately, leaving the controls as they are.
     */
    private void restoreAuthoritativeValues() {
        if (authoritativeSnapshot == null) return;
        yandereSlider.setIntValue(authoritativeSnapshot.yandere());
        tsundereSlider.setIntValue(authoritativeSnapshot.tsundere());
        aloofSlider.setIntValue(authoritativeSnapshot.aloof());
        gentleSlider.setIntValue(authoritativeSnapshot.gentle());
        sharpTongueSlider.setIntValue(authoritativeSnapshot.sharpTongue());
        dominantSlider.setIntValue(authoritativeSnapshot.dominant());
        fungalToneSlider.setIntValue(authoritativeSnapshot.fungalTone());
        setReplyColor(authoritativeSnapshot.replyColor());
        applyCustomizationToControls(authoritativeSnapshot.styleTraits(), authoritativeSnapshot.advancedScript());
        expectedRevision = authoritativeSnapshot.revision();
    }

    /**
     * Dirty means any of the ten edited fields differs from the snapshot. It is false before a
     * snapshot exists or before the widgets are built. The trait lists are compared with
     * `List.equals`, so a change in order or strength counts as an edit.
     */
    private boolean isDirty() {
        if (authoritativeSnapshot == null || yandereSlider == null || advancedScriptEdit == null) return false;
        List<MindPersonalityStyleTrait> currentTraits = currentStyleTraits();
        String currentScript = advancedScriptEdit.getValue();
        return yandereSlider.intValue() != authoritativeSnapshot.yandere()
                || tsundereSlider.intValue() != authoritativeSnapshot.tsundere()
                || aloofSlider.intValue() != authoritativeSnapshot.aloof()
                || gentleSlider.intValue() != authoritativeSnapshot.gentle()
                || sharpTongueSlider.intValue() != authoritativeSnapshot.sharpTongue()
                || dominantSlider.intValue() != authoritativeSnapshot.dominant()
                || fungalToneSlider.intValue() != authoritativeSnapshot.fungalTone()
                || currentReplyColor() != MindReplyColorRules.parseOverride(authoritativeSnapshot.replyColor())
                || !currentTraits.equals(authoritativeSnapshot.styleTraits())
                || !currentScript.equals(authoritativeSnapshot.advancedScript());
    }

    /**
     * Called by an axis slider only when its integer value actually changes, not on every drag
     * event.
     */
    private void onLocalAxisChanged() {
        markLocalChanged();
    }

    /**
     * With N colors, the index runs from 0 to N and wraps back to 0 after N, so the player can
     * always return to no override.
     */
    private void cycleReplyColor() {
        if (state != State.READY_EDITABLE) return;
        // Index 0 means no override; the rest map to the enum ordinals shifted by one
        replyColorIndex = Math.floorMod(replyColorIndex + 1, HiveConfig.MindReplyColor.values().length + 1);
        updateReplyColorLabel();
        markLocalChanged();
    }

    /**
     * The inverse of the index mapping: 0 gives null, and any other index k gives the constant at
     * ordinal k - 1.
     */
    private HiveConfig.MindReplyColor currentReplyColor() {
        return replyColorIndex == 0 ? null : HiveConfig.MindReplyColor.values()[replyColorIndex - 1];
    }

    /**
     * Any string that `parseOverride` turns into null shows as no override. This is the same parse
     * `isDirty` uses, so a freshly loaded color never counts as an edit.
     */
    private void setReplyColor(String raw) {
        HiveConfig.MindReplyColor color = MindReplyColorRules.parseOverride(raw);
        replyColorIndex = color == null ? 0 : color.ordinal() + 1;
        updateReplyColorLabel();
    }

    /**
     * Returns until the button exists, then shows either the color's enum name or the no-override
     * text.
     */
    private void updateReplyColorLabel() {
        if (replyColorButton == null) return;
        HiveConfig.MindReplyColor color = currentReplyColor();
        replyColorButton.setMessage(Component.translatable("spore_ai.text.75bcf3c6ca6b",
                color == null ? Component.translatable("spore_ai.text.804fede622ee").getString() : color.name()));
    }

    /**
     * A strength change counts as an edit only on a row holding a trait name.
     */
    private void onStyleStrengthChanged(int index) {
        if (index < 0 || index >= styleNames.length || styleNames[index].isBlank()) return;
        markLocalChanged();
    }

    /**
     * The status text is only changed while editable, so SAVING or ERROR messages are not
     * overwritten. The buttons are refreshed in every case, so save enables as soon as `isDirty`
     * turns true.
     */
    private void markLocalChanged() {
        if (state == State.READY_EDITABLE) {
            statusMessage = isDirty()
                    ? Component.translatable("spore_ai.text.45f7530733fa").getString()
                    : Component.translatable("spore_ai.text.f372c21f3ba7").getString();
        }
        updateButtonState();
    }

    /**
     * Maps known built-in trait and headline terms to localized text and returns any other value
     * unchanged, so custom names appear as typed. Some cases reuse the keys of the axis slider
     * labels.
     */
    private static String displayBuiltin(String value) {
        return switch (value) {
            case "粘人" -> Component.translatable("spore_ai.text.9f323e3589b7").getString();
            case "腹黑" -> Component.translatable("spore_ai.text.937421b44abe").getString();
            case "元气" -> Component.translatable("spore_ai.text.05197455d542").getString();
            case "慵懒" -> Component.translatable("spore_ai.text.ca09e9897668").getString();
            case "天然呆" -> Component.translatable("spore_ai.text.86c7b8aed809").getString();
            case "爱撒娇" -> Component.translatable("spore_ai.text.ec6a5d711fd0").getString();
            case "大小姐" -> Component.translatable("spore_ai.text.55d8c325d997").getString();
            case "阴郁" -> Component.translatable("spore_ai.text.d2fa0f03a1d2").getString();
            case "害羞" -> Component.translatable("spore_ai.text.573b6344531f").getString();
            case "活泼" -> Component.translatable("spore_ai.text.f8f871f64247").getString();
            case "成熟" -> Component.translatable("spore_ai.text.1613904bfacd").getString();
            case "依赖" -> Component.translatable("spore_ai.text.776740486540").getString();
            case "克制" -> Component.translatable("spore_ai.text.1228949e418e").getString();
            case "偏执" -> Component.translatable("spore_ai.text.63752e3211bf").getString();
            case "戏谑" -> Component.translatable("spore_ai.text.82a4ed988633").getString();
            case "认真" -> Component.translatable("spore_ai.text.c8051ef2e9c0").getString();
            case "病娇" -> Component.translatable("spore_ai.text.5e02931aaee0").getString();
            case "傲娇" -> Component.translatable("spore_ai.text.b30766abd85e").getString();
            case "高冷" -> Component.translatable("spore_ai.text.b586f559c740").getString();
            case "温柔" -> Component.translatable("spore_ai.text.123e218b573a").getString();
            case "毒舌" -> Component.translatable("spore_ai.text.322e38868113").getString();
            case "强势" -> Component.translatable("spore_ai.text.3aed4d9c8ada").getString();
            case "重真菌感" -> Component.translatable("spore_ai.text.027999a4df08").getString();
            case "明显真菌感" -> Component.translatable("spore_ai.text.ac6bc1faa05d").getString();
            case "均衡" -> Component.translatable("spore_ai.text.2588b5b9bacc").getString();
            default -> value;
        };
    }

    /**
     * Cycling is allowed even on a read-only form, since it only changes the preset button's
     * label. With 16 presets, index 15 wraps to 0.
     */
    private void cyclePreset() {
        if (STYLE_PRESETS.isEmpty()) return;
        presetIndex = Math.floorMod(presetIndex + 1, STYLE_PRESETS.size());
        if (presetButton != null) {
            presetButton.setMessage(Component.translatable("spore_ai.text.eb387a094071", displayBuiltin(STYLE_PRESETS.get(presetIndex))));
        }
    }

    /**
     * Adds whichever preset the button currently shows. `addStyle` enforces the editable state and
     * the validation rules.
     */
    private void addSelectedPreset() {
        if (STYLE_PRESETS.isEmpty()) return;
        addStyle(STYLE_PRESETS.get(presetIndex));
    }

    /**
     * The typed text is cleared only when the trait was accepted, so a rejected name stays in the
     * box for correction.
     */
    private void addCustomStyle() {
        if (customStyleEdit == null) return;
        String raw = customStyleEdit.getValue();
        if (addStyle(raw)) customStyleEdit.setValue("");
    }

    /**
     * Adds one trait by validating the whole would-be list: the current traits plus the new name
     * at strength 70, with an empty script so script problems do not block adding. On success, the
     * normalized list from validation rewrites every row. On failure, only the status message
     * changes.
     */
    private boolean addStyle(String raw) {
        if (state != State.READY_EDITABLE) return false;
        String normalized = MindPersonalityCustomizationRules.normalizeStyleName(raw);
        List<MindPersonalityStyleTrait> candidate = new ArrayList<>(currentStyleTraits());
        candidate.add(new MindPersonalityStyleTrait(normalized, DEFAULT_STYLE_STRENGTH));
        MindPersonalityCustomizationRules.Validation validation =
                MindPersonalityCustomizationRules.validate(candidate, "");
        if (!validation.valid()) {
            statusMessage = validationMessage(validation.error());
            updateButtonState();
            return false;
        }
        applyStyleTraitsToControls(validation.styleTraits());
        markLocalChanged();
        return true;
    }

    /**
     * Removes a slot by shifting each later name and strength up one row and then blanking the
     * last row, keeping used rows packed. For example, rows [A, B, C, blank] with slot 0 removed
     * become [B, C, blank, blank].
     */
    private void removeStyle(int index) {
        if (state != State.READY_EDITABLE || index < 0 || index >= styleNames.length) return;
        // Shift the following rows up by one and clear the last row
        for (int i = index; i < styleNames.length - 1; i++) {
            styleNames[i] = styleNames[i + 1];
            // `setIntValue` does not fire the slider's change callback, so the shift itself
            // triggers no edit events, and `markLocalChanged` runs once at the end.
            int strength = styleStrengthSliders[i + 1] == null ? 0 : styleStrengthSliders[i + 1].intValue();
            if (styleStrengthSliders[i] != null) {
                styleStrengthSliders[i].setLabel(styleNames[i].isBlank()
                        ? Component.translatable("spore_ai.text.1bfde6b7ea27").getString()
                        : displayBuiltin(styleNames[i]));
                styleStrengthSliders[i].setIntValue(strength);
            }
        }
        int last = styleNames.length - 1;
        styleNames[last] = "";
        if (styleStrengthSliders[last] != null) {
            styleStrengthSliders[last].setLabel(Component.translatable("spore_ai.text.1bfde6b7ea27").getString());
            styleStrengthSliders[last].setIntValue(0);
        }
        markLocalChanged();
    }

    /**
     * Builds the trait list from occupied rows, top to bottom, reading strengths from the sliders.
     * `List.copyOf` returns an unmodifiable list, so callers such as `addStyle` copy it before
     * adding.
     */
    private List<MindPersonalityStyleTrait> currentStyleTraits() {
        List<MindPersonalityStyleTrait> result = new ArrayList<>();
        for (int i = 0; i < styleNames.length; i++) {
            String name = styleNames[i] == null ? "" : styleNames[i];
            if (!name.isBlank() && styleStrengthSliders[i] != null) {
                result.add(new MindPersonalityStyleTrait(name, styleStrengthSliders[i].intValue()));
            }
        }
        return List.copyOf(result);
    }

    /**
     * A null script is shown as an empty box. The trait rows are rebuilt the same way as for a
     * trait-only update.
     */
    private void applyCustomizationToControls(List<MindPersonalityStyleTrait> traits, String script) {
        applyStyleTraitsToControls(traits);
        if (advancedScriptEdit != null) advancedScriptEdit.setValue(script == null ? "" : script);
    }

    /**
     * Every row is blanked first, so a shorter list leaves no stale rows behind. Entries past the
     * slot count are dropped, and a null entry leaves its row blank.
     */
    private void applyStyleTraitsToControls(List<MindPersonalityStyleTrait> traits) {
        Arrays.fill(styleNames, "");
        for (int i = 0; i < styleStrengthSliders.length; i++) {
            if (styleStrengthSliders[i] != null) {
                styleStrengthSliders[i].setLabel(Component.translatable("spore_ai.text.1bfde6b7ea27").getString());
                styleStrengthSliders[i].setIntValue(0);
            }
        }
        if (traits == null) return;
        int count = Math.min(styleNames.length, traits.size());
        for (int i = 0; i < count; i++) {
            MindPersonalityStyleTrait trait = traits.get(i);
            if (trait == null) continue;
            // Names are normalized before display, so the rows and `currentStyleTraits` carry the
            // normalized form that validation works with.
            String name = MindPersonalityCustomizationRules.normalizeStyleName(trait.name());
            styleNames[i] = name;
            if (styleStrengthSliders[i] != null) {
                styleStrengthSliders[i].setLabel(name.isBlank()
                        ? Component.translatable("spore_ai.text.1bfde6b7ea27").getString()
                        : displayBuiltin(name));
                styleStrengthSliders[i].setIntValue(trait.strength());
            }
        }
    }

    /**
     * The switch covers every error value, NONE included, so the compiler flags a missing message
     * if the enum gains a value.
     */
    private String validationMessage(MindPersonalityCustomizationRules.Error error) {
        return switch (error) {
            case NONE -> Component.translatable("spore_ai.text.8dea0e1844d7").getString();
            case INVALID_STYLE_TRAIT -> Component.translatable("spore_ai.text.f081481ddbf4").getString();
            case TOO_MANY_STYLE_TRAITS -> Component.translatable("spore_ai.text.bd64c09bf6ab").getString();
            case DUPLICATE_STYLE_TRAIT -> Component.translatable("spore_ai.text.ef547b640708").getString();
            case INVALID_ADVANCED_SCRIPT -> Component.translatable("spore_ai.text.1a8d1e28fc45").getString();
        };
    }

    /**
     * Before `initForm` builds the sliders this falls back to the canonical default, so previews
     * never read null widgets.
     */
    private MindPersonalityProfile currentProfile() {
        if (yandereSlider == null) return MindPersonalityProfile.canonicalDefault();
        return new MindPersonalityProfile(
                yandereSlider.intValue(), tsundereSlider.intValue(), aloofSlider.intValue(),
                gentleSlider.intValue(), sharpTongueSlider.intValue(), dominantSlider.intValue(),
                fungalToneSlider.intValue());
    }

    private void applyProfileToControls(MindPersonalityProfile profile) {
        if (profile == null || yandereSlider == null) return;
        yandereSlider.setIntValue(profile.yandere());
        tsundereSlider.setIntValue(profile.tsundere());
        aloofSlider.setIntValue(profile.aloof());
        gentleSlider.setIntValue(profile.gentle());
        sharpTongueSlider.setIntValue(profile.sharpTongue());
        dominantSlider.setIntValue(profile.dominant());
        fungalToneSlider.setIntValue(profile.fungalTone());
    }

    /**
     * Previews the live slider values, not the saved ones, with the stage from the snapshot and
     * the form context derived from it. A placeholder is shown when no target is chosen and
     * another until a snapshot arrives.
     */
    private String previewSummary() {
        if (targetMindUuid.isBlank()) return Component.translatable("spore_ai.text.6bf1a1058deb").getString();
        if (authoritativeSnapshot == null) return Component.translatable("spore_ai.text.eab055ea954a").getString();
        MindPersonalityProfile p = currentProfile();
        return Component.translatable(
                "spore_ai.personality.localized_preview",
                authoritativeSnapshot.affectionStage(), formContext().name(), p.yandere(), p.tsundere(),
                p.aloof(), p.gentle(), p.sharpTongue(), p.dominant(), p.fungalTone()).getString();
    }

    /**
     * The description is computed from the live controls, so it changes as sliders move. The
     * headline is split on " · ", each term is localized through `displayBuiltin`, and the terms
     * are rejoined. A limit of -1 keeps empty trailing terms. The descriptor's own summary is
     * replaced by a localized template around that headline.
     */
    private MindPersonalityDescriptor.Description currentDescription() {
        String affectionStage = authoritativeSnapshot == null ? "" : authoritativeSnapshot.affectionStage();
        MindPersonalityDescriptor.Description original = MindPersonalityDescriptor.describe(
                currentProfile(), currentStyleTraits(), affectionStage, formContext());
        String headline = Arrays.stream(original.headline().split(" · ", -1))
                .map(MindPersonalityScreen::displayBuiltin)
                .collect(Collectors.joining(" · "));
        return new MindPersonalityDescriptor.Description(headline,
                Component.translatable("spore_ai.personality.localized_summary", headline).getString());
    }

    /**
     * No snapshot or an archived mind means BODY_UNAVAILABLE, and human form means MIND_GIRL.
     * Otherwise the upper-cased body stage is checked for any of five markers, so a stage such as
     * "x_dormant" becomes BODY_UNAVAILABLE and anything else becomes PROTO.
     */
    private MindPersonalityPromptPolicy.FormContext formContext() {
        if (authoritativeSnapshot == null || authoritativeSnapshot.archived()) {
            return MindPersonalityPromptPolicy.FormContext.BODY_UNAVAILABLE;
        }
        if (authoritativeSnapshot.humanForm()) return MindPersonalityPromptPolicy.FormContext.MIND_GIRL;
        String body = authoritativeSnapshot.bodyStage().toUpperCase(Locale.ROOT);
        if (body.contains("DORMANT") || body.contains("DEAD") || body.contains("REMNANT")
                || body.contains("RECOVERY") || body.contains("UNLOADED")) {
            return MindPersonalityPromptPolicy.FormContext.BODY_UNAVAILABLE;
        }
        return MindPersonalityPromptPolicy.FormContext.PROTO;
    }

    /**
     * An unset index starts at `viewedMindIndex`, clamped into the list: a viewed index of 5 with
     * 3 minds becomes 2, and a negative one becomes 0. An index left past the end after the list
     * shrank moves to the last entry.
     */
    private void refreshCandidateIndex() {
        List<Sporeai.MindListEntry> minds = SporeaiClient.ClientData.minds;
        if (minds.isEmpty()) {
            candidateMindIndex = -1;
        } else if (candidateMindIndex < 0) {
            candidateMindIndex = Math.min(Math.max(0, SporeaiClient.ClientData.viewedMindIndex), minds.size() - 1);
        } else if (candidateMindIndex >= minds.size()) {
            candidateMindIndex = minds.size() - 1;
        }
    }

    /**
     * Returns null whenever the index is out of range for the current list, including -1.
     */
    private Sporeai.MindListEntry candidateMind() {
        List<Sporeai.MindListEntry> minds = SporeaiClient.ClientData.minds;
        if (candidateMindIndex < 0 || candidateMindIndex >= minds.size()) return null;
        return minds.get(candidateMindIndex);
    }

    /**
     * Recomputes every widget flag from `state`, `page` and the dirty check on each call. No flag
     * keeps a value between calls, and DIRTY_CONFIRM hides everything except the candidate row and
     * the three confirm buttons.
     */
    private void updateButtonState() {
        Sporeai.MindListEntry candidate = candidateMind();
        boolean confirming = state == State.DIRTY_CONFIRM;
        boolean editable = state == State.READY_EDITABLE;
        boolean basePage = page == Page.BASE;
        boolean customPage = page == Page.CUSTOM;
        if (memoryButton != null) {
            memoryButton.visible = basePage && !confirming;
            // This is the same rule the memory button's action checks: a snapshot, no unsaved
            // edits, and a READY state.
            memoryButton.active = !confirming && !isDirty() && authoritativeSnapshot != null
                    && (state == State.READY_EDITABLE || state == State.READY_READ_ONLY);
        }

        if (candidateButton != null) {
            candidateButton.active = !confirming && !SporeaiClient.ClientData.minds.isEmpty();
            candidateButton.setMessage(Component.literal(candidateLabel(candidate)));
        }
        if (selectButton != null) {
            // Selecting is disabled for the mind already targeted and for entries without an id.
            selectButton.active = !confirming && candidate != null && !candidate.mindUuid().isBlank()
                    && !candidate.mindUuid().equals(targetMindUuid);
        }
        if (pageButton != null) {
            pageButton.visible = !confirming;
            pageButton.active = !confirming;
            pageButton.setMessage(Component.literal(basePage
                    ? Component.translatable("spore_ai.text.dbb4c67567f9").getString()
                    : Component.translatable("spore_ai.text.aea7c37b5e5f").getString()));
        }

        // Axis controls are visible on the BASE page outside confirmation, but they accept input
        // only when the form is also editable.
        setAxisState(basePage && !confirming, editable && basePage && !confirming);
        setCustomState(customPage && !confirming, editable && customPage && !confirming);

        if (saveButton != null) {
            saveButton.visible = !confirming;
            // Save needs both an editable form and a real difference from the snapshot. Reset
            // needs only an editable form.
            saveButton.active = editable && isDirty();
        }
        if (resetButton != null) {
            resetButton.visible = !confirming;
            resetButton.active = editable;
        }
        if (backButton != null) {
            backButton.visible = !confirming;
            backButton.active = !confirming;
        }
        if (saveSwitchButton != null) { saveSwitchButton.visible = confirming; saveSwitchButton.active = confirming; }
        if (discardSwitchButton != null) { discardSwitchButton.visible = confirming; discardSwitchButton.active = confirming; }
        if (cancelSwitchButton != null) { cancelSwitchButton.visible = confirming; cancelSwitchButton.active = confirming; }
    }

    /**
     * Applies one visible and active pair to all seven axis sliders and the reply-color button,
     * skipping any not yet created.
     */
    private void setAxisState(boolean visible, boolean active) {
        for (IntSlider slider : new IntSlider[]{
                yandereSlider, tsundereSlider, aloofSlider, gentleSlider, sharpTongueSlider,
                dominantSlider, fungalToneSlider}) {
            if (slider != null) { slider.visible = visible; slider.active = active; }
        }
        if (replyColorButton != null) { replyColorButton.visible = visible; replyColorButton.active = active; }
    }

    /**
     * The preset button stays active whenever it is visible, because cycling changes nothing
     * saved. Adding, typing, trait rows and the script box also need `editable`. A trait row is
     * shown only when its slot holds a name.
     */
    private void setCustomState(boolean visible, boolean editable) {
        if (presetButton != null) { presetButton.visible = visible; presetButton.active = visible; }
        if (addPresetButton != null) { addPresetButton.visible = visible; addPresetButton.active = visible && editable; }
        if (customStyleEdit != null) { customStyleEdit.visible = visible; customStyleEdit.setEditable(visible && editable); }
        if (addCustomButton != null) { addCustomButton.visible = visible; addCustomButton.active = visible && editable; }
        for (int i = 0; i < styleNames.length; i++) {
            boolean rowVisible = visible && styleNames[i] != null && !styleNames[i].isBlank();
            if (styleStrengthSliders[i] != null) {
                styleStrengthSliders[i].visible = rowVisible;
                styleStrengthSliders[i].active = rowVisible && editable;
            }
            if (styleRemoveButtons[i] != null) {
                styleRemoveButtons[i].visible = rowVisible;
                styleRemoveButtons[i].active = rowVisible && editable;
            }
        }
        if (advancedScriptEdit != null) { advancedScriptEdit.visible = visible; advancedScriptEdit.setEditable(visible && editable); }
        // The import and dismiss buttons are shown on the CUSTOM page but are active only under
        // the same conditions their handlers check.
        boolean migrationReady = visible && editable && authoritativeSnapshot != null
                && authoritativeSnapshot.legacyImportAvailable()
                && !isDirty();
        if (importLegacyButton != null) {
            importLegacyButton.visible = visible;
            importLegacyButton.active = migrationReady;
        }
        if (dismissLegacyButton != null) {
            dismissLegacyButton.visible = visible;
            dismissLegacyButton.active = migrationReady;
        }
    }

    /**
     * Falls back to the first 8 characters of the UUID when the entry has no short id. The suffix
     * marks whether the entry is the mind currently loaded.
     */
    private String candidateLabel(Sporeai.MindListEntry candidate) {
        if (candidate == null) return Component.translatable("spore_ai.text.38f0a0618d7c").getString();
        String shortId = candidate.shortId().isBlank() ? shortUuid(candidate.mindUuid()) : candidate.shortId();
        String suffix = candidate.mindUuid().equals(targetMindUuid)
                ? Component.translatable("spore_ai.text.26148509273c").getString()
                : Component.translatable("spore_ai.text.a643ae87c331").getString();
        return Component.translatable("spore_ai.text.e3eb6295c108").getString() + candidate.name() + " #" + shortId + suffix;
    }

    /**
     * Prefers the snapshot's name and short id. Until a named snapshot arrives, it shows a generic
     * label built from the shortened UUID.
     */
    private String targetLabel() {
        if (targetMindUuid.isBlank()) return Component.translatable("spore_ai.text.f633d3602b4a").getString();
        if (authoritativeSnapshot != null && !authoritativeSnapshot.mindName().isBlank()) {
            return authoritativeSnapshot.mindName() + " #" + authoritativeSnapshot.shortId();
        }
        return "Mind #" + shortUuid(targetMindUuid);
    }

    /**
     * Keeps at most the first 8 characters, so a standard 36-character UUID string shows only its
     * first group. Shorter strings are returned whole.
     */
    private static String shortUuid(String uuid) {
        if (uuid == null) return "";
        return uuid.length() <= 8 ? uuid : uuid.substring(0, 8);
    }

    /**
     * The switch covers every State value, so adding a state without a label fails to compile.
     */
    private String stateText() {
        return switch (state) {
            case NO_TARGET -> Component.translatable("spore_ai.text.f633d3602b4a").getString();
            case LOADING -> Component.translatable("spore_ai.text.465c03b272ea").getString();
            case READY_READ_ONLY -> Component.translatable("spore_ai.text.3b5ec3533b0e").getString();
            case READY_EDITABLE -> Component.translatable("spore_ai.text.f558463f1f3f").getString();
            case SAVING -> Component.translatable("spore_ai.text.a1a1720d3eb5").getString();
            case STALE -> Component.translatable("spore_ai.text.3264f267f8d5").getString();
            case DIRTY_CONFIRM -> Component.translatable("spore_ai.text.43e6c5264b07").getString();
            case ERROR -> Component.translatable("spore_ai.text.0bc1fb72ae1b").getString();
        };
    }

    /**
     * Left empty so that the inherited background rendering does nothing for this screen. The
     * panel fills in `renderForm` are the only backdrop drawn here.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void renderForm(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Must match the `left` and `top` formula in `initForm`, because the widgets were placed
        // from those same values.
        int left = width / 2 - 230;
        int top = Math.max(4, height / 2 - 203);
        int right = left + 460;
        int bottom = top + 406;
        // Fills the panel, 3-pixel strips along its top and bottom edges, and a band behind the
        // target, state and description lines.
        graphics.fill(left, top, right, bottom, 0xE0141712);
        graphics.fill(left, top, right, top + 3, 0xFF8C3D2E);
        graphics.fill(left, bottom - 3, right, bottom, 0xFF4C542E);
        graphics.fill(left + 12, top + 60, right - 12, top + 132, 0xB625211A);
        graphics.drawCenteredString(font, title, width / 2, top + 9, 0xFFE7D8B8);
        graphics.drawCenteredString(font, Component.translatable("spore_ai.text.a5921615bd04"), width / 2, top + 22, 0xFF9DA57A);
        graphics.drawString(font, Component.translatable("spore_ai.text.07836a347a3d", targetLabel()), left + 22, top + 64, 0xFFD98B73, false);
        // The state label and the status line below both switch to a separate color while the
        // state is ERROR or STALE.
        graphics.drawString(font, Component.translatable("spore_ai.text.8e7752dc078a", stateText()), left + 334, top + 64, state == State.ERROR || state == State.STALE ? 0xFFE38A78 : 0xFFBFC58F, false);
        // Recomputed every frame from the live controls, so the headline follows slider drags
        // without any save.
        MindPersonalityDescriptor.Description description = currentDescription();
        graphics.drawString(font, Component.translatable("spore_ai.text.578346368f95", description.headline()), left + 22, top + 80, 0xFFC0C88D, false);
        // The summary is cut to 406 pixels of text width, so it stays inside the panel margins.
        String descriptorSummary = font.plainSubstrByWidth(description.summary(), 406);
        graphics.drawString(font, Component.literal(descriptorSummary), left + 22, top + 94, 0xFF9DA57A, false);
        boolean advancedScriptEnabled = advancedScriptEdit != null && !advancedScriptEdit.getValue().isBlank();
        // Shows "-" until a snapshot exists, then the name of the snapshot's legacy import state.
        String importState = authoritativeSnapshot == null ? "-" : authoritativeSnapshot.legacyImportState().name();
        graphics.drawString(font, Component.translatable("spore_ai.text.193f14678caa",
                advancedScriptEnabled ? Component.translatable("spore_ai.text.dfb802238b38").getString() : Component.translatable("spore_ai.text.f95ea7f4c063").getString(), importState), left + 22, top + 108, 0xFF8F9870, false);
        graphics.drawCenteredString(font, Component.literal(statusMessage), width / 2, top + 122,
                state == State.ERROR || state == State.STALE ? 0xFFE38A78 : 0xFFB8AE96);

        // The BASE page adds the preview and the snapshot's stage and revision line. The CUSTOM
        // page adds a script counter instead, which counts code points, so a character stored as a
        // surrogate pair counts once.
        if (page == Page.BASE) {
            String preview = font.plainSubstrByWidth(previewSummary(), 406);
            graphics.drawString(font, Component.translatable("spore_ai.text.0219b83418b3", preview), left + 22, top + 274, 0xFFB8AE96, false);
            if (authoritativeSnapshot != null) {
                graphics.drawString(font,
                        Component.translatable("spore_ai.text.69c4fe776d2f", authoritativeSnapshot.affectionStage(), authoritativeSnapshot.bodyStage(), expectedRevision),
                        left + 22, top + 290, 0xFF8F9870, false);
            }
        } else {
            graphics.drawString(font, Component.translatable("spore_ai.text.c768a918eca1"), left + 22, top + 300, 0xFFBFC58F, false);
            String script = advancedScriptEdit == null ? "" : advancedScriptEdit.getValue();
            int scriptCount = script.codePointCount(0, script.length());
            int counterColor = scriptCount > MindPersonalityCustomizationRules.MAX_SCRIPT ? 0xFFE38A78 : 0xFF8F9870;
            graphics.drawString(font, Component.literal(scriptCount + "/" + MindPersonalityCustomizationRules.MAX_SCRIPT), right - 62, top + 300, counterColor, false);
        }
        graphics.drawCenteredString(font, Component.translatable("spore_ai.text.28ec475e6073"), width / 2, top + 362, 0xFF6F775E);

        // Widgets are drawn after the panel and text, so they appear on top of the fills.
        renderFormWidgets(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Leaving always opens the monitor screen, and it does so without checking `isDirty`, so
        // unsaved edits are dropped.
        Minecraft.getInstance().setScreen(new MindMonitorScreen());
    }

    @Override public boolean isPauseScreen() { return false; }

    /**
     * Keeps an integer in [min, max] alongside the inherited 0-to-1 double. `setIntValue` updates
     * both quietly. `applyValue`, which runs on player input, rounds the double back and fires
     * `onChanged` only when the integer changes.
     */
    private static final class IntSlider extends AbstractSliderButton {
        private String label;
        private final int min;
        private final int max;
        private final Runnable onChanged;
        private int integerValue;

        private IntSlider(int x, int y, int width, int height, String label, int min, int max, int initial, Runnable onChanged) {
            // The message is built only after `label`, `min` and `max` are assigned, and `value`
            // is set again from the clamped integer so the two representations agree.
            super(x, y, width, height, Component.empty(), normalize(initial, min, max));
            this.label = label;
            this.min = min;
            this.max = max;
            this.onChanged = onChanged;
            this.integerValue = clamp(initial, min, max);
            this.value = normalize(integerValue, min, max);
            updateMessage();
        }

        int intValue() { return integerValue; }

        void setIntValue(int value) {
            this.integerValue = clamp(value, min, max);
            this.value = normalize(integerValue, min, max);
            updateMessage();
        }

        void setLabel(String label) {
            this.label = label == null ? "" : label;
            updateMessage();
        }

        /**
         * Renders as the label, a full-width colon and the integer. A null label shows as an empty
         * prefix.
         */
        @Override protected void updateMessage() { setMessage(Component.literal((label == null ? "" : label) + "：" + integerValue)); }

        @Override
        protected void applyValue() {
            // Maps the inherited double back to the range and rounds. For min 0 and max 100, a
            // value of 0.427 gives round(42.7) = 43.
            int next = clamp((int) Math.round(min + ((max - min) * this.value)), min, max);
            // Dragging within the same integer step only refreshes the text, so tiny moves do not
            // mark the form as edited.
            if (next == integerValue) {
                updateMessage();
                return;
            }
            integerValue = next;
            updateMessage();
            if (onChanged != null) onChanged.run();
        }

        private static double normalize(int value, int min, int max) {
            // A degenerate range maps to 0 instead of dividing by zero. Otherwise a value of 25 on
            // 0 to 100 gives 0.25.
            if (max <= min) return 0.0D;
            return (double) (clamp(value, min, max) - min) / (double) (max - min);
        }

        private static int clamp(int value, int min, int max) {
            return Math.max(min, Math.min(max, value));
        }
    }

    /**
     * Button drawn with this screen's own colors. `primary` only selects the color scheme, and
     * `onPress` runs the stored action.
     */
    private static final class PersonalityButton extends AbstractButton {
        private final Runnable onPress;
        private final boolean primary;

        private PersonalityButton(int x, int y, int width, int height, Component message, Runnable onPress, boolean primary) {
            super(x, y, width, height, message);
            this.onPress = onPress;
            this.primary = primary;
        }

        /**
         * The action is also checked against `active` here, so a disabled button never runs it
         * even if pressed by code.
         */
        @Override public void onPress() { if (active) onPress.run(); }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The hover or focus highlight appears only on active buttons, and inactive buttons
            // use one fixed style whatever their `primary` flag.
            boolean highlighted = isHoveredOrFocused() && active;
            int background = !active ? 0xAA24251F : highlighted ? (primary ? 0xEE6E352A : 0xDD555E35) : (primary ? 0xDD4D2922 : 0xCC343923);
            int border = !active ? 0xFF56564B : highlighted ? 0xFFE0A174 : (primary ? 0xFF9B4E3B : 0xFF747F49);
            // The background is filled first, then four 1-pixel edges form the border.
            graphics.fill(getX(), getY(), getX() + width, getY() + height, background);
            graphics.fill(getX(), getY(), getX() + width, getY() + 1, border);
            graphics.fill(getX(), getY() + height - 1, getX() + width, getY() + height, border);
            graphics.fill(getX(), getY(), getX() + 1, getY() + height, border);
            graphics.fill(getX() + width - 1, getY(), getX() + width, getY() + height, border);
            // The label is drawn 4 pixels in from each side and scrolls if it does not fit.
            // Inactive buttons use a dimmer text color.
            renderScrollingString(graphics, Minecraft.getInstance().font, 4, active ? 0xFFE8DCC2 : 0xFF858578);
        }

        /**
         * Narration uses the standard button text, which is the current message.
         */
        @Override protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
    }
}
