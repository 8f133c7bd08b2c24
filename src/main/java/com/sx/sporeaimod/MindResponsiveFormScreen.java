/*
 * Lets a menu lay out and draw at a fixed logical size while MindFormViewport scales it to the
 * real window. Viewport updates overwrite Screen's width and height with the form size, so all
 * Screen logic and widgets work in form pixels. Rendering goes through FormGraphics, whose pose
 * applies the viewport offset and scale and whose scissor calls map logical rectangles to physical
 * ones. Mouse input is mapped back to form space before Screen's handlers see it. Tooltips are
 * placed in form space, then mapped to physical space and clamped to the window.
 */
package com.sx.sporeaimod;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector2i;
import org.joml.Vector2ic;

/** Base for menus drawn at a fixed logical form size, scaled to fit the screen. */
public abstract class MindResponsiveFormScreen extends Screen {
    private MindFormViewport viewport;

    protected MindResponsiveFormScreen(Component title) { super(title); }

    /** Logical form width in GUI pixels. */
    protected abstract int formWidth();
    protected abstract int formHeight();
    protected abstract void initForm();
    protected abstract void renderForm(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    @Override
    protected final void init() {
        // On entry width and height still hold the physical size set by Screen. They feed the
        // viewport and are then replaced, so initForm lays out in form pixels.
        updateViewport(width, height);
        initForm();
    }

    private void updateViewport(int physicalWidth, int physicalHeight) {
        viewport = MindFormViewport.fit(physicalWidth, physicalHeight, formWidth(), formHeight());
        width = formWidth();
        height = formHeight();
    }

    @Override
    public final void resize(Minecraft minecraft, int width, int height) {
        updateViewport(width, height);
    }

    @Override
    protected final void repositionElements() {
        updateViewport(this.width, this.height);
    }

    @Override
    public final void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Flushing first emits pending draws under the parent's transform before the shared buffer
        // source is used under the scaled pose.
        graphics.flush();
        FormGraphics logical = new FormGraphics(graphics, viewport);
        try {
            // Flooring rather than casting keeps negative fractions correct: -0.5 becomes -1, not
            // 0.
            renderForm(logical, (int) Math.floor(viewport.inverseX(mouseX)),
                    (int) Math.floor(viewport.inverseY(mouseY)), partialTick);
        } finally {
            // Runs even if renderForm throws, so scissors the form left open are popped and its
            // buffered draws are flushed.
            logical.closeScissors();
            logical.flush();
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No default background.
    }

    /**
     * Subclasses call this from renderForm with the FormGraphics they received, so Screen's widget
     * pass draws under the scaled pose. The mouse values should be the form-space ones.
     */
    protected final void renderFormWidgets(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return super.mouseClicked(viewport.inverseX(mouseX), viewport.inverseY(mouseY), button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return super.mouseReleased(viewport.inverseX(mouseX), viewport.inverseY(mouseY), button);
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        super.mouseMoved(viewport.inverseX(mouseX), viewport.inverseY(mouseY));
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) {
        return super.mouseDragged(viewport.inverseX(mouseX), viewport.inverseY(mouseY), button,
                viewport.inverseDelta(dx), viewport.inverseDelta(dy));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // The form sees the scroll first with only the vertical delta. Screen's handler gets both
        // deltas only if the form declines.
        if (onFormScroll(viewport.inverseX(mouseX), viewport.inverseY(mouseY), 0.0, deltaY)) {
            return true;
        }
        return super.mouseScrolled(viewport.inverseX(mouseX), viewport.inverseY(mouseY), deltaX, deltaY);
    }

    /** Form-space coordinates; return true when the scroll has been fully handled. */
    protected boolean onFormScroll(double mouseX, double mouseY, double deltaX, double deltaY) { return false; }

    @Override
    public void setTooltipForNextRenderPass(List<FormattedCharSequence> tooltip,
            ClientTooltipPositioner positioner, boolean force) {
        // The positioner works entirely in form space, with the tooltip size divided by scale and
        // rounded up. At scale 2 a 101-pixel tooltip counts as 51. Its result is mapped back and
        // clamped so the tooltip stays within the physical screen.
        super.setTooltipForNextRenderPass(tooltip, (sw, sh, mx, my, tw, th) -> {
            Vector2ic logical = positioner.positionTooltip(width, height,
                    (int) viewport.inverseX(mx), (int) viewport.inverseY(my),
                    (int) Math.ceil(tw / viewport.scale()), (int) Math.ceil(th / viewport.scale()));
            return new Vector2i(
                    Math.max(0, Math.min(sw - tw, (int) viewport.x(logical.x()))),
                    Math.max(0, Math.min(sh - th, (int) viewport.y(logical.y()))));
        }, force);
    }

    /**
     * Wraps the caller's buffer source so that logical draw calls, scissors and GUI size queries
     * are translated through the viewport.
     */
    private static final class FormGraphics extends GuiGraphics {
        private final MindFormViewport viewport;
        private int scissorDepth;

        FormGraphics(GuiGraphics parent, MindFormViewport viewport) {
            super(Minecraft.getInstance(), parent.bufferSource());
            this.viewport = viewport;
            // The parent's top matrix is copied and then offset and scale are appended, so logical
            // (x, y) lands at offset + x × scale.
            pose().last().pose().set(parent.pose().last().pose());
            pose().translate(viewport.offsetX(), viewport.offsetY(), 0.0);
            pose().scale((float) viewport.scale(), (float) viewport.scale(), 1.0f);
        }

        /**
         * Reporting the logical size keeps code that centers or clamps against the GUI size inside
         * the form's bounds.
         */
        @Override public int guiWidth() { return viewport.logicalWidth(); }
        @Override public int guiHeight() { return viewport.logicalHeight(); }

        @Override
        public void enableScissor(int left, int top, int right, int bottom) {
            // The depth counter records how many clips this form opened so closeScissors can pop
            // exactly those. With no offset and scale 1.5, logical right 3 maps to 4.5 and becomes
            // 5.
            scissorDepth++;
            // Round outward so the physical clip covers the whole logical area.
            super.enableScissor((int) Math.floor(viewport.x(left)),
                    (int) Math.floor(viewport.y(top)),
                    (int) Math.ceil(viewport.x(right)),
                    (int) Math.ceil(viewport.y(bottom)));
        }

        @Override public void disableScissor() { super.disableScissor(); scissorDepth--; }

        /**
         * Pops only the clips counted by enableScissor, leaving any the parent opened in place.
         */
        void closeScissors() {
            while (scissorDepth > 0) disableScissor();
        }

        @Override
        public boolean containsPointInScissor(int x, int y) {
            // Scissor clips are converted to physical bounds above; logical child widgets therefore
            // test physical overlap by transforming their point into the same physical space.
            return super.containsPointInScissor((int) viewport.x(x), (int) viewport.y(y));
        }
    }
}
