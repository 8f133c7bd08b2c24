// Stand-in for Minecraft 1.21.1 (AbstractButton): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    // Vanilla's button sprite as plain fills: grey face, lighter when hovered, dark when inactive.
    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int face = !active ? 0xFF2B2B2B : isHoveredOrFocused() ? 0xFF8C8CB4 : 0xFF6F6F6F;
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, face);
        if (isHoveredOrFocused() && active) g.renderOutline(getX(), getY(), width, height, 0xFFFFFFFF);
        renderString(g, Minecraft.getInstance().font, getFGColor() | (int) Math.ceil(alpha * 255.0F) << 24);
    }

    public void renderString(GuiGraphics g, Font font, int color) { renderScrollingString(g, font, 2, color); }

    public int getFGColor() { return active ? 0xFFFFFF : 0xA0A0A0; }

    @Override
    public void onClick(double mouseX, double mouseY) { onPress(); }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!active || !visible) return false;
        if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
            onPress();
            return true;
        }
        return false;
    }
}
