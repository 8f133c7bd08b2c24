/*
 * Renders wrapped text into an offscreen 854x480 ARGB image and counts non-transparent pixels,
 * checking that MindFormText.wrapped clips everything to its box. It then checks the height that
 * panel reports for a list of text blocks. It needs a live Minecraft client instance whose buffer
 * source can draw onto a BufferedImage at GUI scale 2.
 */
package com.sx.sporeaimod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

class MindFormLayoutTest {
    private static final String LONG = "The hive mind hums beneath the soil, patient and vast, waiting for a voice to answer it";

    @Test
    void wrappedTextStaysInsideItsBox() {
        Minecraft mc = Minecraft.getInstance();
        BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
        // At scale 2 each GUI unit covers two pixels, so the 100x27 box at (10, 10) spans pixels x
        // 20..219 and y 20..73.
        mc.renderBuffers().bufferSource().setCanvas(image, 2.0);
        GuiGraphics g = new GuiGraphics(mc, mc.renderBuffers().bufferSource());
        // Precondition: unless the text wraps to more than three lines, it would fit the box and
        // clipping would go untested.
        assertTrue(mc.font.split(Component.literal(LONG), 100).size() > 3, "the line must need wrapping");
        MindFormText.wrapped(g, mc.font, Component.literal(LONG), 10, 10, 100, 27, 0xFFFFFFFF, false, -1, -1);
        int inside = 0, outside = 0;
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 854; x++) {
                // Pixels with alpha 0 were never drawn; any other pixel is counted as inside or
                // outside the box.
                if ((image.getRGB(x, y) >>> 24) == 0) continue;
                if (x >= 20 && x < 220 && y >= 20 && y < 74) inside++;
                else outside++;
            }
        }
        assertTrue(inside > 200, "text drawn inside the 100x27 box: " + inside);
        assertEquals(0, outside, "nothing drawn outside the scissor box");

        List<MindFormText.Block> blocks = List.of(new MindFormText.Block(Component.literal(LONG), -1),
                new MindFormText.Block(Component.literal("short"), -1));
        // Panel text is measured at width 92, eight units less than the panel width passed below.
        int lines = mc.font.split(Component.literal(LONG), 92).size();
        // The expected height is one line height per wrapped line of LONG, plus one for "short",
        // plus 3.
        assertEquals((lines + 1) * mc.font.lineHeight + 3, MindFormText.panel(g, mc.font, blocks, 10, 50, 100, 40, 0));
    }
}
