// Stand-in for Minecraft 1.21.1 (HoverEvent): plain in-memory version for the spore_ai host.
package net.minecraft.network.chat;

import java.util.Objects;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) { this.action = action; this.value = value; }
    public Action<?> getAction() { return action; }
    @SuppressWarnings("unchecked")
    public <T> T getValue(Action<T> a) { return action == a ? (T) value : null; }
    @Override public boolean equals(Object o) { return o instanceof HoverEvent h && h.action == action && Objects.equals(h.value, value); }
    @Override public int hashCode() { return Objects.hash(action, value); }
    @Override public String toString() { return "HoverEvent{action=" + action + ", value='" + value + "'}"; }

    public static class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");
        public static final Action<net.minecraft.world.item.ItemStack> SHOW_ITEM = new Action<>("show_item");
        private final String name;
        public Action(String name) { this.name = name; }
        public String getSerializedName() { return name; }
        @Override public String toString() { return "<action " + name + ">"; }
    }
}
