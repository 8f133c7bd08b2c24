// Stand-in for NeoForge 21.1 (IContainerFactory): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.network;
import net.minecraft.network.*;import net.minecraft.world.entity.player.*;import net.minecraft.world.inventory.*;
public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
 T create(int windowId, Inventory inv, RegistryFriendlyByteBuf data);
 @Override default T create(int windowId, Inventory inv) { return create(windowId, inv, null); }
}
