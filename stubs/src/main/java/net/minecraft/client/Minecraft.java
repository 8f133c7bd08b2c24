// Stand-in for Minecraft 1.21.1 (Minecraft): plain in-memory version for the spore_ai host.
package net.minecraft.client;
import com.mojang.blaze3d.platform.*;import java.awt.image.BufferedImage;import java.io.*;import java.util.*;import java.util.concurrent.ConcurrentLinkedQueue;import javax.imageio.ImageIO;import net.minecraft.client.gui.*;import net.minecraft.client.gui.screens.*;import net.minecraft.client.multiplayer.*;import net.minecraft.client.particle.ParticleEngine;import net.minecraft.client.player.LocalPlayer;import net.minecraft.client.renderer.*;import net.minecraft.client.renderer.entity.EntityRenderDispatcher;import net.minecraft.client.resources.language.LanguageManager;import net.minecraft.network.RegistryFriendlyByteBuf;import net.minecraft.network.chat.Component;import net.minecraft.server.level.ServerPlayer;import net.minecraft.world.entity.Entity;import net.minecraft.world.inventory.*;import net.minecraft.world.item.ItemStack;import net.minecraft.world.phys.*;import net.neoforged.fml.ModLoader;import net.neoforged.fml.loading.FMLPaths;import net.neoforged.neoforge.client.event.*;import net.neoforged.neoforge.common.NeoForge;import static org.lwjgl.glfw.GLFW.*;
/**
 * Drives a client around one ServerPlayer: login builds level, player and game mode and routes the
 * server's menu-open calls into the task queue, which tick drains first. Unlike Minecraft, pick
 * sets hitResult only to the nearest entity within 3 blocks of the eye, never to a block, and
 * leaves it null otherwise. renderFrame paints a flat sky and ground, crosshair, hotbar and health
 * line into an image instead of the world. Keys, text, clicks and scrolls are fed in by name or
 * coordinates, and screenshots save that image as PNG.
 */
public class Minecraft {
 private static Minecraft instance;
 public final File gameDirectory;
 public final Options options = new Options();
 public final Font font = new Font();
 public final GameRenderer gameRenderer = new GameRenderer();
 public final ParticleEngine particleEngine = new ParticleEngine();
 public LocalPlayer player;
 public ClientLevel level;
 public Screen screen;
 public HitResult hitResult;
 public MultiPlayerGameMode gameMode;
 private final Window window = new Window(854, 480, 2.0);
 private final RenderBuffers renderBuffers = new RenderBuffers(854, 480, 2.0);
 private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
 private final LanguageManager languageManager = new LanguageManager();
 private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
 private ClientPacketListener connection;
 private double mouseX = -1, mouseY = -1;
 protected Minecraft(File gameDirectory) { this.gameDirectory = gameDirectory; }
 public static synchronized Minecraft getInstance() { return instance == null ? instance = new Minecraft(FMLPaths.GAMEDIR.get().toFile()) : instance; }
 public Window getWindow() { return window; }
 public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
 public RenderBuffers renderBuffers() { return renderBuffers; }
 public LanguageManager getLanguageManager() { return languageManager; }
 public ClientPacketListener getConnection() { return player == null ? null : connection; }
 public void execute(Runnable task) { tasks.add(task); }
 public void initClient() {
  options.keyMappings = new KeyMapping[] { options.keyInventory };
  ModLoader.postEvent(new RegisterKeyMappingsEvent(options));
  MenuScreens.init();
  ModLoader.postEvent(new EntityRenderersEvent.RegisterRenderers());
  entityRenderDispatcher.onResourceManagerReload();
  ModLoader.postEvent(new RegisterParticleProvidersEvent(particleEngine));
 }
 public void login(ServerPlayer serverPlayer) {
  level = new ClientLevel(serverPlayer.serverLevel());
  player = new LocalPlayer(this, level, serverPlayer);
  connection = new ClientPacketListener();
  gameMode = new MultiPlayerGameMode();
  ServerPlayer.openScreenListener = (sp, id, type, title, data) -> { if (player != null && sp == player.serverPlayer()) execute(() -> openMenuScreen(id, type, title, data)); };
  NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(gameMode, player));
 }
 private <T extends AbstractContainerMenu> void openMenuScreen(int windowId, MenuType<T> type, Component title, byte[] extraData) {
  if (player == null) return;
  var factory = MenuScreens.getScreenFactory(type);
  if (factory.isEmpty()) { System.out.println("[screen] no screen registered for menu " + title.getString()); return; }
  RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(level.registryAccess());
  buf.writeBytes(extraData);
  T menu = type.create(windowId, player.getInventory(), buf);
  Screen s = factory.get().create(menu, player.getInventory(), title);
  player.containerMenu = menu;
  var server = player.serverPlayer().containerMenu; // as on open: the menu's contents from the server
  if (server != null && server.slots.size() == menu.slots.size()) menu.initializeContents(server.getStateId(), server.getItems().stream().map(ItemStack::copy).toList(), server.getCarried().copy());
  setScreen(s);
 }
 public void disconnect() {
  ServerPlayer.openScreenListener = null;
  if (player != null) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player));
  if (screen != null) screen.removed();
  screen = null; player = null; level = null; connection = null; gameMode = null; hitResult = null;
 }
 public void setScreen(Screen guiScreen) {
  if (guiScreen == null && screen == null) return;
  if (screen != null && guiScreen != screen) screen.removed();
  screen = guiScreen;
  if (guiScreen == null) { System.out.println("[screen] closed"); return; }
  KeyMapping.releaseAll();
  guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
  String n = guiScreen.getClass().getSimpleName();
  System.out.println("[screen] open " + (n.isEmpty() ? guiScreen.getClass().getName() : n) + " \"" + guiScreen.getTitle().getString() + "\"");
 }
 public void tick() {
  for (Runnable r; (r = tasks.poll()) != null; ) r.run();
  NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
  if (player != null) player.syncFromServer();
  pick();
  if (screen != null) screen.tick();
  gameRenderer.tick();
  NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
 }
 public void pick() { // stand-in for GameRenderer.pick: what the crosshair points at now
  hitResult = null;
  if (player == null || level == null) return;
  Vec3 eye = player.getEyePosition(), look = player.getLookAngle().scale(3.0), end = eye.add(look);
  double bestDist = Double.MAX_VALUE;
  for (Entity e : level.getEntitiesOfClass(Entity.class, player.getBoundingBox().expandTowards(look).inflate(1.0), e -> e != player && !e.getUUID().equals(player.getUUID()))) {
   var hit = e.getBoundingBox().clip(eye, end);
   if (hit.isPresent() && eye.distanceToSqr(hit.get()) < bestDist) { hitResult = new EntityHitResult(e, hit.get()); bestDist = eye.distanceToSqr(hit.get()); }
  }
 }
 public void keyPress(int keyCode, int scanCode, int action, int modifiers) {
  if (screen != null) {
   if (action == GLFW_PRESS) screen.keyPressed(keyCode, scanCode, modifiers);
   else if (action == GLFW_RELEASE) screen.keyReleased(keyCode, scanCode, modifiers);
  } else if (action == GLFW_PRESS) KeyMapping.click(InputConstants.getKey(keyCode, scanCode));
  NeoForge.EVENT_BUS.post(new InputEvent.Key(keyCode, scanCode, action, modifiers));
 }
 public boolean pressKey(String what) {
  int code = keyCode(what);
  if (code == -1) return false;
  keyPress(code, 0, GLFW_PRESS, 0);
  keyPress(code, 0, GLFW_RELEASE, 0);
  return true;
 }
 private int keyCode(String what) {
  for (KeyMapping km : options.keyMappings) if (km.getName().equals(what) || km.getName().endsWith("." + what)) return km.getKey().getValue();
  String w = what.toLowerCase(Locale.ROOT);
  if (w.length() == 1 && Character.isLetterOrDigit(w.charAt(0))) return Character.toUpperCase(w.charAt(0));
  return switch (w) {
   case "esc", "escape" -> GLFW_KEY_ESCAPE; case "enter", "return" -> GLFW_KEY_ENTER; case "space" -> GLFW_KEY_SPACE; case "tab" -> GLFW_KEY_TAB;
   case "backspace" -> GLFW_KEY_BACKSPACE; case "delete" -> GLFW_KEY_DELETE; case "left" -> GLFW_KEY_LEFT; case "right" -> GLFW_KEY_RIGHT;
   case "up" -> GLFW_KEY_UP; case "down" -> GLFW_KEY_DOWN; case "home" -> GLFW_KEY_HOME; case "end" -> GLFW_KEY_END; default -> -1;
  };
 }
 public void typeText(String text) { if (screen != null) for (char c : text.toCharArray()) screen.charTyped(c, 0); }
 public boolean click(double x, double y) { return click(x, y, 0); }
 public boolean click(double x, double y, int button) {
  moveMouse(x, y);
  if (screen == null) return false;
  boolean used = screen.mouseClicked(x, y, button);
  if (screen != null) screen.mouseReleased(x, y, button);
  return used;
 }
 public boolean scroll(double x, double y, double amount) { moveMouse(x, y); return screen != null && screen.mouseScrolled(x, y, 0, amount); }
 public void moveMouse(double x, double y) { mouseX = x; mouseY = y; if (screen != null) screen.mouseMoved(x, y); }
 public BufferedImage renderFrame() {
  BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
  renderBuffers.bufferSource().setCanvas(image, window.getGuiScale());
  GuiGraphics g = new GuiGraphics(this, renderBuffers.bufferSource());
  int w = window.getGuiScaledWidth(), h = window.getGuiScaledHeight();
  if (level != null) { g.fillGradient(0, 0, w, h * 3 / 5, 0xFF78A7FF, 0xFFC0D8FF); g.fill(0, h * 3 / 5, w, h, 0xFF5B8731); }
  else g.fill(0, 0, w, h, 0xFF000000);
  if (level != null && player != null && player.getVehicle() instanceof net.minecraft.world.entity.LivingEntity mount // first person: the ridden mount's back below the view
   && !NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre(mount)).isCanceled()) g.fill(w / 2 - 70, h - 70, w / 2 + 70, h - 24, 0xFF4A2F55);
  if (player != null && !NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g)).isCanceled()) {
   renderHud(g, w, h);
   NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
  }
  if (screen != null) screen.renderWithTooltip(g, (int) mouseX, (int) mouseY, 1.0F);
  return image;
 }
 private void renderHud(GuiGraphics g, int w, int h) {
  if (screen == null) { g.fill(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, -1); g.fill(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, -1); }
  int x0 = w / 2 - 91;
  g.fill(x0, h - 22, x0 + 182, h, 0x80000000);
  for (int i = 0; i < 9; i++) {
   g.renderOutline(x0 + i * 20 + 1, h - 21, 20, 20, i == player.getInventory().selected ? -1 : 0xFF808080);
   ItemStack stack = player.getInventory().getItem(i);
   g.renderItem(stack, x0 + i * 20 + 3, h - 19);
   g.renderItemDecorations(font, stack, x0 + i * 20 + 3, h - 19);
  }
  g.drawString(font, String.format(Locale.ROOT, "HP %.0f/%.0f", player.getHealth(), player.getMaxHealth()), x0, h - 33, 0xFFFF5555);
  ItemStack activation = gameRenderer.itemActivationItem();
  if (activation != null) {
   g.pose().pushPose();
   g.pose().translate(w / 2.0 - 24, h / 2.0 - 24, 0);
   g.pose().scale(3, 3, 1);
   g.renderItem(activation, 0, 0);
   g.pose().popPose();
  }
 }
 public void takeScreenshot(File file) {
  try {
   File parent = file.getAbsoluteFile().getParentFile();
   if (parent != null) parent.mkdirs();
   ImageIO.write(renderFrame(), "png", file);
   System.out.println("[screenshot] " + file.getPath());
  } catch (IOException e) { throw new UncheckedIOException(e); }
 }
}
