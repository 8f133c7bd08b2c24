// Stand-in for NeoForge 21.1 (ModConfigSpec): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModConfigSpec implements IConfigSpec {
    private final Map<List<String>, String> levelComments;
    private final Map<List<String>, String> levelTranslationKeys;
    private final UnmodifiableConfig spec;
    private final UnmodifiableConfig values;
    private ModConfig loadedConfig;

    private ModConfigSpec(UnmodifiableConfig spec, UnmodifiableConfig values, Map<List<String>, String> levelComments,
            Map<List<String>, String> levelTranslationKeys) {
        this.spec = spec;
        this.values = values;
        this.levelComments = levelComments;
        this.levelTranslationKeys = levelTranslationKeys;
    }

    static Config newConfig() {
        return Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
    }

    public UnmodifiableConfig getSpec() { return spec; }
    public UnmodifiableConfig getValues() { return values; }
    public boolean isLoaded() { return loadedConfig != null; }
    public String getLevelComment(List<String> path) { return levelComments.get(path); }
    public String getLevelTranslationKey(List<String> path) { return levelTranslationKeys.get(path); }

    CommentedConfig data() { return loadedConfig == null ? null : loadedConfig.getLoadedConfig(); }

    @Override
    public boolean isEmpty() { return spec.isEmpty(); }

    @Override
    public void acceptConfig(ModConfig config) {
        this.loadedConfig = config;
        forEachValue(values, ConfigValue::clearCache);
    }

    // Writes the loaded config to its file (no-op before the config is loaded).
    public void save() {
        if (loadedConfig != null) loadedConfig.save();
    }

    public void afterReload() { forEachValue(values, ConfigValue::clearCache); }

    private static void forEachValue(UnmodifiableConfig cfg, java.util.function.Consumer<ConfigValue<?>> action) {
        for (Object o : cfg.valueMap().values()) {
            if (o instanceof UnmodifiableConfig sub) forEachValue(sub, action);
            else if (o instanceof ConfigValue<?> v) action.accept(v);
        }
    }

    @Override
    public boolean isCorrect(UnmodifiableCommentedConfig config) { return isCorrect(spec, config); }

    private boolean isCorrect(UnmodifiableConfig specLevel, UnmodifiableConfig cfg) {
        Map<String, Object> have = cfg.valueMap();
        if (!have.keySet().equals(specLevel.valueMap().keySet())) return false;
        for (Map.Entry<String, Object> e : specLevel.valueMap().entrySet()) {
            Object cur = have.get(e.getKey());
            if (e.getValue() instanceof UnmodifiableConfig sub) {
                if (!(cur instanceof UnmodifiableConfig c) || !isCorrect(sub, c)) return false;
            } else if (!((ValueSpec) e.getValue()).test(cur)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void correct(CommentedConfig config) { correct(spec, config, new ArrayList<>()); }

    private void correct(UnmodifiableConfig specLevel, CommentedConfig cfg, List<String> parent) {
        for (Map.Entry<String, Object> e : specLevel.valueMap().entrySet()) {
            List<String> key = List.of(e.getKey());
            List<String> path = new ArrayList<>(parent);
            path.add(e.getKey());
            Object cur = cfg.valueMap().get(e.getKey());
            if (e.getValue() instanceof UnmodifiableConfig sub) {
                CommentedConfig c;
                if (cur instanceof CommentedConfig existing) {
                    c = existing;
                } else {
                    c = cfg.createSubConfig();
                    cfg.set(key, c);
                }
                correct(sub, c, path);
                String comment = levelComments.get(path);
                if (comment != null) cfg.setComment(key, comment);
            } else {
                ValueSpec vs = (ValueSpec) e.getValue();
                if (!vs.test(cur)) cfg.set(key, vs.correct(cur));
                if (vs.getComment() != null) cfg.setComment(key, vs.getComment());
            }
        }
        cfg.valueMap().keySet().removeIf(k -> !specLevel.valueMap().containsKey(k));
    }

    public enum RestartType { NONE, WORLD, GAME }

    public static class Builder {
        private final Config spec = newConfig();
        private final Config values = newConfig();
        private final List<String> currentPath = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new HashMap<>();
        private final Map<List<String>, String> levelTranslationKeys = new HashMap<>();
        private final List<ConfigValue<?>> allValues = new ArrayList<>();
        private String[] comment = new String[0];
        private String translationKey;
        private RestartType restart = RestartType.NONE;

        public Builder comment(String comment) { this.comment = new String[] { comment }; return this; }
        public Builder comment(String... comment) { this.comment = comment; return this; }
        public Builder translation(String translationKey) { this.translationKey = translationKey; return this; }
        public Builder worldRestart() { this.restart = RestartType.WORLD; return this; }
        public Builder gameRestart() { this.restart = RestartType.GAME; return this; }

        public Builder push(String path) { return push(split(path)); }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            List<String> key = List.copyOf(currentPath);
            if (comment.length > 0) levelComments.put(key, String.join("\n", comment));
            if (translationKey != null) levelTranslationKeys.put(key, translationKey);
            if (spec.get(key) == null) {
                spec.set(key, newConfig());
                values.set(key, newConfig());
            }
            clearContext();
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) { return define(split(path), defaultValue); }

        public <T> ConfigValue<T> define(List<String> path, T defaultValue) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            Class<?> clazz = defaultValue.getClass();
            return define(path, () -> defaultValue, o -> o != null && clazz.isAssignableFrom(o.getClass()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            return define(split(path), () -> defaultValue, validator);
        }

        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return define(split(path), defaultSupplier, validator);
        }

        public <T> ConfigValue<T> define(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return add(new ConfigValue<>(this, full(path), defaultSupplier), new ValueSpec(defaultSupplier, validator, this, null, Object.class));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(this, full(split(path)), () -> defaultValue),
                    new ValueSpec(() -> defaultValue, o -> o instanceof Boolean || o instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")), this, null, Boolean.class));
        }

        public BooleanValue define(String path, Supplier<Boolean> defaultSupplier) {
            return add(new BooleanValue(this, full(split(path)), defaultSupplier),
                    new ValueSpec(defaultSupplier, o -> o instanceof Boolean, this, null, Boolean.class));
        }

        public <T> ConfigValue<T> defineInList(String path, T defaultValue, Collection<? extends T> acceptableValues) {
            return define(path, defaultValue, acceptableValues::contains);
        }

        public <V extends Comparable<? super V>> ConfigValue<V> defineInRange(String path, V defaultValue, V min, V max, Class<V> clazz) {
            Range<V> range = new Range<>(clazz, min, max);
            return add(new ConfigValue<>(this, full(split(path)), () -> defaultValue), new ValueSpec(() -> defaultValue, range::test, this, range, clazz));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(Integer.class, min, max);
            return add(new IntValue(this, full(split(path)), () -> defaultValue), new ValueSpec(() -> defaultValue, range::test, this, range, Integer.class));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            Range<Long> range = new Range<>(Long.class, min, max);
            return add(new LongValue(this, full(split(path)), () -> defaultValue), new ValueSpec(() -> defaultValue, range::test, this, range, Long.class));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(Double.class, min, max);
            return add(new DoubleValue(this, full(split(path)), () -> defaultValue), new ValueSpec(() -> defaultValue, range::test, this, range, Double.class));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return defineEnum(path, defaultValue, defaultValue.getDeclaringClass().getEnumConstants());
        }

        @SafeVarargs
        public final <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, V... acceptableValues) {
            return defineEnum(path, defaultValue, Arrays.asList(acceptableValues));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, Collection<V> acceptableValues) {
            Class<V> clazz = defaultValue.getDeclaringClass();
            String allowed = acceptableValues.stream().map(Enum::name).collect(Collectors.joining(", "));
            String[] c = Arrays.copyOf(comment, comment.length + 1);
            c[comment.length] = "Allowed Values: " + allowed;
            comment = c;
            Predicate<Object> ok = o -> {
                V v = EnumValue.parse(clazz, o);
                return v != null && acceptableValues.contains(v) && !(o instanceof Enum<?>);
            };
            return add(new EnumValue<>(this, full(split(path)), () -> defaultValue, clazz),
                    new ValueSpec(defaultValue::name, ok, this, null, clazz));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, () -> defaultValue, null, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return defineList(path, () -> defaultValue, newElementSupplier, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, () -> defaultValue, null, elementValidator, true);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return defineList(path, () -> defaultValue, newElementSupplier, elementValidator, true);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, Supplier<List<? extends T>> defaultSupplier, Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return defineList(path, defaultSupplier, newElementSupplier, elementValidator, true);
        }

        private <T> ConfigValue<List<? extends T>> defineList(String path, Supplier<List<? extends T>> defaultSupplier, Supplier<T> newElementSupplier,
                Predicate<Object> elementValidator, boolean allowEmpty) {
            Predicate<Object> ok = o -> o instanceof List<?> l && (allowEmpty || !l.isEmpty()) && l.stream().allMatch(elementValidator);
            ValueSpec vs = new ValueSpec(defaultSupplier, ok, this, null, List.class) {
                @Override
                public Object correct(Object value) {
                    if (!(value instanceof List<?> l)) return getDefault();
                    List<Object> kept = new ArrayList<>();
                    for (Object x : l) if (elementValidator.test(x)) kept.add(x);
                    return !allowEmpty && kept.isEmpty() ? getDefault() : kept;
                }
            };
            vs.newElement = newElementSupplier;
            vs.elementValidator = elementValidator;
            return add(new ConfigValue<>(this, full(split(path)), defaultSupplier), vs);
        }

        private <V extends ConfigValue<?>> V add(V value, ValueSpec valueSpec) {
            if (spec.contains(value.path)) throw new IllegalArgumentException("Config value " + String.join(".", value.path) + " is defined twice");
            valueSpec.restart = restart;
            spec.set(value.path, valueSpec);
            values.set(value.path, value);
            allValues.add(value);
            clearContext();
            return value;
        }

        private List<String> full(List<String> path) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(path);
            return List.copyOf(p);
        }

        private void clearContext() {
            comment = new String[0];
            translationKey = null;
            restart = RestartType.NONE;
        }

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
        private final V min;
        private final V max;

        Range(Class<V> clazz, V min, V max) {
            if (min.compareTo(max) > 0) throw new IllegalArgumentException("Range min must be less than max.");
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        public Class<? extends V> getClazz() { return clazz; }
        public V getMin() { return min; }
        public V getMax() { return max; }

        @Override
        public boolean test(Object t) {
            if (!clazz.isInstance(t)) return false;
            V c = clazz.cast(t);
            return c.compareTo(min) >= 0 && c.compareTo(max) <= 0;
        }

        public Object correct(Object value, Object def) {
            Object v = coerce(clazz, value);
            if (!clazz.isInstance(v)) return def;
            V c = clazz.cast(v);
            return c.compareTo(min) < 0 ? min : c.compareTo(max) > 0 ? max : c;
        }

        @Override
        public String toString() {
            if (clazz == Integer.class) {
                if (max.equals(Integer.MAX_VALUE)) return "> " + min;
                if (min.equals(Integer.MIN_VALUE)) return "< " + max;
            }
            return min + " ~ " + max;
        }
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
        private final String comment;
        private final String langKey;
        private final Range<?> range;
        private final Class<?> clazz;
        private final Supplier<?> supplier;
        private final Predicate<Object> validator;
        RestartType restart = RestartType.NONE;
        Supplier<?> newElement;
        Predicate<Object> elementValidator;

        private ValueSpec(Supplier<?> supplier, Predicate<Object> validator, Builder context, Range<?> range, Class<?> clazz) {
            String c = context.comment.length == 0 ? null : String.join("\n", context.comment);
            if (range != null) c = (c == null ? "" : c + "\n") + "Range: " + range;
            this.comment = c;
            this.langKey = context.translationKey;
            this.range = range;
            this.clazz = clazz;
            this.supplier = supplier;
            this.validator = validator;
        }

        public String getComment() { return comment; }
        public String getTranslationKey() { return langKey; }
        @SuppressWarnings("unchecked")
        public <V extends Comparable<? super V>> Range<V> getRange() { return (Range<V>) range; }
        public Class<?> getClazz() { return clazz; }
        public boolean needsWorldRestart() { return restart == RestartType.WORLD; }
        public RestartType restartType() { return restart; }
        public Object getDefault() { return supplier.get(); }
        public Supplier<?> getNewElementSupplier() { return newElement; }

        public boolean test(Object value) { return validator.test(value); }

        public boolean testElement(Object value) { return elementValidator != null && elementValidator.test(value); }

        public Object correct(Object value) {
            if (range != null) return range.correct(value, getDefault());
            Object c = coerce(clazz, value);
            return validator.test(c) ? c : getDefault();
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Builder parent;
        final List<String> path;
        private final Supplier<T> defaultSupplier;
        ModConfigSpec spec;
        private T cachedValue;

        ConfigValue(Builder parent, List<String> path, Supplier<T> defaultSupplier) {
            this.parent = parent;
            this.path = path;
            this.defaultSupplier = defaultSupplier;
        }

        public List<String> getPath() { return new ArrayList<>(path); }

        @Override
        public T get() {
            if (cachedValue == null) {
                CommentedConfig data = spec == null ? null : spec.data();
                cachedValue = data == null ? getDefault() : getRaw(data, path, defaultSupplier);
            }
            return cachedValue;
        }

        public T getRaw() {
            CommentedConfig data = spec == null ? null : spec.data();
            return data == null ? getDefault() : getRaw(data, path, defaultSupplier);
        }

        @SuppressWarnings("unchecked")
        protected T getRaw(Config config, List<String> path, Supplier<T> defaultSupplier) {
            Object raw = config.get(path);
            return raw == null ? defaultSupplier.get() : (T) raw;
        }

        public T getDefault() { return defaultSupplier.get(); }

        public ModConfigSpec.ValueSpec getSpec() {
            return spec == null ? null : (ValueSpec) spec.getSpec().get(path);
        }

        public void set(T value) {
            Objects.requireNonNull(value, "Config value can not be null");
            CommentedConfig data = spec == null ? null : spec.data();
            if (data != null) data.set(path, toStored(value));
            cachedValue = value;
        }

        protected Object toStored(T value) { return value; }

        public void save() {
            if (spec == null) throw new IllegalStateException("Cannot save config value without assigned Config object present");
            spec.save();
        }

        public void clearCache() { cachedValue = null; }

        @Override
        public String toString() { return String.join(".", path) + "=" + get(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements java.util.function.BooleanSupplier {
        BooleanValue(Builder parent, List<String> path, Supplier<Boolean> defaultSupplier) { super(parent, path, defaultSupplier); }

        @Override
        protected Boolean getRaw(Config config, List<String> path, Supplier<Boolean> defaultSupplier) {
            Object raw = config.get(path);
            if (raw instanceof Boolean b) return b;
            if (raw instanceof String s) return Boolean.parseBoolean(s);
            return defaultSupplier.get();
        }

        @Override
        public boolean getAsBoolean() { return get(); }

        public boolean isTrue() { return get(); }

        public boolean isFalse() { return !get(); }
    }

    public static class IntValue extends ConfigValue<Integer> implements java.util.function.IntSupplier {
        IntValue(Builder parent, List<String> path, Supplier<Integer> defaultSupplier) { super(parent, path, defaultSupplier); }

        @Override
        protected Integer getRaw(Config config, List<String> path, Supplier<Integer> defaultSupplier) {
            return config.get(path) instanceof Number n ? n.intValue() : defaultSupplier.get();
        }

        @Override
        public int getAsInt() { return get(); }
    }

    public static class LongValue extends ConfigValue<Long> implements java.util.function.LongSupplier {
        LongValue(Builder parent, List<String> path, Supplier<Long> defaultSupplier) { super(parent, path, defaultSupplier); }

        @Override
        protected Long getRaw(Config config, List<String> path, Supplier<Long> defaultSupplier) {
            return config.get(path) instanceof Number n ? n.longValue() : defaultSupplier.get();
        }

        @Override
        public long getAsLong() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> implements java.util.function.DoubleSupplier {
        DoubleValue(Builder parent, List<String> path, Supplier<Double> defaultSupplier) { super(parent, path, defaultSupplier); }

        @Override
        protected Double getRaw(Config config, List<String> path, Supplier<Double> defaultSupplier) {
            return config.get(path) instanceof Number n ? n.doubleValue() : defaultSupplier.get();
        }

        @Override
        public double getAsDouble() { return get(); }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> clazz;

        EnumValue(Builder parent, List<String> path, Supplier<T> defaultSupplier, Class<T> clazz) {
            super(parent, path, defaultSupplier);
            this.clazz = clazz;
        }

        static <V extends Enum<V>> V parse(Class<V> clazz, Object raw) {
            if (clazz.isInstance(raw)) return clazz.cast(raw);
            if (raw instanceof String s) {
                for (V v : clazz.getEnumConstants()) if (v.name().equalsIgnoreCase(s.trim())) return v;
            }
            return null;
        }

        @Override
        protected T getRaw(Config config, List<String> path, Supplier<T> defaultSupplier) {
            T v = parse(clazz, config.get(path));
            return v == null ? defaultSupplier.get() : v;
        }

        @Override
        protected Object toStored(T value) { return value.name(); }
    }
}
