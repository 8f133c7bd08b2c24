// Stand-in for NeoForge 21.1 (ModConfigSpec): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.common;
import com.electronwill.nightconfig.core.*;import java.util.*;import java.util.function.*;import java.util.stream.*;import net.neoforged.fml.config.*;
/**
 * Holds a tree of value specs and a matching tree of ConfigValue handles, both built by Builder,
 * and reads and writes values in whatever ModConfig was last passed to acceptConfig.
 */
public class ModConfigSpec implements IConfigSpec {
 private final Map<List<String>, String> levelComments, levelTranslationKeys;
 private final UnmodifiableConfig spec, values;
 private ModConfig loadedConfig;
 private ModConfigSpec(UnmodifiableConfig spec, UnmodifiableConfig values, Map<List<String>, String> comments, Map<List<String>, String> keys) { this.spec = spec; this.values = values; levelComments = comments; levelTranslationKeys = keys; }
 static Config newConfig() { return Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport()); }
 /**
  * With no config loaded yet, this stub does nothing here, unlike NeoForge, which rejects a save
  * that has no assigned config.
  */
 public void save() { if (loadedConfig != null) loadedConfig.save(); }
 public UnmodifiableConfig getSpec() { return spec; }
 public UnmodifiableConfig getValues() { return values; }
 public String getLevelComment(List<String> path) { return levelComments.get(path); }
 public String getLevelTranslationKey(List<String> path) { return levelTranslationKeys.get(path); }
 CommentedConfig data() { return loadedConfig == null ? null : loadedConfig.getLoadedConfig(); }
 @Override public void acceptConfig(ModConfig config) { loadedConfig = config; }
 @Override public boolean isCorrect(UnmodifiableCommentedConfig config) { return isCorrect(spec, config); }
 private boolean isCorrect(UnmodifiableConfig level, UnmodifiableConfig cfg) {
  Map<String, Object> have = cfg.valueMap();
  if (!have.keySet().equals(level.valueMap().keySet())) return false;
  for (Map.Entry<String, Object> e : level.valueMap().entrySet()) {
   Object cur = have.get(e.getKey());
   if (e.getValue() instanceof UnmodifiableConfig sub ? !(cur instanceof UnmodifiableConfig c && isCorrect(sub, c)) : !((ValueSpec) e.getValue()).test(cur)) return false;
  }
  return true;
 }
 @Override public void correct(CommentedConfig config) { correct(spec, config, List.of()); }
 private void correct(UnmodifiableConfig level, CommentedConfig cfg, List<String> parent) {
  for (Map.Entry<String, Object> e : level.valueMap().entrySet()) {
   List<String> key = List.of(e.getKey()), path = new ArrayList<>(parent);
   path.add(e.getKey());
   Object cur = cfg.valueMap().get(e.getKey());
   String comment;
   if (e.getValue() instanceof UnmodifiableConfig sub) {
    CommentedConfig c = cur instanceof CommentedConfig x ? x : cfg.createSubConfig();
    cfg.set(key, c);
    correct(sub, c, path);
    comment = levelComments.get(path);
   } else {
    ValueSpec vs = (ValueSpec) e.getValue();
    if (!vs.test(cur)) cfg.set(key, vs.correct(cur));
    comment = vs.comment;
   }
   if (comment != null) cfg.setComment(key, comment);
  }
  cfg.valueMap().keySet().removeIf(k -> !level.valueMap().containsKey(k));
 }
 public static class Builder {
  private final Config spec = newConfig(), values = newConfig();
  private final List<String> currentPath = new ArrayList<>();
  private final Map<List<String>, String> levelComments = new HashMap<>(), levelTranslationKeys = new HashMap<>();
  private final List<ConfigValue<?>> allValues = new ArrayList<>();
  private String[] comment = {};
  private String translationKey;
  public Builder comment(String... comment) { this.comment = comment; return this; }
  public Builder translation(String translationKey) { this.translationKey = translationKey; return this; }
  public Builder push(String path) {
   currentPath.addAll(split(path));
   List<String> key = List.copyOf(currentPath);
   if (comment.length > 0) levelComments.put(key, String.join("\n", comment));
   if (translationKey != null) levelTranslationKeys.put(key, translationKey);
   if (spec.get(key) == null) { spec.set(key, newConfig()); values.set(key, newConfig()); }
   return clearContext();
  }
  public Builder pop() { currentPath.remove(currentPath.size() - 1); return this; }
  public <T> ConfigValue<T> define(String path, T defaultValue) { Class<?> c = defaultValue.getClass(); return define(path, defaultValue, o -> o != null && c.isAssignableFrom(o.getClass())); }
  public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) { return add(new ConfigValue<>(full(path), () -> defaultValue), () -> defaultValue, validator, null, null, Object.class); }
  public BooleanValue define(String path, boolean defaultValue) {
   return add(new BooleanValue(full(path), () -> defaultValue), () -> defaultValue, o -> o instanceof Boolean || o instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")), null, null, Boolean.class);
  }
  private <V extends Comparable<? super V>, C extends ConfigValue<V>> C inRange(C value, V min, V max, Class<V> clazz) { Range<V> r = new Range<>(clazz, min, max); return add(value, value.defaultSupplier, r, null, r, clazz); }
  public IntValue defineInRange(String path, int defaultValue, int min, int max) { return inRange(new IntValue(full(path), () -> defaultValue), min, max, Integer.class); }
  public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return inRange(new DoubleValue(full(path), () -> defaultValue), min, max, Double.class); }
  public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
   Class<V> clazz = defaultValue.getDeclaringClass();
   comment = Arrays.copyOf(comment, comment.length + 1);
   comment[comment.length - 1] = "Allowed Values: " + Arrays.stream(clazz.getEnumConstants()).map(Enum::name).collect(Collectors.joining(", "));
   return add(new EnumValue<>(full(path), () -> defaultValue, clazz), defaultValue::name, o -> !(o instanceof Enum<?>) && EnumValue.parse(clazz, o) != null, null, null, clazz);
  }
  public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
   return add(new ConfigValue<>(full(path), () -> defaultValue), () -> defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), elementValidator, newElementSupplier, List.class);
  }
  private <V extends ConfigValue<?>> V add(V value, Supplier<?> def, Predicate<Object> validator, Predicate<Object> element, Object rangeOrNew, Class<?> clazz) {
   if (spec.contains(value.path)) throw new IllegalArgumentException("Config value " + String.join(".", value.path) + " is defined twice");
   String c = comment.length == 0 ? null : String.join("\n", comment);
   Range<?> range = rangeOrNew instanceof Range<?> r ? r : null;
   if (range != null) c = (c == null ? "" : c + "\n") + "Range: " + range;
   spec.set(value.path, element != null ? new ListValueSpec(c, translationKey, def, validator, element, (Supplier<?>) rangeOrNew) : new ValueSpec(c, translationKey, def, validator, null, range, clazz));
   values.set(value.path, value);
   allValues.add(value);
   clearContext();
   return value;
  }
  private List<String> full(String path) { List<String> p = new ArrayList<>(currentPath); p.addAll(split(path)); return List.copyOf(p); }
  private Builder clearContext() { comment = new String[0]; translationKey = null; return this; }
  public ModConfigSpec build() {
   if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() calls, still at " + currentPath);
   ModConfigSpec built = new ModConfigSpec(spec, values, Map.copyOf(levelComments), Map.copyOf(levelTranslationKeys));
   for (ConfigValue<?> v : allValues) v.spec = built;
   return built;
  }
  private static List<String> split(String path) { return Arrays.asList(path.split("\\.")); }
 }
 public static class Range<V extends Comparable<? super V>> implements Predicate<Object> {
  private final Class<? extends V> clazz;
  private final V min, max;
  Range(Class<V> clazz, V min, V max) { this.clazz = clazz; this.min = min; this.max = max; }
  @Override public boolean test(Object t) { return clazz.isInstance(t) && clazz.cast(t).compareTo(min) >= 0 && clazz.cast(t).compareTo(max) <= 0; }
  Object correct(Object value, Object def) { Object v = coerce(clazz, value); if (!clazz.isInstance(v)) return def; V c = clazz.cast(v); return c.compareTo(min) < 0 ? min : c.compareTo(max) > 0 ? max : c; }
  @Override public String toString() { return clazz == Integer.class && max.equals(Integer.MAX_VALUE) ? "> " + min : clazz == Integer.class && min.equals(Integer.MIN_VALUE) ? "< " + max : min + " ~ " + max; }
 }
 static Object coerce(Class<?> clazz, Object value) {
  if (value instanceof Number n && !clazz.isInstance(value)) {
   if (clazz == Integer.class && n.longValue() == n.intValue() && n.doubleValue() == n.longValue()) return n.intValue();
   if (clazz == Long.class && n.doubleValue() == n.longValue()) return n.longValue();
   if (clazz == Double.class) return n.doubleValue();
  }
  return value;
 }
 public static class ValueSpec {
  private final String comment, langKey;
  private final Supplier<?> supplier;
  private final Predicate<Object> validator;
  final Predicate<Object> element;
  private final Range<?> range;
  private final Class<?> clazz;
  ValueSpec(String comment, String langKey, Supplier<?> supplier, Predicate<Object> validator, Predicate<Object> element, Range<?> range, Class<?> clazz) { this.comment = comment; this.langKey = langKey; this.supplier = supplier; this.validator = validator; this.element = element; this.range = range; this.clazz = clazz; }
  public String getComment() { return comment; }
  public String getTranslationKey() { return langKey; }
  @SuppressWarnings("unchecked") public <V extends Comparable<? super V>> Range<V> getRange() { return (Range<V>) range; }
  public Object getDefault() { return supplier.get(); }
  public boolean test(Object value) { return validator.test(value); }
  public Object correct(Object value) {
   if (range != null) return range.correct(value, getDefault());
   if (element != null) return value instanceof List<?> l ? l.stream().filter(element).collect(Collectors.toList()) : getDefault();
   Object c = coerce(clazz, value);
   return validator.test(c) ? c : getDefault();
  }
 }
 public static class ListValueSpec extends ValueSpec {
  /**
   * This stub drops the new-element supplier, unlike NeoForge, whose list spec keeps it for adding
   * entries.
   */
  ListValueSpec(String comment, String langKey, Supplier<?> supplier, Predicate<Object> validator, Predicate<Object> element, Supplier<?> newElement) { super(comment, langKey, supplier, validator, element, null, List.class); }
 }
 public static class ConfigValue<T> implements Supplier<T> {
  final List<String> path;
  final Supplier<T> defaultSupplier;
  ModConfigSpec spec;
  ConfigValue(List<String> path, Supplier<T> defaultSupplier) { this.path = path; this.defaultSupplier = defaultSupplier; }
  @Override public T get() { return getRaw(); }
  /**
   * Before a config is loaded, this stub returns the default value, unlike NeoForge, which throws
   * an IllegalStateException.
   */
  public T getRaw() { CommentedConfig data = spec == null ? null : spec.data(); return data == null ? getDefault() : convert(data.get(path)); }
  @SuppressWarnings("unchecked") T convert(Object raw) { return raw == null ? getDefault() : (T) raw; }
  public T getDefault() { return defaultSupplier.get(); }
  public void set(T value) {
   CommentedConfig data = spec == null ? null : spec.data();
   if (data != null) data.set(path, value instanceof Enum<?> e ? e.name() : Objects.requireNonNull(value, "Config value can not be null"));
  }
  public void save() { spec.save(); }
 }
 public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
  BooleanValue(List<String> path, Supplier<Boolean> def) { super(path, def); }
  @Override Boolean convert(Object raw) { return raw instanceof Boolean b ? b : raw instanceof String s ? Boolean.parseBoolean(s) : getDefault(); }
  @Override public boolean getAsBoolean() { return get(); }
 }
 public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
  IntValue(List<String> path, Supplier<Integer> def) { super(path, def); }
  @Override Integer convert(Object raw) { return raw instanceof Number n ? n.intValue() : getDefault(); }
  @Override public int getAsInt() { return get(); }
 }
 public static class LongValue extends ConfigValue<Long> {
  LongValue(List<String> path, Supplier<Long> def) { super(path, def); }
 }
 public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
  DoubleValue(List<String> path, Supplier<Double> def) { super(path, def); }
  @Override Double convert(Object raw) { return raw instanceof Number n ? n.doubleValue() : getDefault(); }
  @Override public double getAsDouble() { return get(); }
 }
 public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
  private final Class<T> clazz;
  EnumValue(List<String> path, Supplier<T> def, Class<T> clazz) { super(path, def); this.clazz = clazz; }
  static <V extends Enum<V>> V parse(Class<V> clazz, Object raw) {
   if (clazz.isInstance(raw)) return clazz.cast(raw);
   if (raw instanceof String s) for (V v : clazz.getEnumConstants()) if (v.name().equalsIgnoreCase(s.trim())) return v;
   return null;
  }
  @Override T convert(Object raw) { T v = parse(clazz, raw); return v == null ? getDefault() : v; }
 }
}
