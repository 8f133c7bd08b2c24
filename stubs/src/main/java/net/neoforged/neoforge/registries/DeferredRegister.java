// Stand-in for NeoForge 21.1 (DeferredRegister): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.registries;
import java.util.*;import java.util.function.*;import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.resources.*;import net.minecraft.world.item.*;import net.minecraft.world.level.block.*;import net.neoforged.bus.api.*;
public class DeferredRegister<T> {
 private final ResourceKey<? extends Registry<T>> registryKey;
 private final String namespace;
 private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
 private boolean seenRegisterEvent;
 public static <R> DeferredRegister<R> create(Registry<R> registry, String namespace) { return new DeferredRegister<>(registry.key(), namespace); }
 public static <R> DeferredRegister<R> create(ResourceKey<? extends Registry<R>> key, String namespace) { return new DeferredRegister<>(key, namespace); }
 public static Items createItems(String modid) { return new Items(modid); }
 public static Blocks createBlocks(String modid) { return new Blocks(modid); }
 protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) { this.registryKey = registryKey; this.namespace = namespace; }
 /**
  * Only the Supplier form exists here; NeoForge also takes a function of the entry's
  * ResourceLocation.
  */
 public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
  if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
  DeferredHolder<T, I> ret = createHolder(ResourceKey.create(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name)));
  if (entries.putIfAbsent(ret, sup) != null) throw new IllegalArgumentException("Duplicate registration " + name);
  return ret;
 }
 protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<T> key) { return DeferredHolder.create(key); }
 public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, this::addEntries); }
 public Collection<DeferredHolder<T, ? extends T>> getEntries() { return Collections.unmodifiableSet(entries.keySet()); }
 @SuppressWarnings("unchecked")
 private void addEntries(RegisterEvent event) {
  if (!event.getRegistryKey().equals(registryKey)) return;
  seenRegisterEvent = true;
  for (Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
   Registry.register((Registry<T>) event.getRegistry(), e.getKey().getId(), Objects.requireNonNull(e.getValue().get(), "Supplier for " + e.getKey().getId() + " returned null"));
   e.getKey().bind(true);
  }
 }
 public static class Items extends DeferredRegister<Item> {
  protected Items(String namespace) { super(Registries.ITEM, namespace); }
  @Override public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> sup) { return (DeferredItem<I>) super.register(name, sup); }
  public DeferredItem<Item> registerSimpleItem(String name, Item.Properties props) { return register(name, () -> new Item(props)); }
  public DeferredItem<BlockItem> registerSimpleBlockItem(String name, Supplier<? extends Block> block) { return register(name, () -> new BlockItem(block.get(), new Item.Properties())); }
  @Override protected <I extends Item> DeferredItem<I> createHolder(ResourceKey<Item> key) { return new DeferredItem<>(key); }
 }
 /**
  * Only register exists here; NeoForge's Blocks also offers helpers such as registerSimpleBlock
  * and registerBlock.
  */
 public static class Blocks extends DeferredRegister<Block> {
  protected Blocks(String namespace) { super(Registries.BLOCK, namespace); }
  @Override public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> sup) { return (DeferredBlock<B>) super.register(name, sup); }
  @Override protected <B extends Block> DeferredBlock<B> createHolder(ResourceKey<Block> key) { return new DeferredBlock<>(key); }
 }
}
