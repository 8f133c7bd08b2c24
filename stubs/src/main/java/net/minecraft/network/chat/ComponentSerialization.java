// Stand-in for Minecraft 1.21.1 (ComponentSerialization): plain binary and NBT forms of a Component for the spore_ai host.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
        StreamCodec.of((b, c) -> b.writeNbt(toTag(c)), b -> fromTag(b.readNbt()));
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = STREAM_CODEC;
    public static final StreamCodec<RegistryFriendlyByteBuf, Optional<Component>> OPTIONAL_STREAM_CODEC =
        StreamCodec.of((b, o) -> { b.writeBoolean(o.isPresent()); o.ifPresent(c -> STREAM_CODEC.encode(b, c)); },
            b -> b.readBoolean() ? Optional.of(STREAM_CODEC.decode(b)) : Optional.empty());
    public static final StreamCodec<FriendlyByteBuf, Component> PLAIN_STREAM_CODEC =
        StreamCodec.of((b, c) -> b.writeNbt(toTag(c)), b -> fromTag(b.readNbt()));

    public static CompoundTag toTag(Component c) {
        CompoundTag t = new CompoundTag();
        if (c instanceof MutableComponent m && m.isTranslatable()) {
            t.putString("translate", m.getKey());
            if (m.getArgs().length > 0) {
                ListTag args = new ListTag();
                for (Object a : m.getArgs()) args.add(a instanceof Component ac ? toTag(ac) : StringTag.valueOf(String.valueOf(a)));
                t.put("with", args);
            }
        } else {
            t.putString("text", c.plainCopy().getString());
        }
        Style s = c.getStyle();
        if (s.getColor() != null) t.putString("color", s.getColor().serialize());
        putFlag(t, "bold", s.isBold()); putFlag(t, "italic", s.isItalic()); putFlag(t, "underlined", s.isUnderlined());
        putFlag(t, "strikethrough", s.isStrikethrough()); putFlag(t, "obfuscated", s.isObfuscated());
        if (s.getInsertion() != null) t.putString("insertion", s.getInsertion());
        if (s.getClickEvent() != null) {
            CompoundTag e = new CompoundTag();
            e.putString("action", s.getClickEvent().getAction().name()); e.putString("value", s.getClickEvent().getValue());
            t.put("clickEvent", e);
        }
        if (s.getHoverEvent() != null && s.getHoverEvent().getValue(HoverEvent.Action.SHOW_TEXT) != null)
            t.put("hoverEvent", toTag(s.getHoverEvent().getValue(HoverEvent.Action.SHOW_TEXT)));
        List<Component> sib = c.getSiblings();
        if (!sib.isEmpty()) { ListTag l = new ListTag(); for (Component x : sib) l.add(toTag(x)); t.put("extra", l); }
        return t;
    }
    private static void putFlag(CompoundTag t, String k, boolean v) { if (v) t.putBoolean(k, true); }

    public static MutableComponent fromTag(CompoundTag t) {
        if (t == null) return Component.empty();
        MutableComponent c;
        if (t.contains("translate")) {
            ListTag with = t.get("with") instanceof ListTag l ? l : new ListTag();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = with.get(i) instanceof CompoundTag ct ? fromTag(ct) : with.get(i).getAsString();
            c = Component.translatable(t.getString("translate"), args);
        } else c = Component.literal(t.getString("text"));
        Style s = Style.EMPTY;
        if (t.contains("color")) s = s.withColor(TextColor.parseColor(t.getString("color")));
        if (t.getBoolean("bold")) s = s.withBold(true);
        if (t.getBoolean("italic")) s = s.withItalic(true);
        if (t.getBoolean("underlined")) s = s.withUnderlined(true);
        if (t.getBoolean("strikethrough")) s = s.withStrikethrough(true);
        if (t.getBoolean("obfuscated")) s = s.withObfuscated(true);
        if (t.contains("insertion")) s = s.withInsertion(t.getString("insertion"));
        if (t.contains("clickEvent")) {
            CompoundTag e = t.getCompound("clickEvent");
            s = s.withClickEvent(new ClickEvent(ClickEvent.Action.valueOf(e.getString("action")), e.getString("value")));
        }
        if (t.contains("hoverEvent")) s = s.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, fromTag(t.getCompound("hoverEvent"))));
        c.setStyle(s);
        if (t.get("extra") instanceof ListTag l) for (Tag x : l) if (x instanceof CompoundTag ct) c.append(fromTag(ct));
        return c;
    }
}
