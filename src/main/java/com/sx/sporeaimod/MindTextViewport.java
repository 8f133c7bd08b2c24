/*
 * Pure integer math for scrollable text: it stacks blocks of lines into rows, clamps scroll
 * offsets, sizes a scrollbar thumb and keeps a box inside the screen.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.List;

/** Layout helpers for scrollable blocks of text lines. */
public final class MindTextViewport {
    public record Row(int block, int line, int y) {}
    public record Layout(List<Row> rows, int height) {}
    public record Thumb(int top, int height) {}
    public record Box(int x, int y, int width, int height) {}


    private MindTextViewport() {
    }

    /**
     * Empty blocks are skipped and take no gap, and the line height is at least 1. For counts [2,
     * 0, 1], height 10 and gap 4, rows sit at 0, 10 and 24, and the total height is 34.
     */
    public static Layout layout(List<Integer> lineCounts, int lineHeight, int gap) {
        List<Row> rows = new ArrayList<>();
        int y = 0;
        for (int block = 0; block < lineCounts.size(); block++) {
            int count = Math.max(0, lineCounts.get(block));
            if (count == 0) continue;
            if (!rows.isEmpty()) y += Math.max(0, gap);
            for (int line = 0; line < count; line++) {
                rows.add(new Row(block, line, y));
                y += Math.max(1, lineHeight);
            }
        }
        return new Layout(List.copyOf(rows), y);
    }

    public static int scroll(int requested, int content, int viewport) {
        return Math.max(0, Math.min(requested, Math.max(0, content - Math.max(0, viewport))));
    }

    public static Thumb thumb(int content, int viewport, int scroll) {
        int height = Math.max(0, viewport);
        if (content <= height) return new Thumb(0, height);
        // The thumb length is viewport² / content, at least 8 and at most the viewport. For
        // content 200 and viewport 50 it is 12; at scroll 75 the top is round(38 × 75 / 150) = 19.
        int size = Math.min(height, Math.max(8, (int) ((long) height * height / Math.max(1, content))));
        int top = (int) Math.round((height - size) * (double) scroll(scroll, content, height)
                / (content - height));
        return new Thumb(top, size);
    }

    /**
     * Shrinks the box to the screen first, then shifts it so it fits, pinning it to 0 when it is
     * still too large.
     */
    public static Box box(int x, int y, int width, int height, int screenWidth, int screenHeight) {
        int w = Math.max(0, Math.min(width, screenWidth));
        int h = Math.max(0, Math.min(height, screenHeight));
        return new Box(Math.max(0, Math.min(x, screenWidth - w)),
                Math.max(0, Math.min(y, screenHeight - h)), w, h);
    }

}
