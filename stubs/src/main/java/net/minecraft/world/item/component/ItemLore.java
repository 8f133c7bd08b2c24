// Stand-in for Minecraft 1.21.1 (ItemLore): plain in-memory version for the spore_ai host.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public record ItemLore(List<Component> lines, List<Component> styledLines) {
    public static final ItemLore EMPTY = new ItemLore(List.of());
    public static final int MAX_LINES = 256;
    private static final Style LORE_STYLE = Style.EMPTY.withColor(ChatFormatting.DARK_PURPLE).withItalic(true);

    public ItemLore(List<Component> lines) { this(lines, styled(lines)); }
    private static List<Component> styled(List<Component> lines) {
        List<Component> out = new ArrayList<>();
        for (Component c : lines) out.add(c.copy().withStyle(s -> s.applyTo(LORE_STYLE)));
        return List.copyOf(out);
    }
    public ItemLore withLineAdded(Component line) { List<Component> l = new ArrayList<>(lines); l.add(line); return new ItemLore(List.copyOf(l)); }
}
