// Stand-in for Minecraft 1.21.1 (Minecraft): plain in-memory version for the spore_ai host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

// The client of the single-process host: an 854x480 window at GUI scale 2 (427x240 GUI pixels). The launcher drives it
// with tick(), pressKey/keyPress, click/scroll/typeText and takeScreenshot; frames are drawn into a BufferedImage.
public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public final GameRenderer gameRenderer;
    public final ParticleEngine particleEngine;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    public MultiPlayerGameMode gameMode;
    private final Window window = new Window(854, 480, 2.0);
    private final RenderBuffers renderBuffers = new RenderBuffers(854, 480, 2.0);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(font);
    private final LanguageManager languageManager = new LanguageManager("en_us");
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ClientPacketListener connection;
    private double mouseX = -1, mouseY = -1;
    private long clientTicks;

    protected Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.options = new Options(this, gameDirectory);
        this.gameRenderer = new GameRenderer(this);
        this.particleEngine = new ParticleEngine(null);
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft(FMLPaths.GAMEDIR.get().toFile());
        return instance;
    }

    // Host: forgets the client (tests that boot the launcher again get a fresh one).
    public static synchronized void reset() { instance = null; }

    public Window getWindow() { return window; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public LanguageManager getLanguageManager() { return languageManager; }
    public ClientPacketListener getConnection() { return player == null ? null : connection; }
    public DeltaTracker getTimer() { return DeltaTracker.ONE; }
    public boolean isSameThread() { return true; }
    public long clientTicks() { return clientTicks; }

    // Host: the client start-up registrations NeoForge posts on the mod buses.
    public void initClient() {
        ModLoader.postEvent(new RegisterKeyMappingsEvent(options));
        MenuScreens.init();
        ModLoader.postEvent(new EntityRenderersEvent.RegisterRenderers());
        entityRenderDispatcher.onResourceManagerReload();
        ModLoader.postEvent(new RegisterParticleProvidersEvent(particleEngine));
    }

    // Host: joins the world as the given server player (single player: the client mirrors that player).
    public void login(ServerPlayer serverPlayer) {
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(this, level, serverPlayer);
        connection = new ClientPacketListener(this, level);
        gameMode = new MultiPlayerGameMode(this, connection);
        particleEngine.setLevel(level);
        ServerPlayer.openScreenListener = (sp, id, type, title, data) -> {
            if (player != null && sp == player.serverPlayer()) execute(() -> openMenuScreen(id, type, title, data));
        };
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(gameMode, player));
    }

    // The client half of ServerPlayer.openMenu: builds the client menu from the extra data and opens its screen.
    private <T extends AbstractContainerMenu> void openMenuScreen(int windowId, MenuType<T> type, Component title, byte[] extraData) {
        if (player == null) return;
        var factory = MenuScreens.getScreenFactory(type);
        if (factory.isEmpty()) {
            System.out.println("[screen] no screen registered for menu " + title.getString());
            return;
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(level.registryAccess());
        buf.writeBytes(extraData);
        T menu = type.create(windowId, player.getInventory(), buf);
        Screen screen = factory.get().create(menu, player.getInventory(), title);
        player.containerMenu = menu;
        setScreen(screen);
    }

    public void disconnect() {
        ServerPlayer.openScreenListener = null;
        if (player != null) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player));
        if (screen != null) screen.removed();
        screen = null;
        player = null;
        level = null;
        connection = null;
        gameMode = null;
        hitResult = null;
        particleEngine.setLevel(null);
    }

    public void setScreen(Screen guiScreen) {
        if (guiScreen == null && screen == null) return;
        if (screen != null && guiScreen != screen) screen.removed();
        screen = guiScreen;
        if (guiScreen != null) {
            guiScreen.added();
            KeyMapping.releaseAll();
            guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            System.out.println("[screen] open " + (guiScreen.getClass().getSimpleName().isEmpty() ? guiScreen.getClass().getName() : guiScreen.getClass().getSimpleName()) + " \"" + guiScreen.getTitle().getString() + "\"");
        } else {
            System.out.println("[screen] closed");
        }
    }

    public void execute(Runnable task) { tasks.add(task); }
    public void tell(Runnable task) { tasks.add(task); }

    public CompletableFuture<Void> submit(Runnable task) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        tasks.add(() -> {
            try {
                task.run();
                f.complete(null);
            } catch (Throwable t) {
                f.completeExceptionally(t);
            }
        });
        return f;
    }

    public void runAllTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }

    // One client tick: queued tasks (payload work, menu openings), then the tick itself.
    public void runTick() { tick(); }

    public void tick() {
        runAllTasks();
        clientTicks++;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null) player.syncFromServer();
        pick();
        if (screen != null) screen.tick();
        gameRenderer.tick();
        particleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // The entity under the crosshair within 3 blocks, else a miss (vanilla GameRenderer.pick, entities only).
    private void pick() {
        crosshairPickEntity = null;
        if (player == null || level == null) {
            hitResult = null;
            return;
        }
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(3.0));
        Entity best = null;
        Vec3 bestAt = null;
        double bestDist = Double.MAX_VALUE;
        AABB search = player.getBoundingBox().expandTowards(player.getLookAngle().scale(3.0)).inflate(1.0);
        for (Entity e : level.getEntitiesOfClass(Entity.class, search, e -> e != player && !e.getUUID().equals(player.getUUID()))) {
            var hit = e.getBoundingBox().clip(eye, end);
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < bestDist) {
                best = e;
                bestAt = hit.get();
                bestDist = eye.distanceToSqr(hit.get());
            }
        }
        hitResult = best == null ? null : new EntityHitResult(best, bestAt);
        crosshairPickEntity = best;
    }

    // Host: one key press+release as GLFW reports it. With a screen open the screen gets it, otherwise key mappings are
    // clicked; InputEvent.Key is posted either way (as NeoForge's KeyboardHandler does).
    public void keyPress(int keyCode, int scanCode, int action, int modifiers) {
        InputConstants.Key key = InputConstants.getKey(keyCode, scanCode);
        if (screen != null) {
            if (action == GLFW.GLFW_PRESS) screen.keyPressed(keyCode, scanCode, modifiers);
            else if (action == GLFW.GLFW_RELEASE) screen.keyReleased(keyCode, scanCode, modifiers);
        } else if (action == GLFW.GLFW_PRESS) {
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        } else if (action == GLFW.GLFW_RELEASE) {
            KeyMapping.set(key, false);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(keyCode, scanCode, action, modifiers));
    }

    // Host: presses a registered key mapping by name ("key.spore_ai.mind_monitor" or its last part "mind_monitor"),
    // or a key by its name ("U", "esc", "enter", "space", "tab", "backspace", "left", ...). False when unknown.
    public boolean pressKey(String what) {
        int code = keyCode(what);
        if (code == -1) return false;
        keyPress(code, 0, GLFW.GLFW_PRESS, 0);
        keyPress(code, 0, GLFW.GLFW_RELEASE, 0);
        return true;
    }

    private int keyCode(String what) {
        for (KeyMapping km : options.keyMappings) {
            String n = km.getName();
            if (n.equals(what) || n.endsWith("." + what)) return km.getKey().getValue();
        }
        String w = what.toLowerCase(Locale.ROOT);
        if (w.length() == 1 && Character.isLetterOrDigit(w.charAt(0))) return Character.toUpperCase(w.charAt(0));
        return switch (w) {
            case "esc", "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "enter", "return" -> GLFW.GLFW_KEY_ENTER;
            case "space" -> GLFW.GLFW_KEY_SPACE;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "delete" -> GLFW.GLFW_KEY_DELETE;
            case "left" -> GLFW.GLFW_KEY_LEFT;
            case "right" -> GLFW.GLFW_KEY_RIGHT;
            case "up" -> GLFW.GLFW_KEY_UP;
            case "down" -> GLFW.GLFW_KEY_DOWN;
            case "home" -> GLFW.GLFW_KEY_HOME;
            case "end" -> GLFW.GLFW_KEY_END;
            default -> -1;
        };
    }

    // Host: types text into the open screen (each character as GLFW's char callback delivers it).
    public void typeText(String text) {
        if (screen == null) return;
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    // Host: a left click (press and release) at GUI coordinates on the open screen; true if the screen took it.
    public boolean click(double x, double y) { return click(x, y, 0); }

    public boolean click(double x, double y, int button) {
        moveMouse(x, y);
        if (screen == null) return false;
        boolean used = screen.mouseClicked(x, y, button);
        if (screen != null) screen.mouseReleased(x, y, button);
        return used;
    }

    // Host: press at (x1,y1), drag to (x2,y2), release there.
    public void drag(double x1, double y1, double x2, double y2) {
        moveMouse(x1, y1);
        if (screen == null) return;
        screen.mouseClicked(x1, y1, 0);
        moveMouse(x2, y2);
        if (screen != null) screen.mouseDragged(x2, y2, 0, x2 - x1, y2 - y1);
        if (screen != null) screen.mouseReleased(x2, y2, 0);
    }

    public boolean scroll(double x, double y, double amount) {
        moveMouse(x, y);
        return screen != null && screen.mouseScrolled(x, y, 0, amount);
    }

    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.mouseMoved(x, y);
    }

    public double mouseX() { return mouseX; }
    public double mouseY() { return mouseY; }

    // Host: one frame: a plain world backdrop, the HUD (RenderGuiEvent.Pre/Post on NeoForge.EVENT_BUS), then the open
    // screen with its tooltip, drawn at the last mouse position.
    public BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        renderBuffers.bufferSource().setCanvas(image, window.getGuiScale());
        GuiGraphics g = new GuiGraphics(this, renderBuffers.bufferSource());
        int w = window.getGuiScaledWidth(), h = window.getGuiScaledHeight();
        if (level != null) {
            g.fillGradient(0, 0, w, h * 3 / 5, 0xFF78A7FF, 0xFFC0D8FF);
            g.fill(0, h * 3 / 5, w, h, 0xFF5B8731);
        } else {
            g.fill(0, 0, w, h, 0xFF000000);
        }
        if (!options.hideGui && player != null) {
            if (!NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g, DeltaTracker.ONE)).isCanceled()) {
                renderHud(g, w, h);
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, DeltaTracker.ONE));
            }
        }
        if (screen != null) screen.renderWithTooltip(g, (int) mouseX, (int) mouseY, 1.0F);
        g.flush();
        return image;
    }

    private void renderHud(GuiGraphics g, int w, int h) {
        if (screen == null) {
            g.fill(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xFFFFFFFF);
            g.fill(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xFFFFFFFF);
        }
        int x0 = w / 2 - 91;
        g.fill(x0, h - 22, x0 + 182, h, 0x80000000);
        for (int i = 0; i < 9; i++) {
            g.renderOutline(x0 + i * 20 + 1, h - 21, 20, 20, i == player.getInventory().selected ? 0xFFFFFFFF : 0xFF808080);
            ItemStack stack = player.getInventory().getItem(i);
            g.renderItem(stack, x0 + i * 20 + 3, h - 19);
            g.renderItemDecorations(font, stack, x0 + i * 20 + 3, h - 19);
        }
        String hp = String.format(Locale.ROOT, "HP %.0f/%.0f", player.getHealth(), player.getMaxHealth());
        g.drawString(font, hp, x0, h - 33, 0xFFFF5555);
        ItemStack activation = gameRenderer.itemActivationItem();
        if (activation != null) {
            g.pose().pushPose();
            g.pose().translate(w / 2.0 - 24, h / 2.0 - 24, 0);
            g.pose().scale(3, 3, 1);
            g.renderItem(activation, 0, 0);
            g.pose().popPose();
        }
    }

    // Host: saves renderFrame() as a PNG.
    public void takeScreenshot(File file) {
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            ImageIO.write(renderFrame(), "png", file);
            System.out.println("[screenshot] " + file.getPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
