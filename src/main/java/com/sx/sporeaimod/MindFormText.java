package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Text fitting for compact and variable-height form panels. */
public final class MindFormText {
    /** One block of text in a scrollable body, drawn in the given color. */
    public record Block(Component text, int color) {
    }

    private MindFormText() {
    }

    /**
     * Fits a hint to a fixed field and shows the full text as a tooltip.
     */
    public static void hint(EditBox box, Font font, Component full) {
        // Leaves 8 px of the box width unused by the hint, with at least 1 px so a tiny box still
        // gets a width.
        box.setHint(Component.literal(ellipsis(font, full.getString(), Math.max(1, box.getWidth() - 8))));
        box.setTooltip(Tooltip.create(full));
    }

    /**
     * Flattens a wrapped line to plain code points; styling is dropped.
     */
    private static String plain(FormattedCharSequence line) {
        StringBuilder out = new StringBuilder();
        line.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    /** Shortens the text with an ellipsis so it fits the given width. */
    public static String fit(Font font, String text, int width) {
        return ellipsis(font, text, width);
    }

    /**
     * Too-wide text keeps the prefix that fits beside "…". With width 50 and a 6 px "…", up to 44
     * px of text is kept. If width is below the ellipsis width, the result is just "…".
     */
    private static String ellipsis(Font font, String text, int width) {
        return font.width(text) <= width ? text
                : font.plainSubstrByWidth(text, Math.max(0, width - font.width("…"))) + "…";
    }

    /**
     * Draws visually wrapped text in a clipped box, optionally centred
     * horizontally. The last visible line gets an ellipsis if content remains,
     * and the full text is shown as a tooltip on hover.
     */
    public static void wrapped(GuiGraphics graphics, Font font, Component full, int x, int y,
                               int width, int height, int color, boolean centered,
                               int mouseX, int mouseY) {
        List<FormattedCharSequence> lines =
                font.split(full, Math.max(1, width));
        // Whole lines only: height 30 with line height 9 shows 3 lines, and a height below one
        // line shows none.
        int visible = Math.min(lines.size(), Math.max(0, height / font.lineHeight));
        graphics.enableScissor(x, y, x + width, y + height);
        try {
            for (int i = 0; i < visible; i++) {
                FormattedCharSequence line = lines.get(i);
                if (i == visible - 1 && visible < lines.size()) {
                    // Appending "…" and refitting makes a full-width line lose its tail to the
                    // ellipsis.
                    line = Component.literal(ellipsis(
                            font, plain(line) + "…", width)).getVisualOrderText();
                }
                int drawX = centered ? x + (width - font.width(line)) / 2 : x;
                graphics.drawString(font, line, drawX, y + i * font.lineHeight, color, false);
            }
        } finally {
            // Always disables the scissor, even if drawing throws, so later rendering is not
            // clipped.
            graphics.disableScissor();
        }
        // The tooltip appears only when lines were cut off and the mouse is inside the box.
        if (lines.size() > visible && mouseX >= x && mouseX < x + width
                && mouseY >= y && mouseY < y + height) {
            Screen screen = Minecraft.getInstance().screen;
            if (screen != null) {
                screen.setTooltipForNextRenderPass(font.split(full, 240));
            }
        }
    }

    /**
     * Draws blocks of wrapped text in a clipped, scrollable area with a
     * scrollbar. Returns the total content height.
     */
    public static int panel(GuiGraphics graphics, Font font, List<Block> blocks,
                            int x, int y, int width, int height, int requestedScroll) {
        List<List<FormattedCharSequence>> wrapped = new ArrayList<>();
        for (Block block : blocks) {
            // Wraps 8 px narrower so text stays clear of the scrollbar drawn at the right edge.
            wrapped.add(font.split(block.text(), Math.max(1, width - 8)));
        }
        MindTextViewport.Layout layout = MindTextViewport.layout(
                wrapped.stream().map(List::size).toList(), font.lineHeight, 3);
        int scroll = MindTextViewport.scroll(requestedScroll, layout.height(), height);
        graphics.enableScissor(x, y, x + width, y + height);
        try {
            for (MindTextViewport.Row row : layout.rows()) {
                int drawY = y + row.y() - scroll;
                // Rows wholly outside the view are skipped; partly visible rows are clipped by the
                // scissor.
                if (drawY + font.lineHeight <= y || drawY >= y + height) {
                    continue;
                }
                graphics.drawString(font, wrapped.get(row.block()).get(row.line()),
                        x, drawY, blocks.get(row.block()).color(), false);
            }
            if (layout.height() > height) {
                MindTextViewport.Thumb thumb = MindTextViewport.thumb(layout.height(),
                        height, scroll);
                graphics.fill(x + width - 3, y, x + width - 1, y + height, 0xAA303529);
                graphics.fill(x + width - 3, y + thumb.top(), x + width - 1,
                        y + thumb.top() + thumb.height(), 0xFF9DA57A);
            }
        } finally {
            graphics.disableScissor();
        }
        // The content height lets the caller bound its scroll value.
        return layout.height();
    }
}
