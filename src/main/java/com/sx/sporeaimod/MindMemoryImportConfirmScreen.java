/*
 * Confirmation dialog shown before a memory import is applied. It draws the target mind, a warning
 * chosen by the consent's mode and a backup notice. Both buttons return to the parent screen, and
 * only confirm runs the callback.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

// 应用导入前的确认：目标心智、模式（替换会覆盖现有记忆）、世界中保留备份
public final class MindMemoryImportConfirmScreen extends MindResponsiveFormScreen {
    private final Screen parent;
    private final String mindName;
    private final UUID mind;
    private final MindMemoryImportConsent consent;
    private final Runnable onConfirm;

    public MindMemoryImportConfirmScreen(Screen parent, String mindName, UUID mind,
            MindMemoryImportConsent consent, Runnable onConfirm) {
        super(tr("confirm_title"));
        this.parent = parent;
        this.mindName = mindName;
        this.mind = mind;
        this.consent = consent;
        this.onConfirm = onConfirm;
    }

    private static Component tr(String key, Object... args) {
        return Component.translatable("spore_ai.memory." + key, args);
    }

    /**
     * Fixed form size; the panel fill and both buttons lie inside this 360 by 180 area.
     */
    protected int formWidth() {
        return 360;
    }

    protected int formHeight() {
        return 180;
    }

    protected void initForm() {
        addRenderableWidget(new MindFormButton(24, 138, 150, 26, tr("confirm"), () -> {
            // The parent is restored before onConfirm runs, so any screen the callback opens is
            // not replaced afterwards.
            minecraft.setScreen(parent);
            onConfirm.run();
        }, true));
        addRenderableWidget(new MindFormButton(186, 138, 150, 26, tr("cancel"), this::onClose, false));
    }

    protected void renderForm(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Dark panel, then a three-pixel accent strip over its top edge.
        g.fill(12, 8, 348, 176, 0xEB141712);
        g.fill(12, 8, 348, 11, 0xFF8C3D2E);
        MindFormText.wrapped(g, font, title, 24, 18, 312, 20, 0xFFE8DCC2, true, mouseX, mouseY);
        // The target line shows the mind name with the first eight characters of its UUID.
        MindFormText.wrapped(g, font, tr("target", mindName, mind.toString().substring(0, 8)),
                24, 42, 312, 20, 0xFFD98B73, true, mouseX, mouseY);
        // The warning follows the mode stored in the consent, not any selection made after it was
        // created.
        MindFormText.wrapped(g, font, tr(consent.mode() == MindMemoryImportRules.Mode.REPLACE
                ? "confirm_replace" : "confirm_merge"), 24, 66, 312, 40, 0xFFBFC58F, false, mouseX, mouseY);
        MindFormText.wrapped(g, font, tr("confirm_backup"), 24, 110, 312, 20, 0xFF9DA57A, false, mouseX, mouseY);
        renderFormWidgets(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
