/*
 * Draws a flat, framed button for the mind form screens and runs its Runnable on press while
 * active. The primary flag selects a second set of fill and border colours.
 */
package com.sx.sporeaimod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class MindFormButton extends AbstractButton {
    private final Runnable action;
    private final boolean primary;

    public MindFormButton(int x, int y, int width, int height, Component label, Runnable action, boolean primary) {
        super(x, y, width, height, label);
        this.action = action;
        this.primary = primary;
    }

    /**
     * Presses while disabled do nothing. A null action would throw here.
     */
    @Override public void onPress() { if (active) action.run(); }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hover = isHoveredOrFocused() && active;
        // The inactive state takes priority: a disabled button uses one fill and border whatever
        // the primary flag or hover state.
        int background = !active ? 0xAA24251F : hover ? (primary ? 0xEE6E332A : 0xDD555E35) : (primary ? 0xDD4D2922 : 0xCC343923);
        int border = !active ? 0xFF56564B : hover ? 0xFFE0A174 : (primary ? 0xFF9B4E3B : 0xFF747F49);
        // Fills the body, then draws a one-pixel border as four strips along the top, bottom, left
        // and right edges.
        g.fill(getX(), getY(), getX() + width, getY() + height, background);
        g.fill(getX(), getY(), getX() + width, getY() + 1, border);
        g.fill(getX(), getY() + height - 1, getX() + width, getY() + height, border);
        g.fill(getX(), getY(), getX() + 1, getY() + height, border);
        g.fill(getX() + width - 1, getY(), getX() + width, getY() + height, border);
        // The label scrolls inside a 4-pixel margin when it is too wide, and uses a dimmer colour
        // when inactive.
        renderScrollingString(g, Minecraft.getInstance().font, 4, active ? 0xFFE8DCC2 : 0xFF858578);
    }

    @Override protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
}
