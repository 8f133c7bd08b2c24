// Stand-in for NeoForge 21.1 (RegisterMenuScreensEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.client.event;
import java.util.Map;import net.minecraft.client.gui.screens.*;import net.minecraft.client.gui.screens.inventory.MenuAccess;import net.minecraft.world.inventory.*;import net.neoforged.bus.api.Event;import net.neoforged.fml.event.IModBusEvent;
public class RegisterMenuScreensEvent extends Event implements IModBusEvent {
 private final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens;
 public RegisterMenuScreensEvent(Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens) { this.screens = screens; }
 public <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> menuType, MenuScreens.ScreenConstructor<M, U> constructor) {
  if (screens.putIfAbsent(menuType, constructor) != null) throw new IllegalStateException("Duplicate attempt to register a screen: " + menuType);
 }
}
