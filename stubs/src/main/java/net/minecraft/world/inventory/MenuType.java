// Stand-in for Minecraft 1.21.1 (MenuType, with the NeoForge IMenuTypeExtension patch): plain in-memory version for the spore_ai host.
package net.minecraft.world.inventory;
import net.minecraft.network.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.flag.*;import net.neoforged.neoforge.common.extensions.*;import net.neoforged.neoforge.network.*;
/**
 * The required feature flags passed to the constructor are dropped in this stub, whereas the
 * game's MenuType keeps them.
 */
public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
 private final MenuSupplier<T> constructor;
 public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) { this.constructor = constructor; }
 public T create(int containerId, Inventory playerInventory) { return constructor.create(containerId, playerInventory); }
 public T create(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) { return constructor instanceof IContainerFactory<T> f ? f.create(containerId, playerInventory, extraData) : create(containerId, playerInventory); }
 @FunctionalInterface public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int containerId, Inventory playerInventory); }
}
