// Stand-in for NeoForge 21.1 (ConfigurationScreen): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.client.gui;
import com.electronwill.nightconfig.core.UnmodifiableConfig;import java.util.*;import java.util.function.*;import net.minecraft.ChatFormatting;import net.minecraft.client.Minecraft;import net.minecraft.client.gui.GuiGraphics;import net.minecraft.client.gui.components.*;import net.minecraft.client.gui.screens.Screen;import net.minecraft.client.resources.language.I18n;import net.minecraft.data.models.blockstates.PropertyDispatch;import net.minecraft.network.chat.*;import net.neoforged.fml.ModContainer;import net.neoforged.fml.config.ModConfig;import net.neoforged.neoforge.common.ModConfigSpec;
public final class ConfigurationScreen extends Screen {
 private static final Component DONE = Component.translatableWithFallback("gui.done", "Done");
 private final ModContainer mod;
 private final PropertyDispatch.QuadFunction<ConfigurationScreen, ModConfig.Type, ModConfig, Component, Screen> sectionScreen;
 private final Screen lastScreen;
 public ConfigurationScreen(ModContainer mod, Screen parent, PropertyDispatch.QuadFunction<ConfigurationScreen, ModConfig.Type, ModConfig, Component, Screen> sectionScreen) {
  super(Component.translatableWithFallback("neoforge.configuration.uitext.title", "%s Configuration", mod.getModId()));
  this.mod = mod;
  this.sectionScreen = sectionScreen;
  lastScreen = parent;
 }
 @Override protected void init() {
  int y = 40;
  for (ModConfig.Type type : ModConfig.Type.values()) for (ModConfig config : mod.getConfigs()) {
   if (config.getType() != type) continue;
   String n = type.name();
   Component name = Component.translatableWithFallback("neoforge.configuration.uitext.type." + n.toLowerCase(Locale.ROOT), n.charAt(0) + n.substring(1).toLowerCase(Locale.ROOT) + " Configuration");
   addRenderableWidget(Button.builder(name, b -> minecraft.setScreen(sectionScreen.apply(this, type, config, name))).bounds(width / 2 - 100, y, 200, 20).build());
   y += 24;
  }
  addRenderableWidget(Button.builder(DONE, b -> onClose()).bounds(width / 2 - 100, height - 26, 200, 20).build());
 }
 @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) { super.render(g, mouseX, mouseY, partialTick); g.drawCenteredString(font, title, width / 2, 15, 0xFFFFFF); }
 @Override public void onClose() { minecraft.setScreen(lastScreen); }
 public static class ConfigurationSectionScreen extends Screen {
  public record Context(String modId, Screen parent, ModConfigSpec modSpec, Set<? extends UnmodifiableConfig.Entry> entries, Map<String, Object> valueSpecs, List<String> keylist) {
   List<String> makeKeyList(String key) { List<String> out = new ArrayList<>(keylist); out.add(key); return out; }
  }
  public record Element(Component name, Component tooltip, AbstractWidget widget, boolean undoable) {
   Element(Component name, Component tooltip, AbstractWidget widget) { this(name, tooltip, widget, true); }
  }
  protected final Context context;
  protected final Map<String, ConfigurationSectionScreen> sectionCache = new HashMap<>();
  protected boolean changed;
  private final List<Element> elements = new ArrayList<>();
  private int scroll;
  public ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title) {
   this(new Context(modConfig.getModId(), parent, (ModConfigSpec) modConfig.getSpec(), ((ModConfigSpec) modConfig.getSpec()).getValues().entrySet(), ((ModConfigSpec) modConfig.getSpec()).getSpec().valueMap(), List.of()), title);
  }
  public ConfigurationSectionScreen(Context parentContext, Screen parent, Map<String, Object> valueSpecs, String key, Set<? extends UnmodifiableConfig.Entry> entrySet, Component title) {
   this(new Context(parentContext.modId, parent, parentContext.modSpec, entrySet, valueSpecs, parentContext.makeKeyList(key)), title);
  }
  protected ConfigurationSectionScreen(Context context, Component title) { super(title); this.context = context; }
  private ModConfigSpec.ValueSpec spec(String key) { return context.valueSpecs.get(key) instanceof ModConfigSpec.ValueSpec vs ? vs : null; }
  private String translationKey(String key) {
   ModConfigSpec.ValueSpec spec = spec(key);
   String result = spec != null ? spec.getTranslationKey() : context.modSpec.getLevelTranslationKey(context.makeKeyList(key));
   return result != null ? result : context.modId + ".configuration." + key;
  }
  private MutableComponent name(String key) { return Component.translatableWithFallback(translationKey(key), key); }
  protected Component getTooltipComponent(String key, ModConfigSpec.Range<?> range) {
   ModConfigSpec.ValueSpec spec = spec(key);
   String tooltipKey = translationKey(key) + ".tooltip", comment = spec != null ? spec.getComment() : context.modSpec.getLevelComment(context.makeKeyList(key));
   MutableComponent c = Component.empty().append(name(key).withStyle(ChatFormatting.BOLD));
   if (I18n.exists(tooltipKey) || comment != null && !comment.isBlank()) c.append("\n\n").append(Component.translatableWithFallback(tooltipKey, comment == null ? "" : comment));
   if (range != null) c.append("\n\n").append(Component.translatableWithFallback("neoforge.configuration.uitext.rangetooltip", "Range: %s", range.toString()));
   return c;
  }
  @SuppressWarnings("unchecked") protected ConfigurationSectionScreen rebuild() {
   elements.clear();
   for (UnmodifiableConfig.Entry entry : context.entries) {
    String key = entry.getKey();
    ModConfigSpec.ValueSpec spec = spec(key);
    Element element = null;
    if (entry.getRawValue() instanceof ModConfigSpec.ConfigValue<?> cv) {
     if (spec == null) continue;
     if (cv instanceof ModConfigSpec.BooleanValue b) element = button(key, () -> onOff(b.getRaw()), () -> { boolean n = !Boolean.TRUE.equals(b.getRaw()); b.set(n); return onOff(n); });
     else if (cv instanceof ModConfigSpec.IntValue i) element = text(key, spec.getRange(), String.valueOf(i.getRaw()), t -> apply(spec, Integer.valueOf(t.trim()), i::set));
     else if (cv instanceof ModConfigSpec.LongValue l) element = text(key, spec.getRange(), String.valueOf(l.getRaw()), t -> apply(spec, Long.valueOf(t.trim()), l::set));
     else if (cv instanceof ModConfigSpec.DoubleValue d) element = text(key, spec.getRange(), String.valueOf(d.getRaw()), t -> apply(spec, Double.valueOf(t.trim()), d::set));
     else if (cv instanceof ModConfigSpec.EnumValue<?> e) element = enumElement(key, spec, e);
     else if (cv.getDefault() instanceof String) { var s = (ModConfigSpec.ConfigValue<String>) cv; element = text(key, null, s.getRaw(), t -> spec.test(t) && apply(null, t, s::set)); }
     else if (cv.getDefault() instanceof List<?>) element = createList(key, spec instanceof ModConfigSpec.ListValueSpec ls ? ls : null, (ModConfigSpec.ConfigValue<List<Object>>) cv);
    } else if (entry.getRawValue() instanceof UnmodifiableConfig subsection && context.valueSpecs.get(key) instanceof UnmodifiableConfig subconfig) element = createSection(key, subconfig, subsection);
    if (element != null) elements.add(element);
   }
   return this;
  }
  private <T extends Enum<T>> Element enumElement(String key, ModConfigSpec.ValueSpec spec, ModConfigSpec.EnumValue<T> value) { return createEnumValue(key, spec, value::getRaw, value::set); }
  protected Element createSection(String key, UnmodifiableConfig subconfig, UnmodifiableConfig subsection) {
   if (subconfig.isEmpty()) return null;
   return new Element(Component.translatableWithFallback("neoforge.configuration.uitext.section", "%s...", name(key)), getTooltipComponent(key, null),
     Button.builder(Component.translatableWithFallback(translationKey(key) + ".button", "Edit"), b -> minecraft.setScreen(sectionCache.computeIfAbsent(key,
       k -> new ConfigurationSectionScreen(context, this, subconfig.valueMap(), key, subsection.entrySet(), name(key)).rebuild())))
       .tooltip(Tooltip.create(getTooltipComponent(key, null))).build(), false);
  }
  protected <T> Element createList(String key, ModConfigSpec.ListValueSpec spec, ModConfigSpec.ConfigValue<List<T>> list) {
   // Lists show only their size on a disabled button, with the contents as tooltip; NeoForge opens
   // an editor screen for them instead.
   Button button = Button.builder(Component.literal("[" + list.getRaw().size() + " entries]"), b -> {}).tooltip(Tooltip.create(Component.literal(String.valueOf(list.getRaw())))).build();
   button.active = false;
   return new Element(name(key), getTooltipComponent(key, null), button);
  }
  private static Component onOff(Boolean value) { return Component.literal(Boolean.TRUE.equals(value) ? "ON" : "OFF"); }
  private Element button(String key, Supplier<Component> label, Supplier<Component> press) {
   return new Element(name(key), getTooltipComponent(key, null), Button.builder(label.get(), b -> { b.setMessage(press.get()); changed = true; }).tooltip(Tooltip.create(getTooltipComponent(key, null))).build());
  }
  protected <T extends Enum<T>> Element createEnumValue(String key, ModConfigSpec.ValueSpec spec, Supplier<T> source, Consumer<T> target) {
   return button(key, () -> Component.literal(source.get().name()), () -> {
    T current = source.get(), next = current;
    T[] all = current.getDeclaringClass().getEnumConstants();
    for (int i = 1; i <= all.length; i++) { T c = all[(current.ordinal() + i) % all.length]; if (spec.test(c) || spec.test(c.name())) { next = c; break; } }
    target.accept(next);
    return Component.literal(next.name());
   });
  }
  private static <T> boolean apply(ModConfigSpec.ValueSpec spec, T value, Consumer<T> target) {
   if (spec != null && !spec.test(value)) return false;
   target.accept(value);
   return true;
  }
  private Element text(String key, ModConfigSpec.Range<?> range, String initial, Predicate<String> apply) {
   EditBox box = new EditBox(Minecraft.getInstance().font, 0, 0, Button.DEFAULT_WIDTH, 20, name(key));
   box.setMaxLength(Integer.MAX_VALUE);
   box.setValue(initial);
   box.setTooltip(Tooltip.create(getTooltipComponent(key, range)));
   box.setResponder(t -> {
    boolean ok;
    try { ok = apply.test(t); } catch (NumberFormatException e) { ok = false; }
    box.setTextColor(ok ? 0xE0E0E0 : 0xFF5555);
    changed |= ok;
   });
   return new Element(name(key), getTooltipComponent(key, range), box);
  }
  @Override protected void init() {
   rebuild();
   for (Element e : elements) if (e.widget() != null) addRenderableWidget(e.widget());
   layoutRows();
   addRenderableWidget(Button.builder(DONE, b -> onClose()).bounds(width / 2 - 100, height - 26, 200, 20).build());
  }
  private int visibleRows() { return Math.max(1, (height - 64) / 24); }
  private void layoutRows() {
   scroll = Math.max(0, Math.min(scroll, elements.size() - visibleRows()));
   for (int i = 0; i < elements.size(); i++) {
    AbstractWidget w = elements.get(i).widget();
    if (w == null) continue;
    w.setPosition(width / 2 + 5, 32 + (i - scroll) * 24);
    w.visible = i >= scroll && i - scroll < visibleRows();
   }
  }
  @Override public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
   if (!super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) { scroll -= (int) Math.signum(scrollY); layoutRows(); }
   return true;
  }
  @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
   super.render(g, mouseX, mouseY, partialTick);
   g.drawCenteredString(font, title, width / 2, 12, 0xFFFFFF);
   for (int i = scroll; i < Math.min(elements.size(), scroll + visibleRows()); i++) {
    Element e = elements.get(i);
    if (e.name() == null) continue;
    int y = 32 + (i - scroll) * 24;
    g.drawString(font, font.plainSubstrByWidth(e.name().getString(), 155), width / 2 - 160, y + 6, 0xFFFFFF);
    if (e.tooltip() != null && mouseX >= width / 2 - 160 && mouseX < width / 2 && mouseY >= y && mouseY < y + 20) setTooltipForNextRenderPass(font.split(e.tooltip(), 200));
   }
  }
  @Override public void onClose() { if (changed) context.modSpec.save(); minecraft.setScreen(context.parent); }
 }
}
