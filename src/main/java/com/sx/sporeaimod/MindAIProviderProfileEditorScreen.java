/*
 * Client-side form for listing, creating, editing and deleting AI provider profiles that the
 * server holds. On open it clears any pending mutation result, shows the cached snapshot from
 * MindAIProviderProfileClientState and asks the server for a fresh list. Each tick compares the
 * state's generation counter with the last value seen; on a change it shows any mutation result as
 * the status and reapplies the snapshot. The selected profile index decides what loadSelection
 * writes into the edit boxes, and -1 means a new profile. Save and delete only send payloads; the
 * list changes when the next snapshot arrives, and desiredProfileId carries a saved id across so
 * the selection follows it.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.MindAIProviderPresetDefaults;
import com.sx.sporeaimod.ai.ProviderUiMessage;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server-owned provider profile editor. Secret input is write-only and never prefetched. */
public final class MindAIProviderProfileEditorScreen extends MindResponsiveFormScreen {
    /**
     * Order of this list is the cycling order of the preset button; normalizePreset and
     * presetLabel switch over the same names.
     */
    private static final List<String> PRESETS = List.of(
            "DEEPSEEK", "ZHIPU", "VOLCENGINE", "OPENAI", "GEMINI", "QWEN", "CUSTOM");

    private final Screen parent;
    /**
     * Replaced as a whole by an immutable copy from each snapshot; starts empty until one is
     * applied.
     */
    private List<MindAIProviderProfilePayloads.AdminProviderProfile> profiles = List.of();
    /**
     * -1 is new-profile mode; loadSelection also resets any out-of-range index to -1.
     */
    private int profileIndex = -1;
    private String preset = "DEEPSEEK";
    /**
     * Last generation value handled by tick; it starts at -1, so the first tick applies state
     * unless the client state also reports -1.
     */
    private long observedGeneration = -1L;
    private String status = Component.translatable("spore_ai.text.889b166f5727").getString();
    /**
     * Set by save to the submitted id so the next snapshot selects that profile; applySnapshot
     * clears it whether or not the id is found.
     */
    private String desiredProfileId = "";

    private EditBox idBox;
    private EditBox displayNameBox;
    private EditBox publicModelBox;
    private EditBox apiUrlBox;
    private EditBox modelBox;
    private EditBox keyBox;
    private MindFormButton profileButton;
    private MindFormButton presetButton;
    private MindFormButton saveButton;
    private MindFormButton deleteButton;

    public MindAIProviderProfileEditorScreen(Screen parent) {
        super(Component.translatable("spore_ai.text.618fe448feef"));
        this.parent = parent;
    }

    @Override
    protected int formWidth() { return 436; }

    @Override
    protected int formHeight() { return 424; }

    @Override
    protected void initForm() {
        // Centres the 420-wide panel drawn in renderForm; top is clamped to at least 6 so the form
        // stays on screen in short windows.
        int left = this.width / 2 - 210;
        int top = Math.max(6, this.height / 2 - 200);
        int fieldX = left + 132;
        int fieldW = 252;
        this.profileButton = this.addRenderableWidget(new MindFormButton(left + 26, top + 86, 358, 22,
                Component.translatable("spore_ai.text.ca1bd86e0915"), this::cycleProfile, false));
        this.idBox = edit(fieldX, top + 114, fieldW, 64, Component.translatable("spore_ai.text.fffadcd03430").getString());
        this.displayNameBox = edit(fieldX, top + 142, fieldW, 128, Component.translatable("spore_ai.text.b454c6bcf91e").getString());
        this.publicModelBox = edit(fieldX, top + 170, fieldW, 256, Component.translatable("spore_ai.text.a268e587e667").getString());
        this.presetButton = this.addRenderableWidget(new MindFormButton(fieldX, top + 198, fieldW, 22,
                Component.empty(), this::cyclePreset, false));
        this.apiUrlBox = edit(fieldX, top + 226, fieldW, 512, Component.translatable("spore_ai.text.d7a1d32b8680").getString());
        this.modelBox = edit(fieldX, top + 254, fieldW, 256, Component.translatable("spore_ai.text.ab4c7b00b817").getString());
        this.keyBox = edit(fieldX, top + 282, fieldW, 1024, Component.translatable("spore_ai.text.dd8078f0ef43").getString());
        this.saveButton = this.addRenderableWidget(new MindFormButton(left + 26, top + 315, 162, 24,
                Component.translatable("spore_ai.text.23643e6dc79a"), this::save, false));
        this.deleteButton = this.addRenderableWidget(new MindFormButton(left + 196, top + 315, 110, 24,
                Component.translatable("spore_ai.text.40656e5e4aa9"), this::delete, false));
        this.addRenderableWidget(new MindFormButton(left + 314, top + 315, 70, 24,
                Component.translatable("spore_ai.text.572cf45ba436"), this::onClose, false));
        // Clearing first means a result left over from an earlier visit is never shown as this
        // session's status.
        MindAIProviderProfileClientState.clearResult();
        // The cached snapshot fills the form at once; the reply to the request below reaches the
        // client state and is picked up in tick.
        applySnapshot(MindAIProviderProfileClientState.snapshot());
        PacketDistributor.sendToServer(new MindAIProviderProfilePayloads.RequestProviderProfilesPayload());
        // Also covers a null snapshot, where applySnapshot returns before loadSelection and so
        // never sets the button labels.
        refreshWidgets();
    }

    /**
     * Builds a 20-pixel-high box with the given length cap and hint text and registers it as a
     * widget.
     */
    private EditBox edit(int x, int y, int w, int maxLength, String hint) {
        EditBox box = new EditBox(this.font, x, y, w, 20, Component.literal(hint));
        box.setMaxLength(maxLength);
        MindFormText.hint(box, this.font, Component.literal(hint));
        return this.addRenderableWidget(box);
    }

    @Override
    public void tick() {
        long generation = MindAIProviderProfileClientState.generation();
        if (generation == observedGeneration) return;
        observedGeneration = generation;
        MindAIProviderProfilePayloads.ProviderProfileMutationResultPayload result =
                MindAIProviderProfileClientState.result();
        if (result != null) {
            // A blank message falls back to the raw reason code; otherwise the text goes through
            // serverMessage for translation.
            status = result.message().isBlank() ? result.reasonCode() : serverMessage(result.message());
            // Cleared so the same result is not shown again on a later generation change.
            MindAIProviderProfileClientState.clearResult();
        }
        // Runs on every generation change and reloads the selected profile into the boxes, which
        // replaces any unsaved edits.
        applySnapshot(MindAIProviderProfileClientState.snapshot());
    }

    private void applySnapshot(MindAIProviderProfilePayloads.SyncProviderProfilesPayload snapshot) {
        // A null snapshot leaves the list, selection and status unchanged.
        if (snapshot == null) return;
        profiles = snapshot.profiles() == null ? List.of() : List.copyOf(snapshot.profiles());
        // Without manage rights the list is still stored, but the selection is not reloaded and
        // every input is disabled.
        if (!snapshot.canManage()) {
            status = snapshot.message().isBlank()
                    ? Component.translatable("spore_ai.text.4822cb8f9fcf").getString() : serverMessage(snapshot.message());
            setEditable(false);
            return;
        }
        // The server message replaces the status only if the status starts with one particular
        // translated text, so other statuses, such as a result just set in tick, are kept.
        if (!snapshot.message().isBlank()
                && status.startsWith(Component.translatable("spore_ai.text.2d1341db7717").getString())) {
            status = serverMessage(snapshot.message());
        }
        // A pending saved id wins over the current index; if it is not in the list the index stays
        // as it was and loadSelection handles a range miss.
        if (!desiredProfileId.isBlank()) {
            int found = indexOf(desiredProfileId);
            if (found >= 0) profileIndex = found;
            desiredProfileId = "";
        } else if (profileIndex >= profiles.size()) profileIndex = profiles.isEmpty() ? -1 : 0;
        loadSelection();
        setEditable(true);
    }

    /**
     * Known server message texts map to a translation key; unknown text is shown as is.
     */
    private static String serverMessage(String message) {
        String key = ProviderUiMessage.keyFor(message);
        return key == null ? message : Component.translatable(key).getString();
    }

    /**
     * With two profiles the index goes -1 → 0 → 1 → -1, so the new-profile slot sits between the
     * last and first entries.
     */
    private void cycleProfile() {
        if (profiles.isEmpty()) profileIndex = -1;
        else if (profileIndex < 0) profileIndex = 0;
        else if (profileIndex + 1 >= profiles.size()) profileIndex = -1;
        else profileIndex++;
        loadSelection();
    }

    private void loadSelection() {
        // Skips calls made before initForm has created the boxes.
        if (idBox == null) return;
        if (profileIndex >= 0 && profileIndex < profiles.size()) {
            MindAIProviderProfilePayloads.AdminProviderProfile p = profiles.get(profileIndex);
            idBox.setValue(p.profileId());
            // The id of an existing profile is locked, so saving sends the same id back.
            idBox.setEditable(false);
            displayNameBox.setValue(p.displayName());
            publicModelBox.setValue(p.publicModelName());
            preset = normalizePreset(p.providerPreset());
            apiUrlBox.setValue(p.apiUrl());
            modelBox.setValue(p.model());
            // The key box is always emptied; only its hint shows whether the profile already has a
            // key stored.
            keyBox.setValue("");
            MindFormText.hint(keyBox, font, Component.literal(
                    p.hasApiKey() ? Component.translatable("spore_ai.text.ad3da5b5ee26").getString() : Component.translatable("spore_ai.text.3e1f9acb6b1a").getString()));
        } else {
            // Normalises any out-of-range index to -1, so later code can test profileIndex < 0 for
            // new-profile mode.
            profileIndex = -1;
            idBox.setEditable(true);
            idBox.setValue("");
            displayNameBox.setValue("");
            publicModelBox.setValue("");
            preset = "DEEPSEEK";
            // A new profile starts from the DEEPSEEK preset, using its lowercase defaults key.
            apiUrlBox.setValue(MindAIProviderPresetDefaults.apiUrl("deepseek"));
            modelBox.setValue(MindAIProviderPresetDefaults.model("deepseek"));
            keyBox.setValue("");
            MindFormText.hint(keyBox, font, Component.translatable("spore_ai.text.4427a2f7b1cd"));
        }
        refreshWidgets();
    }

    private void cyclePreset() {
        // An unknown preset gives index -1 and wraps to 0 (DEEPSEEK); CUSTOM at index 6 gives
        // floorMod(7, 7) = 0, also DEEPSEEK.
        int i = PRESETS.indexOf(preset);
        preset = PRESETS.get(Math.floorMod(i + 1, PRESETS.size()));
        // CUSTOM keeps whatever URL and model are typed; every other preset overwrites both with
        // its defaults.
        if (!"CUSTOM".equals(preset)) {
            String key = preset.toLowerCase(Locale.ROOT);
            apiUrlBox.setValue(MindAIProviderPresetDefaults.apiUrl(key));
            modelBox.setValue(MindAIProviderPresetDefaults.model(key));
            // The public model name is filled from the model only when blank, so a typed name
            // survives preset changes.
            if (publicModelBox.getValue().isBlank()) publicModelBox.setValue(modelBox.getValue());
        }
        refreshWidgets();
    }

    private void save() {
        // Id, display name, API URL and model must be non-blank after trimming; the public model
        // name may be empty.
        String id = idBox.getValue().trim();
        if (id.isBlank() || displayNameBox.getValue().trim().isBlank() || apiUrlBox.getValue().trim().isBlank()
                || modelBox.getValue().trim().isBlank()) {
            status = Component.translatable("spore_ai.text.679880bcd82c").getString();
            return;
        }
        // A new profile needs a key; when an existing profile is selected, the key box may be left
        // blank.
        if (profileIndex < 0 && keyBox.getValue().trim().isBlank()) {
            status = Component.translatable("spore_ai.text.cbcfa29ca745").getString();
            return;
        }
        // Remembered so applySnapshot selects this profile once the server's updated list arrives.
        desiredProfileId = id;
        status = Component.translatable("spore_ai.text.010caa59b0f9").getString();
        // Only the id is trimmed; the other fields are sent exactly as typed.
        PacketDistributor.sendToServer(new MindAIProviderProfilePayloads.UpsertProviderProfilePayload(
                id, displayNameBox.getValue(), publicModelBox.getValue(), preset, apiUrlBox.getValue(),
                keyBox.getValue(), modelBox.getValue()));
    }

    private void delete() {
        // Deleting needs a selected existing profile; new-profile mode only sets a status.
        if (profileIndex < 0 || profileIndex >= profiles.size()) {
            status = Component.translatable("spore_ai.text.72b6e9060c9d").getString();
            return;
        }
        String id = profiles.get(profileIndex).profileId();
        status = Component.translatable("spore_ai.text.2137782827c4").getString();
        PacketDistributor.sendToServer(new MindAIProviderProfilePayloads.DeleteProviderProfilePayload(id));
        // Selection drops to new-profile mode at once; the boxes are reloaded only when the next
        // snapshot runs loadSelection.
        profileIndex = -1;
        desiredProfileId = "";
    }

    /**
     * The id box is editable only in new-profile mode and delete is active only with a profile
     * selected, even when enabled is true.
     */
    private void setEditable(boolean enabled) {
        if (idBox == null) return;
        idBox.setEditable(enabled && profileIndex < 0);
        displayNameBox.setEditable(enabled);
        publicModelBox.setEditable(enabled);
        apiUrlBox.setEditable(enabled);
        modelBox.setEditable(enabled);
        keyBox.setEditable(enabled);
        if (profileButton != null) profileButton.active = enabled;
        if (presetButton != null) presetButton.active = enabled;
        if (saveButton != null) saveButton.active = enabled;
        if (deleteButton != null) deleteButton.active = enabled && profileIndex >= 0;
    }

    private void refreshWidgets() {
        if (profileButton == null) return;
        // Shows the display name, falls back to the profile id when it is blank, and uses a
        // translated placeholder when nothing is selected.
        String name = profileIndex >= 0 && profileIndex < profiles.size()
                ? profiles.get(profileIndex).displayName().isBlank()
                        ? profiles.get(profileIndex).profileId()
                        : profiles.get(profileIndex).displayName()
                : Component.translatable("spore_ai.text.76e025a95831").getString();
        profileButton.setMessage(Component.translatable("spore_ai.text.06abe5f83a09", name));
        presetButton.setMessage(Component.translatable("spore_ai.text.5384a74c5603", presetLabel(preset)));
        deleteButton.active = profileIndex >= 0;
    }

    /**
     * Linear scan returning the first matching index, or -1 when no profile has that id.
     */
    private int indexOf(String profileId) {
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).profileId().equals(profileId)) return i;
        }
        return -1;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }

    @Override
    protected void renderForm(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Same centring as initForm, giving a 420 by 408 panel.
        int left = this.width / 2 - 210; int top = Math.max(6, this.height / 2 - 200);
        int right = left + 420; int bottom = top + 408;
        // Panel body, then 3-pixel coloured strips along the top and bottom edges.
        graphics.fill(left, top, right, bottom, 0xF01A1713);
        graphics.fill(left, top, right, top + 3, 0xFF8C3D2E);
        graphics.fill(left, bottom - 3, right, bottom, 0xFF4C542E);
        MindFormText.wrapped(graphics, this.font, this.title, left + 26, top + 10, 358, 10,
                0xFFE7D8B8, true, mouseX, mouseY);
        MindFormText.wrapped(graphics, this.font,
                Component.translatable("spore_ai.text.9552ed7aecb5"),
                left + 26, top + 25, 358, 27,
                0xFFD19B86, true, mouseX, mouseY);
        MindFormText.wrapped(graphics, this.font,
                Component.translatable("spore_ai.text.39dbc9e82c16"),
                left + 26, top + 55, 358, 27,
                0xFF9DA57A, true, mouseX, mouseY);
        // Each label is placed from its widget's Y, so moving a widget in initForm moves its label
        // with it.
        drawLabel(graphics, Component.translatable("spore_ai.text.75f2321523a1").getString(), left + 26, idBox.getY() + 6);
        drawLabel(graphics, Component.translatable("spore_ai.text.a98585871c53").getString(), left + 26, displayNameBox.getY() + 6);
        drawLabel(graphics, Component.translatable("spore_ai.text.b7263a0aed76").getString(), left + 26, publicModelBox.getY() + 6);
        drawLabel(graphics, Component.translatable("spore_ai.text.033ed5945254").getString(), left + 26, presetButton.getY() + 6);
        drawLabel(graphics, Component.translatable("spore_ai.text.d94c3fb87662").getString(), left + 26, apiUrlBox.getY() + 6);
        drawLabel(graphics, Component.translatable("spore_ai.text.c98e118e0a43").getString(), left + 26, modelBox.getY() + 6);
        drawLabel(graphics, Component.translatable("spore_ai.text.09d8bbd868f3").getString(), left + 26, keyBox.getY() + 6);
        // Picks the colour by substring match: a status containing any of three translated texts
        // is drawn in the reddish colour, any other in the green one.
        MindFormText.wrapped(graphics, this.font, Component.literal(status),
                left + 26, top + 345, 358, 14,
                status.contains(Component.translatable("spore_ai.text.28384d7afd2e").getString()) || status.contains(Component.translatable("spore_ai.text.2c08cddfb13b").getString()) || status.contains(Component.translatable("spore_ai.text.ba8bd7c8c974").getString())
                ? 0xFFE38A78 : 0xFFBFC58F, true, mouseX, mouseY);
        MindFormText.wrapped(graphics, this.font,
                Component.translatable("spore_ai.text.6d10776b789d"), left + 26, top + 362, 358, 36,
                0xFF9DA57A, true, mouseX, mouseY);
        renderFormWidgets(graphics, mouseX, mouseY, partialTick);
    }

    private void drawLabel(GuiGraphics graphics, String text, int x, int y) {
        // Labels sit in a 96-wide area starting 4 pixels above the given y; the mouse position is
        // passed as -1, -1.
        MindFormText.wrapped(graphics, this.font, Component.literal(text), x, y - 4, 96, 24,
                0xFFC8BFA5, false, -1, -1);
    }

    /**
     * Null becomes DEEPSEEK; the value is trimmed and upper-cased, aliases map to their main name,
     * and anything else becomes CUSTOM, so " doubao " gives VOLCENGINE.
     */
    private static String normalizePreset(String value) {
        String normalized = value == null ? "DEEPSEEK" : value.trim().toUpperCase(Locale.ROOT);
        return switch (normalized) {
            case "DEEPSEEK", "ZHIPU", "VOLCENGINE", "OPENAI", "GEMINI", "QWEN", "CUSTOM" -> normalized;
            case "ZHIPU_GLM" -> "ZHIPU";
            case "DOUBAO", "VOLCENGINE_DOUBAO" -> "VOLCENGINE";
            case "ALIBABA_QWEN" -> "QWEN";
            case "GOOGLE_GEMINI" -> "GEMINI";
            default -> "CUSTOM";
        };
    }

    /**
     * Some names are fixed text and others translated; any value not listed, DEEPSEEK included,
     * shows "DeepSeek".
     */
    private static String presetLabel(String value) {
        return switch (value) {
            case "ZHIPU" -> Component.translatable("spore_ai.text.3777d3667de2").getString();
            case "VOLCENGINE" -> Component.translatable("spore_ai.text.5ff8a765c260").getString();
            case "OPENAI" -> "OpenAI";
            case "GEMINI" -> "Google Gemini";
            case "QWEN" -> Component.translatable("spore_ai.text.648c6590fb64").getString();
            case "CUSTOM" -> Component.translatable("spore_ai.text.fb6a833abc98").getString();
            default -> "DeepSeek";
        };
    }

    /**
     * Returns to the screen that opened this editor.
     */
    @Override public void onClose() { Minecraft.getInstance().setScreen(parent); }
    /**
     * The game keeps running while the editor is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
