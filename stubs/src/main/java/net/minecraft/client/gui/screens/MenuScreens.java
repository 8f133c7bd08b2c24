// Stand-in for Minecraft 1.21.1 (MenuScreens): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.screens;
import java.util.*;import net.minecraft.client.gui.screens.inventory.MenuAccess;import net.minecraft.network.chat.Component;import net.minecraft.world.entity.player.Inventory;import net.minecraft.world.inventory.*;import net.neoforged.fml.ModLoader;import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
public class MenuScreens {
 private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();
 @SuppressWarnings("unchecked") public static <T extends AbstractContainerMenu> Optional<ScreenConstructor<T, ?>> getScreenFactory(MenuType<T> type) { return Optional.ofNullable((ScreenConstructor<T, ?>) SCREENS.get(type)); }
 public static void init() { SCREENS.clear(); ModLoader.postEvent(new RegisterMenuScreensEvent(SCREENS)); }
 public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
  U create(T menu, Inventory inventory, Component title);
 }
}
