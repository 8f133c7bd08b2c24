// Stand-in for NeoForge 21.1 (ConfigurationScreen): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.client.gui;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.data.models.blockstates.PropertyDispatch;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

// A list of the mod's config files; each opens a section screen listing its values as buttons and edit boxes.
public final class ConfigurationScreen extends Screen {
    public static final String SECTION = "neoforge.configuration.uitext.section";
    public static final String RANGE_TOOLTIP = "neoforge.configuration.uitext.rangetooltip";
    private static final Component DONE = Component.translatableWithFallback("gui.done", "Done");
    protected final ModContainer mod;
    private final PropertyDispatch.QuadFunction<ConfigurationScreen, ModConfig.Type, ModConfig, Component, Screen> sectionScreen;
    private final Screen lastScreen;

    public ConfigurationScreen(ModContainer mod, Screen parent) { this(mod, parent, ConfigurationSectionScreen::new); }

    public ConfigurationScreen(ModContainer mod, Screen parent,
            PropertyDispatch.QuadFunction<ConfigurationScreen, ModConfig.Type, ModConfig, Component, Screen> sectionScreen) {
        super(Component.translatableWithFallback("neoforge.configuration.uitext.title", "%s Configuration", mod.getModId()));
        this.mod = mod;
        this.sectionScreen = sectionScreen;
        this.lastScreen = parent;
    }

    @Override
    protected void init() {
        int y = 40;
        for (ModConfig.Type type : ModConfig.Type.values()) {
            for (ModConfig config : mod.getConfigs()) {
                if (config.getType() != type) continue;
                Component name = Component.translatableWithFallback("neoforge.configuration.uitext.type." + type.name().toLowerCase(Locale.ROOT),
                        type.name().charAt(0) + type.name().substring(1).toLowerCase(Locale.ROOT) + " Configuration");
                addRenderableWidget(Button.builder(name, b -> minecraft.setScreen(sectionScreen.apply(this, type, config, name)))
                        .bounds(width / 2 - 100, y, 200, 20).build());
                y += 24;
            }
        }
        addRenderableWidget(Button.builder(DONE, b -> onClose()).bounds(width / 2 - 100, height - 26, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 15, 0xFFFFFF);
    }

    @Override
    public void onClose() { minecraft.setScreen(lastScreen); }

    public static class ConfigurationSectionScreen extends Screen {
        private static final int ROW = 24;

        public interface Filter {
            Element filterEntry(Context context, String key, Element original);
        }

        public record Context(String modId, Screen parent, ModConfig modConfig, ModConfigSpec modSpec,
                Set<? extends UnmodifiableConfig.Entry> entries, Map<String, Object> valueSpecs, List<String> keylist, Filter filter) {
            public static Context top(String modId, Screen parent, ModConfig modConfig, Filter filter) {
                ModConfigSpec spec = (ModConfigSpec) modConfig.getSpec();
                return new Context(modId, parent, modConfig, spec, spec.getValues().entrySet(), spec.getSpec().valueMap(), List.of(), filter);
            }

            public static Context section(Context parent, Screen parentScreen, Set<? extends UnmodifiableConfig.Entry> entries,
                    Map<String, Object> valueSpecs, String key) {
                return new Context(parent.modId, parentScreen, parent.modConfig, parent.modSpec, entries, valueSpecs, parent.makeKeyList(key), parent.filter);
            }

            public List<String> makeKeyList(String key) {
                List<String> out = new ArrayList<>(keylist);
                out.add(key);
                return List.copyOf(out);
            }
        }

        public record Element(Component name, Component tooltip, AbstractWidget widget, Object option, boolean undoable) {
            public Element(Component name, Component tooltip, AbstractWidget widget) { this(name, tooltip, widget, null, true); }
            public Element(Component name, Component tooltip, AbstractWidget widget, boolean undoable) { this(name, tooltip, widget, null, undoable); }
        }

        protected final Context context;
        protected final Map<String, ConfigurationSectionScreen> sectionCache = new HashMap<>();
        protected boolean changed;
        private final List<Element> elements = new ArrayList<>();
        private int scroll;

        public ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title) {
            this(Context.top(modConfig.getModId(), parent, modConfig, null), title);
        }

        public ConfigurationSectionScreen(Context parentContext, Screen parent, Map<String, Object> valueSpecs, String key,
                Set<? extends UnmodifiableConfig.Entry> entrySet, Component title) {
            this(Context.section(parentContext, parent, entrySet, valueSpecs, key), title);
        }

        protected ConfigurationSectionScreen(Context context, Component title) {
            super(title);
            this.context = context;
        }

        protected ModConfigSpec.ValueSpec getValueSpec(String key) {
            return context.valueSpecs.get(key) instanceof ModConfigSpec.ValueSpec vs ? vs : null;
        }

        protected String getTranslationKey(String key) {
            ModConfigSpec.ValueSpec spec = getValueSpec(key);
            String result = spec != null ? spec.getTranslationKey() : context.modSpec.getLevelTranslationKey(context.makeKeyList(key));
            return result != null ? result : context.modId + ".configuration." + key;
        }

        protected MutableComponent getTranslationComponent(String key) {
            return Component.translatableWithFallback(getTranslationKey(key), key);
        }

        protected String getComment(String key) {
            ModConfigSpec.ValueSpec spec = getValueSpec(key);
            return spec != null ? spec.getComment() : context.modSpec.getLevelComment(context.makeKeyList(key));
        }

        protected Component getTooltipComponent(String key, ModConfigSpec.Range<?> range) {
            String tooltipKey = getTranslationKey(key) + ".tooltip";
            String comment = getComment(key);
            MutableComponent c = Component.empty().append(getTranslationComponent(key).withStyle(ChatFormatting.BOLD));
            if (I18n.exists(tooltipKey) || comment != null && !comment.isBlank()) {
                c.append("\n\n").append(Component.translatableWithFallback(tooltipKey, comment == null ? "" : comment));
            }
            if (range != null) c.append("\n\n").append(Component.translatableWithFallback(RANGE_TOOLTIP, "Range: %s", range.toString()));
            return c;
        }

        // Rebuilds the element list from the section's entries (values become widgets, subsections buttons).
        @SuppressWarnings({"unchecked", "rawtypes"})
        protected ConfigurationSectionScreen rebuild() {
            elements.clear();
            for (UnmodifiableConfig.Entry entry : context.entries) {
                String key = entry.getKey();
                Object raw = entry.getRawValue();
                Element element = null;
                if (raw instanceof ModConfigSpec.ConfigValue<?> cv) {
                    ModConfigSpec.ValueSpec spec = getValueSpec(key);
                    if (spec == null) continue;
                    if (cv instanceof ModConfigSpec.BooleanValue b) element = createBooleanValue(key, spec, b::getRaw, b::set);
                    else if (cv instanceof ModConfigSpec.IntValue i) element = createIntegerValue(key, spec, i::getRaw, i::set);
                    else if (cv instanceof ModConfigSpec.LongValue l) element = createLongValue(key, spec, l::getRaw, l::set);
                    else if (cv instanceof ModConfigSpec.DoubleValue d) element = createDoubleValue(key, spec, d::getRaw, d::set);
                    else if (cv instanceof ModConfigSpec.EnumValue<?> e) element = enumElement(key, spec, e);
                    else if (cv.getDefault() instanceof String) {
                        ModConfigSpec.ConfigValue<String> s = (ModConfigSpec.ConfigValue<String>) cv;
                        element = createStringValue(key, spec::test, s::getRaw, s::set);
                    } else if (cv.getDefault() instanceof List<?> list) {
                        element = createListValue(key, spec, ((ModConfigSpec.ConfigValue<List<?>>) cv)::getRaw);
                    }
                } else if (raw instanceof UnmodifiableConfig subsection && context.valueSpecs.get(key) instanceof UnmodifiableConfig subconfig) {
                    element = createSection(key, subconfig, subsection);
                }
                if (element != null && context.filter != null) element = context.filter.filterEntry(context, key, element);
                if (element != null) elements.add(element);
            }
            return this;
        }

        private <T extends Enum<T>> Element enumElement(String key, ModConfigSpec.ValueSpec spec, ModConfigSpec.EnumValue<T> value) {
            return createEnumValue(key, spec, value::getRaw, value::set);
        }

        protected Element createSection(String key, UnmodifiableConfig subconfig, UnmodifiableConfig subsection) {
            if (subconfig.isEmpty()) return null;
            Component name = Component.translatableWithFallback(SECTION, "%s...", getTranslationComponent(key));
            return new Element(name, getTooltipComponent(key, null),
                    Button.builder(Component.translatableWithFallback(getTranslationKey(key) + ".button", "Edit"),
                            b -> minecraft.setScreen(sectionCache.computeIfAbsent(key, k -> new ConfigurationSectionScreen(context, this,
                                    subconfig.valueMap(), key, subsection.entrySet(), getTranslationComponent(key)).rebuild())))
                            .tooltip(Tooltip.create(getTooltipComponent(key, null))).width(Button.DEFAULT_WIDTH).build(), false);
        }

        protected Element createBooleanValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Boolean> source, Consumer<Boolean> target) {
            Button button = Button.builder(onOff(source.get()), b -> {
                boolean next = !Boolean.TRUE.equals(source.get());
                target.accept(next);
                b.setMessage(onOff(next));
                onChanged(key);
            }).tooltip(Tooltip.create(getTooltipComponent(key, null))).width(Button.DEFAULT_WIDTH).build();
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), button);
        }

        private static Component onOff(Boolean value) { return Component.literal(Boolean.TRUE.equals(value) ? "ON" : "OFF"); }

        protected <T extends Enum<T>> Element createEnumValue(String key, ModConfigSpec.ValueSpec spec, Supplier<T> source, Consumer<T> target) {
            Button button = Button.builder(Component.literal(source.get().name()), b -> {
                T current = source.get();
                T[] all = current.getDeclaringClass().getEnumConstants();
                T next = current;
                for (int i = 1; i <= all.length; i++) {
                    T candidate = all[(current.ordinal() + i) % all.length];
                    if (spec.test(candidate) || spec.test(candidate.name())) { next = candidate; break; }
                }
                target.accept(next);
                b.setMessage(Component.literal(next.name()));
                onChanged(key);
            }).tooltip(Tooltip.create(getTooltipComponent(key, null))).width(Button.DEFAULT_WIDTH).build();
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), button);
        }

        protected Element createIntegerValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Integer> source, Consumer<Integer> target) {
            return textElement(key, spec.getRange(), String.valueOf(source.get()), t -> apply(spec, Integer.valueOf(t.trim()), target));
        }

        protected Element createLongValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Long> source, Consumer<Long> target) {
            return textElement(key, spec.getRange(), String.valueOf(source.get()), t -> apply(spec, Long.valueOf(t.trim()), target));
        }

        protected Element createDoubleValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Double> source, Consumer<Double> target) {
            return textElement(key, spec.getRange(), String.valueOf(source.get()), t -> apply(spec, Double.valueOf(t.trim()), target));
        }

        protected Element createStringValue(String key, Predicate<String> tester, Supplier<String> source, Consumer<String> target) {
            return textElement(key, null, source.get(), t -> tester.test(t) && apply(null, t, target));
        }

        private static <T> boolean apply(ModConfigSpec.ValueSpec spec, T value, Consumer<T> target) {
            if (spec != null && !spec.test(value)) return false;
            target.accept(value);
            return true;
        }

        protected Element createListValue(String key, ModConfigSpec.ValueSpec spec, Supplier<List<?>> source) {
            Button button = Button.builder(Component.literal("[" + source.get().size() + " entries]"), b -> {}).width(Button.DEFAULT_WIDTH)
                    .tooltip(Tooltip.create(Component.literal(String.valueOf(source.get())))).build();
            button.active = false;
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), button);
        }

        // An edit box whose text is applied on each change when it parses and passes the spec (red text otherwise).
        private Element textElement(String key, ModConfigSpec.Range<?> range, String initial, Predicate<String> apply) {
            EditBox box = new EditBox(Minecraft.getInstance().font, 0, 0, Button.DEFAULT_WIDTH, 20, getTranslationComponent(key));
            box.setMaxLength(Integer.MAX_VALUE);
            box.setValue(initial);
            box.setTooltip(Tooltip.create(getTooltipComponent(key, range)));
            box.setResponder(text -> {
                boolean ok;
                try {
                    ok = apply.test(text);
                } catch (NumberFormatException e) {
                    ok = false;
                }
                box.setTextColor(ok ? 0xE0E0E0 : 0xFF5555);
                if (ok) onChanged(key);
            });
            return new Element(getTranslationComponent(key), getTooltipComponent(key, range), box);
        }

        protected void onChanged(String key) { changed = true; }

        @Override
        protected void init() {
            rebuild();
            for (Element e : elements) if (e.widget() != null) addRenderableWidget(e.widget());
            layoutRows();
            addRenderableWidget(Button.builder(DONE, b -> onClose()).bounds(width / 2 - 100, height - 26, 200, 20).build());
        }

        private int visibleRows() { return Math.max(1, (height - 64) / ROW); }

        private void layoutRows() {
            scroll = Math.max(0, Math.min(scroll, elements.size() - visibleRows()));
            for (int i = 0; i < elements.size(); i++) {
                AbstractWidget w = elements.get(i).widget();
                if (w == null) continue;
                int row = i - scroll;
                w.setPosition(width / 2 + 5, 32 + row * ROW);
                w.visible = row >= 0 && row < visibleRows();
            }
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
            if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
            scroll -= (int) Math.signum(scrollY);
            layoutRows();
            return true;
        }

        @Override
        public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            super.render(g, mouseX, mouseY, partialTick);
            g.drawCenteredString(font, title, width / 2, 12, 0xFFFFFF);
            for (int i = scroll; i < Math.min(elements.size(), scroll + visibleRows()); i++) {
                Element e = elements.get(i);
                if (e.name() == null) continue;
                int y = 32 + (i - scroll) * ROW;
                g.drawString(font, font.plainSubstrByWidth(e.name().getString(), 155), width / 2 - 160, y + 6, 0xFFFFFF);
                if (e.tooltip() != null && mouseX >= width / 2 - 160 && mouseX < width / 2 && mouseY >= y && mouseY < y + 20) {
                    setTooltipForNextRenderPass(font.split(e.tooltip(), 200));
                }
            }
        }

        @Override
        public void onClose() {
            if (changed) context.modSpec.save();
            minecraft.setScreen(context.parent);
        }
    }
}
