// Stand-in for Minecraft 1.21.1 (DataComponentType): plain in-memory version for the spore_ai host.
package net.minecraft.core.component;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        private boolean persistent = true;
        public Builder<T> persistent(Object codec) { persistent = codec != null; return this; }
        public Builder<T> networkSynchronized(Object streamCodec) { return this; }
        public Builder<T> cacheEncoding() { return this; }
        public DataComponentType<T> build() { return new Simple<>(persistent); }
    }

    class Simple<T> implements DataComponentType<T> {
        private final boolean persistent;
        public Simple(boolean persistent) { this.persistent = persistent; }
        public boolean isTransient() { return !persistent; }
        @Override public String toString() { var k = net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this); return k == null ? "unregistered component" : k.toString(); }
    }
}
