// Stand-in for Minecraft 1.21.1 (CreativeModeTab): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;
import java.util.function.*;import net.minecraft.core.*;import net.minecraft.network.chat.*;import net.minecraft.world.flag.*;import net.minecraft.world.level.*;
/**
 * The icon and displayItems methods discard their arguments, so a built tab keeps only its title;
 * the game's tab keeps both.
 */
public class CreativeModeTab {
 private final Component displayName;
 CreativeModeTab(Builder b) { displayName = b.displayName; }
 public static Builder builder() { return new Builder(); }
 public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {}
 @FunctionalInterface public interface DisplayItemsGenerator { void accept(ItemDisplayParameters params, Output output); }
 public enum TabVisibility { PARENT_AND_SEARCH_TABS }
 @FunctionalInterface public interface Output {
  void accept(ItemStack stack, TabVisibility visibility);
  default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
  default void accept(ItemLike item) { accept(new ItemStack(item)); }
 }
 public static class Builder {
  private Component displayName = Component.empty();
  public Builder title(Component c) { displayName = c; return this; }
  public Builder icon(Supplier<ItemStack> s) { return this; }
  public Builder displayItems(DisplayItemsGenerator g) { return this; }
  public CreativeModeTab build() { return new CreativeModeTab(this); }
 }
}
