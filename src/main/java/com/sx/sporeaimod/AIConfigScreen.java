/*
 * Shows a settings panel for picking a chat-completion provider preset, or a custom endpoint and
 * model, plus an API key and a reply language, all stored in HiveConfig. initForm creates every
 * widget at y = 0, then load fills them from config and refreshLayout gives them their real
 * positions. Two fields, provider and customMode, decide the layout, the text drawn in renderForm
 * and which provider button looks selected, so each change to them is followed by refreshLayout.
 * Saving writes each field back, persists the spec and returns to the parent screen.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.ai.ReplyLanguagePolicy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class AIConfigScreen extends MindResponsiveFormScreen {
    private static final int PANEL_WIDTH = 420;
    /**
     * Panel height in preset mode; ADVANCED_HEIGHT is used while customMode shows the extra URL
     * and model rows. refreshLayout and renderForm both pick between the two, so they must stay in
     * step.
     */
    private static final int SIMPLE_HEIGHT = 404;
    private static final int ADVANCED_HEIGHT = 458;
    private static final int ACCENT = 0xFF9E3F38;
    private static final int ACCENT_BRIGHT = 0xFFD16A58;
    private static final int PANEL = 0xEC1B0D0C;
    private static final int BORDER = 0xFF5B2925;
    private static final int TEXT = 0xFFF2DDD0;
    private static final int MUTED = 0xFFCDB5A9;

    /**
     * Screen restored by save, cancel and onClose alike.
     */
    private final Screen parent;
    private EditBox apiKeyBox;
    private EditBox apiUrlBox;
    private EditBox modelBox;
    private EditBox replyLanguageBox;
    private ProviderButton deepSeekButton;
    private ProviderButton zhipuButton;
    private ProviderButton volcengineButton;
    private ProviderButton openAiButton;
    private ProviderButton geminiButton;
    private ProviderButton qwenButton;
    private StyledButton modeButton;
    private StyledButton saveButton;
    private StyledButton cancelButton;
    private StyledButton tokenUsageButton;
    /**
     * Provider id that selects the preset; it keeps this default when the stored preset is CUSTOM.
     * It can also hold "custom" after auto-detection, which matches no button and falls to the
     * default branch of url, model and preset.
     */
    private String provider = "deepseek";
    private boolean customMode;

    /**
     * Panel geometry, set by initForm and refreshLayout and read by every draw helper; panelY
     * depends on customMode, so it changes on each mode toggle.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;

    public AIConfigScreen(Screen parent) {
        super(Component.translatable("spore_ai.ai_setup.title"));
        this.parent = parent;
    }

    @Override
    protected int formWidth() {
        // Reserves the panel width plus a 12-pixel margin on each side.
        return PANEL_WIDTH + 24;
    }

    @Override
    protected int formHeight() {
        // Sized for the taller custom layout plus room below the panel, so the form never needs
        // less space when customMode turns on.
        return ADVANCED_HEIGHT + 56;
    }

    @Override
    protected void initForm() {
        // Narrow windows shrink the panel to leave 12 pixels per side; for example a width of 300
        // gives panelWidth 276 and a content width of 228.
        panelWidth = Math.min(PANEL_WIDTH, width - 24);
        panelX = (width - panelWidth) / 2;

        int contentX = panelX + 24;
        int contentWidth = panelWidth - 48;
        int gap = 6;
        // Three provider buttons per row with two gaps; with the full 420-pixel panel,
        // contentWidth is 372 and each button is (372 - 12) / 3 = 120 wide.
        int buttonWidth = (contentWidth - gap * 2) / 3;
        // Widgets are created at y = 0 and positioned later by refreshLayout; the first three
        // presets form the top row and the next three reuse the same x values for a second row.
        deepSeekButton = addRenderableWidget(new ProviderButton(contentX, 0, buttonWidth, 30,
                Component.translatable("spore_ai.ai_setup.provider.deepseek"), "deepseek", () -> selectPreset("deepseek")));
        zhipuButton = addRenderableWidget(new ProviderButton(contentX + buttonWidth + gap, 0, buttonWidth, 30,
                Component.translatable("spore_ai.ai_setup.provider.zhipu"), "zhipu", () -> selectPreset("zhipu")));
        volcengineButton = addRenderableWidget(new ProviderButton(contentX + (buttonWidth + gap) * 2, 0, buttonWidth, 30,
                Component.translatable("spore_ai.ai_setup.provider.volcengine"), "volcengine", () -> selectPreset("volcengine")));
        openAiButton = addRenderableWidget(new ProviderButton(contentX, 0, buttonWidth, 30,
                Component.translatable("spore_ai.ai_setup.provider.openai"), "openai", () -> selectPreset("openai")));
        geminiButton = addRenderableWidget(new ProviderButton(contentX + buttonWidth + gap, 0, buttonWidth, 30,
                Component.translatable("spore_ai.ai_setup.provider.gemini"), "gemini", () -> selectPreset("gemini")));
        qwenButton = addRenderableWidget(new ProviderButton(contentX + (buttonWidth + gap) * 2, 0, buttonWidth, 30,
                Component.translatable("spore_ai.ai_setup.provider.qwen"), "qwen", () -> selectPreset("qwen")));

        apiKeyBox = new EditBox(font, contentX, 0, contentWidth, 22,
                Component.translatable("spore_ai.ai_setup.api_key"));
        apiKeyBox.setMaxLength(512);
        apiKeyBox.setHint(Component.translatable("spore_ai.ai_setup.api_key.hint"));
        addRenderableWidget(apiKeyBox);

        apiUrlBox = new EditBox(font, contentX, 0, contentWidth, 22,
                Component.translatable("spore_ai.ai_setup.api_url"));
        apiUrlBox.setMaxLength(512);
        apiUrlBox.setHint(Component.translatable("spore_ai.ai_setup.api_url.hint"));
        addRenderableWidget(apiUrlBox);

        modelBox = new EditBox(font, contentX, 0, contentWidth, 22,
                Component.translatable("spore_ai.ai_setup.model"));
        modelBox.setMaxLength(256);
        modelBox.setHint(Component.translatable("spore_ai.ai_setup.model.hint"));
        addRenderableWidget(modelBox);

        // Label text is left empty here because refreshLayout sets it from customMode.
        modeButton = addRenderableWidget(new StyledButton(contentX, 0, contentWidth, 24,
                Component.empty(), false, this::toggleCustomMode));
        modeButton.setTooltip(Tooltip.create(Component.translatable("spore_ai.ai_setup.custom.tooltip")));

        int actionGap = 8;
        // Save and cancel split the content width around an 8-pixel gap, e.g. (372 - 8) / 2 = 182
        // each.
        int actionWidth = (contentWidth - actionGap) / 2;
        saveButton = addRenderableWidget(new StyledButton(contentX, 0, actionWidth, 24,
                Component.translatable("spore_ai.ai_setup.save"), true, this::save));
        cancelButton = addRenderableWidget(new StyledButton(contentX + actionWidth + actionGap, 0, actionWidth, 24,
                Component.translatable("spore_ai.ai_setup.cancel"), false, this::closeToParent));
        // Opens the token usage screen with this screen as its parent, so returning from it lands
        // back here rather than on parent.
        tokenUsageButton = addRenderableWidget(new StyledButton(contentX, 0, contentWidth, 22,
                Component.translatable("spore_ai.tokens.title"), false,
                () -> Minecraft.getInstance().setScreen(new TokenUsageScreen(this))));

        replyLanguageBox = addRenderableWidget(new EditBox(font, contentX, 0, contentWidth, 22,
                Component.translatable("spore_ai.ai_setup.reply_language")));
        replyLanguageBox.setMaxLength(24);
        replyLanguageBox.setTooltip(Tooltip.create(Component.translatable("spore_ai.ai_setup.reply_language.hint")));

        // load must run before refreshLayout, because it sets provider and customMode, which the
        // layout and the API key hint depend on.
        load();
        refreshLayout();
        setInitialFocus(apiKeyBox);
    }

    /**
     * Choosing a preset always leaves custom mode and overwrites the URL and model boxes with that
     * preset's fixed values, discarding any typed custom endpoint.
     */
    private void selectPreset(String selectedProvider) {
        provider = selectedProvider;
        customMode = false;
        apiUrlBox.setValue(url(provider));
        modelBox.setValue(model(provider));
        refreshLayout();
    }

    /**
     * Turning custom mode off resets URL and model to the current preset; turning it on keeps
     * whatever the boxes already hold, so the preset values become the starting point for editing.
     */
    private void toggleCustomMode() {
        customMode = !customMode;
        if (!customMode) {
            apiUrlBox.setValue(url(provider));
            modelBox.setValue(model(provider));
        }
        refreshLayout();
    }

    /**
     * Places every widget from absolute offsets on each call, so repeated calls never accumulate
     * shifts.
     */
    private void refreshLayout() {
        int panelHeight = customMode ? ADVANCED_HEIGHT : SIMPLE_HEIGHT;
        // Centres the panel with 32 extra pixels reserved for the token button below it, but never
        // closer than 10 to the top; e.g. height 600 in preset mode gives (600 - 404 - 32) / 2 =
        // 82.
        panelY = Math.max(10, (height - panelHeight - 32) / 2);
        int contentX = panelX + 24;

        // Sits 6 pixels below the panel's bottom edge, outside the drawn panel.
        tokenUsageButton.setPosition(contentX, panelY + panelHeight + 6);

        deepSeekButton.setY(panelY + 72);
        zhipuButton.setY(panelY + 72);
        volcengineButton.setY(panelY + 72);
        openAiButton.setY(panelY + 108);
        geminiButton.setY(panelY + 108);
        qwenButton.setY(panelY + 108);

        // In preset mode the URL and model boxes are hidden and read-only; renderForm shows those
        // values as summary rows instead.
        apiUrlBox.setVisible(customMode);
        modelBox.setVisible(customMode);
        apiUrlBox.setEditable(customMode);
        modelBox.setEditable(customMode);

        if (customMode) {
            apiUrlBox.setPosition(contentX, panelY + 168);
            modelBox.setPosition(contentX, panelY + 220);
            apiKeyBox.setPosition(contentX, panelY + 272);
            modeButton.setPosition(contentX, panelY + 326);
            saveButton.setY(panelY + 370);
            cancelButton.setY(panelY + 370);
        } else {
            apiKeyBox.setPosition(contentX, panelY + 234);
            modeButton.setPosition(contentX, panelY + 266);
            saveButton.setY(panelY + 308);
            cancelButton.setY(panelY + 308);
        }

        // The reply language row sits between the API key box and the mode button in both layouts.
        replyLanguageBox.setPosition(contentX, panelY + (customMode ? 312 : 274));
        // The branch above sets these positions absolutely; this 48-pixel push makes room for the
        // reply language row and its label, giving the mode button panelY + 314 in preset mode and
        // panelY + 374 in custom mode.
        modeButton.setY(modeButton.getY() + 48);
        saveButton.setY(saveButton.getY() + 48);
        cancelButton.setY(cancelButton.getY() + 48);

        modeButton.setMessage(Component.translatable(customMode
                ? "spore_ai.ai_setup.custom.hide" : "spore_ai.ai_setup.custom"));
        // The hint depends on both mode and provider, so it is refreshed on every layout change.
        apiKeyBox.setHint(apiKeyHint());
    }

    /**
     * Text boxes are filled from config first so AUTO detection can read the stored URL;
     * afterwards, in preset mode, URL and model are replaced by the preset values.
     */
    private void load() {
        apiKeyBox.setValue(HiveConfig.API_KEY.get());
        replyLanguageBox.setValue(HiveConfig.REPLY_LANGUAGE.get());
        apiUrlBox.setValue(HiveConfig.API_URL.get());
        modelBox.setValue(HiveConfig.MODEL.get());

        switch (HiveConfig.AI_PROVIDER_PRESET.get()) {
            case DEEPSEEK -> provider = "deepseek";
            case ZHIPU_GLM -> provider = "zhipu";
            case VOLCENGINE_DOUBAO -> provider = "volcengine";
            case OPENAI -> provider = "openai";
            case GOOGLE_GEMINI -> provider = "gemini";
            case ALIBABA_QWEN -> provider = "qwen";
            // Only turns on custom mode; provider keeps its current value, which picks the preset
            // used if the user later turns custom mode off.
            case CUSTOM -> customMode = true;
            // Guesses the provider from the stored URL; an unrecognised URL yields "custom" and
            // opens the screen in custom mode with the stored URL and model kept.
            case AUTO -> {
                provider = detectProvider(apiUrlBox.getValue());
                customMode = "custom".equals(provider);
            }
        }
        if (!customMode) {
            apiUrlBox.setValue(url(provider));
            modelBox.setValue(model(provider));
        }
    }

    /**
     * Every value is written whether or not it changed; in preset mode the URL and model boxes
     * hold the preset values, so those are what get stored.
     */
    private void save() {
        HiveConfig.REPLY_LANGUAGE.set(ReplyLanguagePolicy.normalize(replyLanguageBox.getValue()));
        // Custom mode wins over provider; otherwise the id maps to its preset, with unknown ids
        // landing on DEEPSEEK.
        HiveConfig.AI_PROVIDER_PRESET.set(customMode
                ? HiveConfig.AIProviderPreset.CUSTOM : preset(provider));
        HiveConfig.API_KEY.set(apiKeyBox.getValue().trim());
        HiveConfig.API_URL.set(apiUrlBox.getValue().trim());
        HiveConfig.MODEL.set(modelBox.getValue().trim());
        // Any exception from writing the spec is dropped and the screen still closes; the
        // in-memory values set above remain.
        try { HiveConfig.SPEC.save(); } catch (Exception ignored) {}
        closeToParent();
    }

    private void closeToParent() {
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public void onClose() { closeToParent(); }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ENTER && !apiKeyBox.isFocused()
                && !apiUrlBox.isFocused() && !modelBox.isFocused()
                && !replyLanguageBox.isFocused() && !(getFocused() instanceof AbstractButton)) {
            save();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Reverse of the mapping in load; "deepseek" and any other unmatched id share the default
     * branch.
     */
    private static HiveConfig.AIProviderPreset preset(String value) {
        return switch (value) {
            case "zhipu" -> HiveConfig.AIProviderPreset.ZHIPU_GLM;
            case "volcengine" -> HiveConfig.AIProviderPreset.VOLCENGINE_DOUBAO;
            case "openai" -> HiveConfig.AIProviderPreset.OPENAI;
            case "gemini" -> HiveConfig.AIProviderPreset.GOOGLE_GEMINI;
            case "qwen" -> HiveConfig.AIProviderPreset.ALIBABA_QWEN;
            default -> HiveConfig.AIProviderPreset.DEEPSEEK;
        };
    }

    /**
     * Matches lowercase substrings in a fixed order and returns the first hit; null or empty input
     * gives "custom".
     */
    private static String detectProvider(String value) {
        String url = value == null ? "" : value.toLowerCase();
        if (url.contains("deepseek")) return "deepseek";
        if (url.contains("bigmodel.cn")) return "zhipu";
        if (url.contains("volces.com") || url.contains("volcengine.com")) return "volcengine";
        if (url.contains("api.openai.com")) return "openai";
        if (url.contains("generativelanguage.googleapis.com")) return "gemini";
        if (url.contains("dashscope.aliyuncs.com") || url.contains("maas.aliyuncs.com")) return "qwen";
        return "custom";
    }

    /**
     * Fixed endpoint per provider id; any id not listed, including "custom", gets the default
     * endpoint.
     */
    public static String url(String value) {
        return switch (value) {
            case "zhipu" -> "https://open.bigmodel.cn/api/paas/v4/chat/completions";
            case "volcengine" -> "https://ark.cn-beijing.volces.com/api/v3";
            case "openai" -> "https://api.openai.com/v1/chat/completions";
            case "gemini" -> "https://generativelanguage.googleapis.com/v1beta/openai/chat/completions";
            case "qwen" -> "https://dashscope.aliyuncs.com/compatible-mode/v1/chat/completions";
            default -> "https://api.deepseek.com/chat/completions";
        };
    }

    /**
     * Fixed model name per provider id, with the same default fallback as url.
     */
    public static String model(String value) {
        return switch (value) {
            case "zhipu" -> "glm-5.2";
            case "volcengine" -> "doubao-seed-character-260628";
            case "openai" -> "gpt-5-mini";
            case "gemini" -> "gemini-3.7-flash";
            case "qwen" -> "qwen-plus";
            default -> "deepseek-chat";
        };
    }

    private Component providerName() {
        return Component.translatable(switch (provider) {
            case "zhipu" -> "spore_ai.ai_setup.provider.zhipu";
            case "volcengine" -> "spore_ai.ai_setup.provider.volcengine";
            case "openai" -> "spore_ai.ai_setup.provider.openai";
            case "gemini" -> "spore_ai.ai_setup.provider.gemini";
            case "qwen" -> "spore_ai.ai_setup.provider.qwen";
            default -> "spore_ai.ai_setup.provider.deepseek";
        });
    }

    /**
     * Provider-specific hints exist only for three ids; custom mode and the remaining presets use
     * the generic hint.
     */
    private Component apiKeyHint() {
        if (customMode) {
            return Component.translatable("spore_ai.ai_setup.api_key.hint");
        }
        return Component.translatable(switch (provider) {
            case "openai" -> "spore_ai.ai_setup.api_key.hint.openai";
            case "gemini" -> "spore_ai.ai_setup.api_key.hint.gemini";
            case "qwen" -> "spore_ai.ai_setup.api_key.hint.qwen";
            default -> "spore_ai.ai_setup.api_key.hint";
        });
    }

    @Override
    protected void renderForm(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Without a loaded world the standard backdrop is drawn; in a world a translucent fill is
        // used so the game stays visible behind the panel.
        if (minecraft == null || minecraft.level == null) {
            renderTransparentBackground(graphics);
        } else {
            graphics.fill(0, 0, width, height, 0x380A0303);
        }

        // Must match the height chosen in refreshLayout, or the panel would not enclose the
        // widgets.
        int panelHeight = customMode ? ADVANCED_HEIGHT : SIMPLE_HEIGHT;
        // A dark frame 2 pixels wider on every side, drawn first so the panel fill covers its
        // centre.
        graphics.fill(panelX - 2, panelY - 2, panelX + panelWidth + 2,
                panelY + panelHeight + 2, 0xCC070202);
        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL);
        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + 3, ACCENT);
        // Brighter middle third of the top accent strip.
        graphics.fill(panelX + panelWidth / 3, panelY, panelX + panelWidth * 2 / 3, panelY + 3, ACCENT_BRIGHT);
        graphics.fill(panelX + 1, panelY + 3, panelX + panelWidth - 1, panelY + 4, 0x665B2925);
        graphics.fill(panelX, panelY + 4, panelX + 1, panelY + panelHeight, BORDER);
        graphics.fill(panelX + panelWidth - 1, panelY + 4,
                panelX + panelWidth, panelY + panelHeight, BORDER);
        drawMyceliumDecorations(graphics, panelHeight);
        // Divider under the provider button rows, at the same offset in both modes.
        graphics.fill(panelX + 24, panelY + 145, panelX + panelWidth - 24, panelY + 146, 0x664B201D);

        // Widgets are drawn before the text so titles and labels appear on top.
        renderFormWidgets(graphics, mouseX, mouseY, partialTick);

        graphics.drawCenteredString(font, title, width / 2, panelY + 17, TEXT);
        drawCenteredClipped(graphics, Component.translatable("spore_ai.ai_setup.subtitle"),
                panelY + 36, MUTED);

        int contentX = panelX + 24;
        graphics.drawString(font, Component.translatable("spore_ai.ai_setup.provider"),
                contentX, panelY + 58, TEXT, false);

        // Label offsets sit 14 pixels above each box placed by refreshLayout, e.g. API key label
        // at 258 over the box at 272.
        if (customMode) {
            graphics.drawString(font, Component.translatable("spore_ai.ai_setup.api_url"),
                    contentX, panelY + 154, TEXT, false);
            graphics.drawString(font, Component.translatable("spore_ai.ai_setup.model"),
                    contentX, panelY + 206, TEXT, false);
            graphics.drawString(font, Component.translatable("spore_ai.ai_setup.api_key"),
                    contentX, panelY + 258, TEXT, false);
            drawStatusPill(graphics, Component.translatable("spore_ai.ai_setup.custom.status"),
                    panelY + 358, 0xFFE0A095);
        } else {
            drawStatusPill(graphics,
                    Component.translatable("spore_ai.ai_setup.preset.status", providerName()),
                    panelY + 155, 0xFFE0B77D);
            // Preset values come straight from url and model rather than the hidden boxes; both
            // give the same text after selectPreset or load.
            drawSummaryRow(graphics, Component.translatable("spore_ai.ai_setup.current_endpoint"),
                    url(provider), panelY + 177);
            drawSummaryRow(graphics, Component.translatable("spore_ai.ai_setup.current_model"),
                    model(provider), panelY + 195);
            graphics.drawString(font, Component.translatable("spore_ai.ai_setup.api_key"),
                    contentX, panelY + 220, TEXT, false);
        }

        graphics.drawString(font, Component.translatable("spore_ai.ai_setup.reply_language"),
                contentX, panelY + (customMode ? 298 : 260), TEXT, false);
        drawCenteredClipped(graphics, Component.translatable("spore_ai.ai_setup.global_scope"),
                panelY + (customMode ? 402 : 342), 0xFFE0A095);
    }

    /**
     * Trims text to the content width (panelWidth - 48) so long translations do not spill past the
     * panel.
     */
    private void drawCenteredClipped(GuiGraphics graphics, Component value, int y, int color) {
        String clipped = font.plainSubstrByWidth(value.getString(), panelWidth - 48);
        graphics.drawCenteredString(font, clipped, width / 2, y, color);
    }

    /**
     * Pill width follows the text plus 8 pixels of padding per side, capped at the content width;
     * it spans from y - 3 to y + 12.
     */
    private void drawStatusPill(GuiGraphics graphics, Component value, int y, int color) {
        int pillWidth = Math.min(font.width(value) + 16, panelWidth - 48);
        int x = width / 2 - pillWidth / 2;
        graphics.fill(x, y - 3, x + pillWidth, y + 12, 0x66351A17);
        graphics.fill(x, y - 3, x + 2, y + 12, ACCENT);
        graphics.drawCenteredString(font, value, width / 2, y, color);
    }

    /**
     * Values start 76 pixels after the content edge and are clipped to panelWidth - 128 pixels,
     * e.g. 292 for a full-width panel, keeping 4 pixels of margin inside the row box.
     */
    private void drawSummaryRow(GuiGraphics graphics, Component label, String value, int y) {
        int contentX = panelX + 24;
        int valueX = contentX + 76;
        drawBox(graphics, contentX, y - 4, panelWidth - 48, 16, 0x661B0C0B, 0x665B2925);
        graphics.fill(contentX, y - 4, contentX + 2, y + 12, ACCENT);
        graphics.drawString(font, label, contentX + 8, y, MUTED, false);
        // Clip width is panelX + panelWidth - 28 - valueX, which leaves 4 pixels before the row
        // box's right edge.
        String clipped = font.plainSubstrByWidth(value, panelX + panelWidth - 28 - valueX);
        graphics.drawString(font, clipped, valueX, y, TEXT, false);
    }

    /**
     * Draws mirrored vertical veins down both panel sides, with short branches, and small squares
     * at the joints; the vein length follows panelHeight.
     */
    private void drawMyceliumDecorations(GuiGraphics graphics, int panelHeight) {
        int vein = 0x553B1715;
        int node = 0x99733A32;
        graphics.fill(panelX + 8, panelY + 44, panelX + 9, panelY + panelHeight - 24, vein);
        graphics.fill(panelX + 8, panelY + 82, panelX + 18, panelY + 83, vein);
        graphics.fill(panelX + 17, panelY + 82, panelX + 18, panelY + 108, vein);
        graphics.fill(panelX + 8, panelY + 202, panelX + 17, panelY + 203, vein);
        graphics.fill(panelX + 16, panelY + 185, panelX + 17, panelY + 203, vein);

        int right = panelX + panelWidth - 9;
        graphics.fill(right, panelY + 44, right + 1, panelY + panelHeight - 24, vein);
        graphics.fill(right - 9, panelY + 82, right + 1, panelY + 83, vein);
        graphics.fill(right - 9, panelY + 82, right - 8, panelY + 108, vein);
        graphics.fill(right - 8, panelY + 202, right + 1, panelY + 203, vein);
        graphics.fill(right - 8, panelY + 185, right - 7, panelY + 203, vein);

        // Offsets relative to the panel corner; right-side entries subtract from panelWidth so
        // they track the right edge when the panel shrinks.
        int[][] spores = {{8, 43}, {17, 81}, {16, 107}, {8, 201}, {16, 184},
                {panelWidth - 10, 43}, {panelWidth - 19, 81}, {panelWidth - 19, 107},
                {panelWidth - 10, 201}, {panelWidth - 18, 184}};
        for (int[] spore : spores) {
            // Each spore is a 3 by 3 square centred on its offset.
            graphics.fill(panelX + spore[0] - 1, panelY + spore[1] - 1,
                    panelX + spore[0] + 2, panelY + spore[1] + 2, node);
        }
    }

    /**
     * Not static, so it can read the screen's provider and customMode on every frame to decide
     * whether to draw as selected.
     */
    private final class ProviderButton extends AbstractButton {
        private final String id;
        private final Runnable onPress;

        private ProviderButton(int x, int y, int width, int height, Component message,
                               String id, Runnable onPress) {
            super(x, y, width, height, message);
            this.id = id;
            this.onPress = onPress;
        }

        @Override public void onPress() { onPress.run(); }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY,
                                    float partialTick) {
            // No preset button looks selected while custom mode is on, even if provider still
            // matches.
            boolean selected = !customMode && id.equals(provider);
            int background = selected ? 0xCC5A211E : isHoveredOrFocused() ? 0xAA3E201E : 0x99180C0C;
            int border = selected ? ACCENT_BRIGHT : isHoveredOrFocused() ? 0xFF9E5147 : BORDER;
            drawBox(graphics, getX(), getY(), width, height, background, border);
            renderScrollingString(graphics, font, 4, selected ? 0xFFFFFFFF : TEXT);
            if (selected) {
                graphics.fill(getX() + 8, getY() + height - 3, getX() + width - 8,
                        getY() + height - 1, ACCENT_BRIGHT);
                graphics.fill(getX() + 4, getY() + 4, getX() + 6, getY() + 6, 0xFFE0B77D);
            }
        }

        @Override protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /**
     * Static, so it has no access to the screen's font field and fetches the client font directly
     * when rendering.
     */
    private static final class StyledButton extends AbstractButton {
        private final boolean accent;
        private final Runnable onPress;

        private StyledButton(int x, int y, int width, int height, Component message,
                             boolean accent, Runnable onPress) {
            super(x, y, width, height, message);
            this.accent = accent;
            this.onPress = onPress;
        }

        @Override public void onPress() { onPress.run(); }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY,
                                    float partialTick) {
            // Accent buttons (save) use solid fills; others use translucent ones, each brightening
            // on hover or focus.
            int background = accent
                    ? isHoveredOrFocused() ? ACCENT : 0xFF762B27
                    : isHoveredOrFocused() ? 0xAA4A2622 : 0x99180C0C;
            int border = accent
                    ? ACCENT_BRIGHT : isHoveredOrFocused() ? 0xFF9E5147 : BORDER;
            drawBox(graphics, getX(), getY(), width, height, background, border);
            renderScrollingString(graphics, Minecraft.getInstance().font,
                    4, active ? 0xFFFFFFFF : 0xFF8B818E);
        }

        @Override protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /**
     * Fills the background, then draws 1-pixel edges on top, so the border sits inside the given
     * rectangle.
     */
    private static void drawBox(GuiGraphics graphics, int x, int y, int width, int height,
                                int background, int border) {
        graphics.fill(x, y, x + width, y + height, background);
        graphics.fill(x, y, x + width, y + 1, border);
        graphics.fill(x, y + height - 1, x + width, y + height, border);
        graphics.fill(x, y, x + 1, y + height, border);
        graphics.fill(x + width - 1, y, x + width, y + height, border);
    }
}
