// Stand-in for Minecraft 1.21.1 (ItemStack): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
import java.util.*;import net.minecraft.core.*;import net.minecraft.core.component.*;import net.minecraft.core.registries.*;import net.minecraft.nbt.*;import net.minecraft.network.*;import net.minecraft.network.chat.*;import net.minecraft.network.codec.*;import net.minecraft.resources.*;import net.minecraft.tags.*;import net.minecraft.world.entity.*;import net.minecraft.world.entity.ai.attributes.*;import net.minecraft.world.item.component.*;import net.minecraft.world.level.*;
/**
 * Holds an item, a count and a mutable component map that starts as a copy of the item's defaults.
 * Its network codecs send the stack as an NBT compound made by save, unlike the game's, which
 * write the count, item and component patch directly. The save and parse methods follow the game's
 * id, count and components layout, with a "!" key for a removed default, but only custom data,
 * text components, lore, integer and boolean values are written, wrapped in ways the game's codecs
 * do not use. Other changed components are dropped, and unknown component keys are skipped when
 * parsing.
 */
public final class ItemStack {
 public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new LinkedHashMap<>());
 public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((b, s) -> b.writeNbt(s.isEmpty() ? new CompoundTag() : s.save(b.registryAccess())), b -> parseOptional(b.registryAccess(), b.readNbt())), STREAM_CODEC = OPTIONAL_STREAM_CODEC;
 private final Item item;
 private int count;
 private final Map<DataComponentType<?>, Object> components;
 private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) { this.item = item; this.count = count; this.components = components; }
 public ItemStack(ItemLike item) { this(item, 1); }
 public ItemStack(ItemLike item, int count) { this(item == null ? null : item.asItem(), count, item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(item.asItem().components)); }
 public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
 public Item getItem() { return isEmpty() ? Items.AIR : item; }
 public int getCount() { return isEmpty() ? 0 : count; }
 public void setCount(int n) { if (this != EMPTY) count = n; }
 public void grow(int n) { setCount(count + n); }
 public void shrink(int n) { grow(-n); }
 public ItemStack split(int n) { int k = Math.min(n, getCount()); ItemStack out = copyWithCount(k); shrink(k); return out; }
 public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(components)); }
 public ItemStack copyWithCount(int n) { if (isEmpty()) return EMPTY; ItemStack c = copy(); c.setCount(n); return c; }
 public ItemStack copyAndClear() { if (isEmpty()) return EMPTY; ItemStack c = copy(); setCount(0); return c; }
 public boolean is(Item other) { return getItem() == other; }
 public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
 @SuppressWarnings("unchecked") public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
 public <T> T getOrDefault(DataComponentType<? extends T> type, T def) { T v = get(type); return v != null ? v : def; }
 @SuppressWarnings("unchecked") public <T> T set(DataComponentType<? super T> type, T value) { return this == EMPTY ? null : (T) (value == null ? components.remove(type) : components.put(type, value)); }
 public void forEachModifier(EquipmentSlot slot, java.util.function.BiConsumer<Holder<Attribute>, AttributeModifier> action) { getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, getItem().getDefaultAttributeModifiers()).forEach(slot, action); }
 public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
 public boolean isStackable() { return getMaxStackSize() > 1; }
 public void inventoryTick(Level level, Entity entity, int slot, boolean selected) { if (!isEmpty()) item.inventoryTick(this, level, entity, slot, selected); }
 public Component getHoverName() { Component c = get(DataComponents.CUSTOM_NAME); if (c == null) c = get(DataComponents.ITEM_NAME); return c != null ? c : getItem().getName(this); }
 public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }
 public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
 public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components)); }
 public Tag save(HolderLookup.Provider registries, Tag prefix) {
  if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
  CompoundTag t = prefix instanceof CompoundTag c ? c : new CompoundTag(), comps = new CompoundTag();
  t.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
  t.putInt("count", count);
  components.forEach((type, v) -> {
   ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
   Tag vt = Objects.equals(item.components.get(type), v) ? null : componentToTag(v);
   if (key != null && vt != null) comps.put(key.toString(), vt);
  });
  for (DataComponentType<?> type : item.components.keySet())
   if (!components.containsKey(type)) comps.put("!" + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type), new CompoundTag());
  if (!comps.isEmpty()) t.put("components", comps);
  return t;
 }
 public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }
 public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
  if (!(tag instanceof CompoundTag t) || !t.contains("id")) return Optional.empty();
  ResourceLocation id = ResourceLocation.tryParse(t.getString("id"));
  Item item = id == null || !BuiltInRegistries.ITEM.containsKey(id) ? null : BuiltInRegistries.ITEM.get(id);
  if (item == null || item == Items.AIR) return Optional.empty();
  ItemStack s = new ItemStack(item, t.contains("count") ? t.getInt("count") : 1);
  CompoundTag comps = t.getCompound("components");
  for (String key : comps.getAllKeys()) {
   boolean removed = key.startsWith("!");
   ResourceLocation rl = ResourceLocation.tryParse(removed ? key.substring(1) : key);
   DataComponentType<?> type = rl == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(rl);
   Object v = type == null || removed ? null : componentFromTag(type, comps.get(key));
   if (removed && type != null) s.components.remove(type);
   if (v != null) s.components.put(type, v);
  }
  return Optional.of(s);
 }
 public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) { return tag == null || tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY); }
 private static Tag componentToTag(Object v) {
  CompoundTag c = new CompoundTag();
  if (v instanceof CustomData d) c.put("custom", d.copyTag());
  else if (v instanceof Component comp) c.put("component", ComponentSerialization.toTag(comp));
  else if (v instanceof ItemLore lore) { ListTag l = new ListTag(); for (Component x : lore.lines()) l.add(ComponentSerialization.toTag(x)); return l; }
  else if (v instanceof Integer i) return IntTag.valueOf(i);
  else if (v instanceof Boolean b) return ByteTag.valueOf(b);
  else return null;
  return c;
 }
 private static Object componentFromTag(DataComponentType<?> type, Tag t) {
  if (t instanceof CompoundTag c && c.contains("custom")) return CustomData.of(c.getCompound("custom"));
  if (t instanceof CompoundTag c && c.contains("component")) return ComponentSerialization.fromTag(c.getCompound("component"));
  if (t instanceof ListTag l) { List<Component> lines = new ArrayList<>(); for (int i = 0; i < l.size(); i++) lines.add(ComponentSerialization.fromTag(l.getCompound(i))); return new ItemLore(lines); }
  if (t instanceof ByteTag b && type == DataComponents.ENCHANTMENT_GLINT_OVERRIDE) return b.getAsByte() != 0;
  return t instanceof NumericTag n ? n.getAsInt() : null;
 }
 @Override public String toString() { return getCount() + " " + getItem(); }
}
