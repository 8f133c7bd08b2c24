// Stand-in for Minecraft 1.21.1 (Tooltip): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Tooltip {
    private final Component message;
    private final Component narration;

    private Tooltip(Component message, Component narration) {
        this.message = message;
        this.narration = narration;
    }

    public static Tooltip create(Component message) { return new Tooltip(message, message); }
    public static Tooltip create(Component message, Component narration) { return new Tooltip(message, narration); }

    public List<FormattedCharSequence> toCharSequence(Minecraft minecraft) { return splitTooltip(minecraft, message); }

    public static List<FormattedCharSequence> splitTooltip(Minecraft minecraft, Component message) {
        return minecraft.font.split(message, 170);
    }

    public Component message() { return message; }
    public Component narration() { return narration; }
}
