// The stand-in host's launcher for spore_ai: boots server and client in one process with the mod loaded, then reads input lines.
package sporeai.host;

import com.mojang.authlib.GameProfile;
import java.io.*;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.GameData;
import org.lwjgl.glfw.GLFW;
import sporeai.host.llm.ChatCompletionsStandIn;
import sporeai.host.mixin.GameClassLoader;

public final class Launcher implements AutoCloseable {
    public static final String MOD_PACKAGE = "com/sx/sporeaimod", CREATE_PACKAGE = "com/simibubi/create", DEFAULT_MOD_ID = "spore_ai";
    public static final String HELP = "input: /command | chat text | :tick N | :key K | :config [MODID] | :attack [DAMAGE] | :hurt [DAMAGE] | :click X Y | :scroll X Y AMOUNT | :type TEXT | :esc | :use [X Y Z] | :give ITEM [N] | :tp X Y Z [DIMENSION] | :place ITEM X Y Z | :break X Y Z | :join NAME | :as NAME LINE | :shot FILE.png | :quit";
    // The Spore mod is absent: the entity ids the mod's code names become plain monsters under "spore".
    static final String[] SPORE_MOBS = {"proto", "sieger", "vanguard", "knight", "spitter", "scamper", "leaper", "delusioner", "braiomil",
        "wendigo", "vigil", "verfalldrache", "verfall", "stalker", "stahl", "stahlmorder", "umagi", "reconstructor", "ogre", "mound",
        "leviathan", "kraken", "inquisitor", "inf_human", "howitzer", "hohlfresser", "hindenburg", "grakensenker", "gazenbreacher",
        "clicker", "charger", "brute", "braurei", "bloater", "berserker"};
    private static Launcher shared;

    public final Path runDir;
    public final ChatCompletionsStandIn llm;
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft client;
    private final List<String> mods = new ArrayList<>();
    private boolean stopped;

    public static void main(String[] args) throws Throwable {
        if (GameClassLoader.enter(Launcher.class, args)) return;
        Path dir = Path.of("");
        int port = 0;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--run-dir" -> dir = Path.of(args[++i]);
                case "--llm-port" -> port = Integer.parseInt(args[++i]);
                default -> throw new IllegalArgumentException("unknown option " + args[i] + " (options: --run-dir DIR, --llm-port N)");
            }
        }
        Launcher l = boot(dir, port);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !l.stopped && (line = in.readLine()) != null; ) l.exec(line);
        l.close();
    }

    // One boot per JVM (NeoForge's buses and the registries are static): later calls return the running instance.
    public static synchronized Launcher boot(Path runDir, int llmPort) {
        try {
            return shared != null ? shared : (shared = new Launcher(runDir, llmPort));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Launcher(Path dir, int llmPort) throws IOException {
        runDir = dir.toAbsolutePath().normalize();
        if (System.getProperty("log4j2.loggerContextFactory") == null) // the real event bus logs through log4j-api alone
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Files.createDirectories(runDir);
        FMLPaths.loadAbsolutePaths(runDir);
        FMLEnvironment.dist = Dist.CLIENT;
        Bootstrap.bootStrap();
        registerSporeMobs();
        loadMods();
        ModConfig.loadAll();
        for (ModConfig c : ModConfig.all()) say("[host] config " + c.getFullPath());
        GameData.postRegisterEvents();
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        ModLoader.postEvent(new EntityAttributeCreationEvent(attributes));
        DefaultAttributes.SUPPLIERS.putAll(attributes);
        ModLoader.postEvent(new RegisterPayloadHandlersEvent());
        // Setup events reach one mod after another on this thread, where FML dispatches them to
        // mods in parallel.
        for (ModContainer c : ModList.get().getSortedMods()) setup(c, new FMLCommonSetupEvent(c));
        for (ModContainer c : ModList.get().getSortedMods()) setup(c, new FMLClientSetupEvent(c));
        client = Minecraft.getInstance();
        client.initClient();
        llm = ChatCompletionsStandIn.start(llmPort, null);
        say("[host] LLM stand-in: " + llm.url() + "  (apiUrl in config/" + ModConfig.defaultFileName(ModConfig.Type.COMMON, DEFAULT_MOD_ID) + ")");
        server = new MinecraftServer(runDir);
        server.initServer();
        player = newPlayer("Player");
        BlockPos spawn = server.overworld().getSharedSpawnPos();
        server.getPlayerList().op(player.getGameProfile());
        NetworkRegistry.setServerPlayer(() -> player);
        NetworkRegistry.setClientPlayer(() -> client.player);
        server.getPlayerList().placeNewPlayer(player);
        client.login(player);
        say("[host] spore_ai stand-in host in " + runDir + ": mods " + mods + ", Player (operator) at " + spawn.toShortString() + " in overworld");
        say("[host] " + HELP);
    }

    private static void say(String s) { System.out.println(s); }

    // An offline-mode player at the overworld spawn (not yet logged in).
    private ServerPlayer newPlayer(String name) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), new GameProfile(
            UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name), ClientInformation.createDefault());
        BlockPos spawn = server.overworld().getSharedSpawnPos();
        p.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        return p;
    }

    private static void setup(ModContainer c, ParallelDispatchEvent event) {
        ModLoadingContext.get().setActiveContainer(c);
        c.getEventBus().post(event);
        ModLoadingContext.get().setActiveContainer(null);
        event.runEnqueuedWork();
    }

    private static void registerSporeMobs() {
        for (String name : SPORE_MOBS) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("spore", name);
            if (BuiltInRegistries.ENTITY_TYPE.containsKey(id)) continue;
            EntityType<SporeMob> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, id,
                EntityType.Builder.<SporeMob>of(SporeMob::new, MobCategory.MONSTER).sized(0.9F, 1.9F).clientTrackingRange(8).build(id.toString()));
            DefaultAttributes.SUPPLIERS.put(type, Monster.createMonsterAttributes().build());
        }
    }

    // A plain Spore mob: a monster with default attributes that hits its target in melee and strikes back at what hurts it.
    public static class SporeMob extends Monster {
        public SporeMob(EntityType<? extends Monster> type, Level level) { super(type, level); }

        @Override
        protected void registerGoals() {
            goalSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal(this, 1.0, false));
            targetSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal(this));
        }
    }

    // As FML: the container of spore_ai (as its mods.toml declares it), then the @Mod classes found by annotation are
    // constructed, then the @EventBusSubscriber classes registered on the bus they name. The Create stand-in is the mod "create".
    private void loadMods() throws IOException {
        container(DEFAULT_MOD_ID);
        ClassLoader loader = Launcher.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (String name : scan(loader, MOD_PACKAGE, CREATE_PACKAGE)) {
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (Throwable skipped) { /* not loadable here */ }
        }
        List<Class<?>> modClasses = new ArrayList<>();
        for (Class<?> c : classes) {
            Mod m = annotation(c, Mod.class);
            if (m != null && Arrays.asList(m.dist()).contains(FMLEnvironment.dist)) modClasses.add(c);
        }
        modClasses.sort(Comparator.comparing((Class<?> c) -> c.getAnnotation(Mod.class).dist().length == 1).thenComparing(Class::getName));
        for (Class<?> c : modClasses) construct(c, container(c.getAnnotation(Mod.class).value()));
        for (Class<?> c : classes) {
            EventBusSubscriber s = annotation(c, EventBusSubscriber.class);
            if (s == null || !Arrays.asList(s.value()).contains(FMLEnvironment.dist)) continue;
            String modId = s.modid().isEmpty() ? DEFAULT_MOD_ID : s.modid();
            IEventBus bus = s.bus() == EventBusSubscriber.Bus.MOD ? container(modId).getEventBus() : NeoForge.EVENT_BUS;
            try {
                bus.register(c);
            } catch (RuntimeException e) {
                say("[host] could not register " + c.getName() + ": " + e);
            }
        }
    }

    private ModContainer container(String modId) {
        if (!mods.contains(modId)) mods.add(modId);
        Optional<? extends ModContainer> c = ModList.get().getModContainerById(modId);
        return c.isPresent() ? c.get() : ModList.get().addContainer(modId, BusBuilder.builder().build());
    }

    private static void construct(Class<?> c, ModContainer container) {
        try {
            // Takes the first declared constructor, of any access; FML requires exactly one public
            // constructor.
            Constructor<?> k = c.getDeclaredConstructors()[0];
            Object[] args = new Object[k.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> t = k.getParameterTypes()[i];
                args[i] = t == IEventBus.class ? container.getEventBus() : t == ModContainer.class ? container : t == Dist.class ? FMLEnvironment.dist : null;
                if (args[i] == null) throw new IllegalArgumentException("@Mod constructor parameter " + t.getName() + " is not one FML offers");
            }
            ModLoadingContext.get().setActiveContainer(container);
            k.setAccessible(true);
            k.newInstance(args);
        } catch (Throwable t) {
            Throwable cause = t instanceof java.lang.reflect.InvocationTargetException i ? i.getCause() : t;
            say("[host] mod class " + c.getName() + " failed to construct: " + cause);
            cause.printStackTrace();
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
    }

    private static <A extends java.lang.annotation.Annotation> A annotation(Class<?> c, Class<A> type) {
        try { return c.getAnnotation(type); } catch (Throwable t) { return null; }
    }

    // Binary names of the classes under the packages in every directory or jar of the class path that holds them.
    private static Set<String> scan(ClassLoader loader, String... packages) throws IOException {
        Set<String> names = new TreeSet<>();
        for (String pkg : packages) for (URL url : Collections.list(loader.getResources(pkg))) {
            if (url.getProtocol().equals("file")) {
                Path root = Path.of(URI.create(url.toString())).getParent().getParent().getParent();
                try (Stream<Path> files = Files.walk(root.resolve(pkg))) {
                    files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).forEach(n -> addClass(names, n));
                }
            } else if (url.getProtocol().equals("jar")) {
                JarURLConnection conn = (JarURLConnection) url.openConnection();
                conn.setUseCaches(false);
                try (JarFile jar = conn.getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) if (e.getName().startsWith(pkg + "/")) addClass(names, e.getName());
                }
            }
        }
        return names;
    }

    private static void addClass(Set<String> names, String path) {
        if (path.endsWith(".class") && !path.endsWith("package-info.class")) names.add(path.substring(0, path.length() - 6).replace('/', '.'));
    }

    // Runs one input line; what it prints goes to System.out.
    public synchronized void exec(String line) {
        String cmd = line.strip();
        if (cmd.isEmpty() || stopped) return;
        try {
            if (!cmd.startsWith(":")) {
                input(player, cmd);
            } else {
                String[] p = cmd.split("\\s+", 2);
                String arg = p.length > 1 ? p[1] : "";
                switch (p[0]) {
                    case ":tick" -> tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
                    case ":key" -> key(arg);
                    case ":config" -> config(arg.isEmpty() ? DEFAULT_MOD_ID : arg);
                    case ":attack" -> attack(arg.isEmpty() ? 1.0F : Float.parseFloat(arg));
                    case ":hurt" -> say("[host] hurt " + (player.hurt(player.damageSources().source("generic"), arg.isEmpty() ? 1.0F : Float.parseFloat(arg))
                        ? "health " + player.getHealth() + " at " + player.blockPosition().toShortString() : "no effect"));
                    case ":click" -> onScreen(() -> client.click(Double.parseDouble(arg.split("\\s+")[0]), Double.parseDouble(arg.split("\\s+")[1])));
                    case ":scroll" -> onScreen(() -> { String[] a = arg.split("\\s+"); client.scroll(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2])); });
                    case ":type" -> onScreen(() -> client.typeText(line.substring(line.indexOf(":type") + 5).replaceFirst("^ ", "")));
                    case ":esc" -> onScreen(() -> client.pressKey("esc"));
                    case ":use" -> { if (arg.isEmpty()) use(); else useBlock(pos(arg.split("\\s+"), 0)); }
                    case ":give" -> give(arg.split("\\s+"));
                    case ":tp" -> tp(player, arg.split("\\s+"));
                    case ":place" -> place(arg.split("\\s+"));
                    case ":break" -> { BlockPos pos = pos(arg.split("\\s+"), 0); say("[host] break " + pos.toShortString() + ": " + player.gameMode.destroyBlock(pos)); }
                    case ":join" -> join(arg);
                    case ":as" -> { String[] a = arg.split("\\s+", 2); ServerPlayer who = server.getPlayerList().getPlayerByName(a[0]);
                        if (who == null || a.length < 2) say("[host] no player " + a[0] + " or no line"); else input(who, a[1]); }
                    case ":shot" -> client.takeScreenshot(runDir.resolve(arg.isEmpty() ? "screenshot.png" : arg).toFile());
                    case ":quit" -> close();
                    default -> say("[host] unknown input " + p[0] + "; " + HELP);
                }
            }
        } catch (RuntimeException e) {
            say("[host] " + cmd + " failed: " + e);
            e.printStackTrace();
        }
    }

    // Right mouse button in the world: the main hand is used on the entity at the crosshair, else the nearest within 6 blocks.
    private void use() {
        client.player.syncFromServer(); // the frame the click happens in shows where the player is now
        client.pick();
        net.minecraft.world.entity.Entity target = client.hitResult instanceof net.minecraft.world.phys.EntityHitResult hit ? hit.getEntity()
            : player.serverLevel().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(6.0), e -> e != player)
                .stream().min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
        if (target == null) say("[host] nothing to use within 6 blocks");
        else say("[host] use " + BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()) + ": " + player.interactOn(target, net.minecraft.world.InteractionHand.MAIN_HAND));
    }

    // Right mouse button with an empty hand on the block at X Y Z; a kinetic block also shows what goggles show.
    private void useBlock(BlockPos pos) {
        var state = player.serverLevel().getBlockState(pos);
        var result = state.useWithoutItem(player.serverLevel(), player, new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.atCenterOf(pos), net.minecraft.core.Direction.UP, pos, false));
        say("[host] use " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " at " + pos.toShortString() + ": " + result
            + (player.serverLevel().getBlockEntity(pos) instanceof com.simibubi.create.content.kinetics.base.KineticBlockEntity k ? " (" + k + ")" : ""));
    }

    // As the operator command /give Player ITEM [N].
    private void give(String[] a) {
        net.minecraft.world.item.Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[0]));
        net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(item, a.length > 1 ? Integer.parseInt(a[1]) : 1);
        if (stack.isEmpty()) { say("[host] unknown item " + a[0]); return; }
        String shown = stack.getCount() + " " + stack.getHoverName().getString();
        if (!player.getInventory().add(stack)) player.drop(stack, false);
        say("[host] gave " + shown);
    }

    // As /execute in DIMENSION run tp X Y Z (off any mount); into another dimension this client gets that level and a new player, as on respawn.
    private void tp(ServerPlayer who, String[] a) {
        net.minecraft.server.level.ServerLevel to = a.length < 4 ? who.serverLevel() : server.getLevel(net.minecraft.resources.ResourceKey.create(
            net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.parse(a[3])));
        if (to == null) { say("[host] unknown dimension " + a[3]); return; }
        boolean other = to != who.serverLevel();
        who.stopRiding();
        who.teleportTo(to, Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]), Set.of(), who.getYRot(), who.getXRot());
        if (other && who == player) client.player = new net.minecraft.client.player.LocalPlayer(client, client.level = new net.minecraft.client.multiplayer.ClientLevel(to), player);
        say("[host] " + who.getGameProfile().getName() + " at " + who.blockPosition().toShortString() + " in " + to.dimension().location());
    }

    private static BlockPos pos(String[] a, int i) { return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }

    // A right-click with a block item on X Y Z, as BlockItem.place: setBlock, then Block.setPlacedBy with the player.
    private void place(String[] a) {
        net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[0])));
        BlockPos pos = pos(a, 1);
        if (stack.isEmpty() || !(stack.getItem() instanceof net.minecraft.world.item.BlockItem item)) { say("[host] " + a[0] + " is not a block item"); return; }
        if (!player.serverLevel().getBlockState(pos).isAir()) { say("[host] " + pos.toShortString() + " is not empty"); return; }
        // Always the default state, where BlockItem.place asks the block for a placement state
        // from the click and the player's facing; the stack is also not used up.
        player.serverLevel().setBlock(pos, item.getBlock().defaultBlockState(), 3);
        item.getBlock().setPlacedBy(player.serverLevel(), pos, player.serverLevel().getBlockState(pos), player, stack);
        say("[host] placed " + stack.getHoverName().getString() + " at " + pos.toShortString());
    }

    // A second client logs in (not an operator) at the world spawn: PlayerList.placeNewPlayer posts PlayerLoggedInEvent.
    private void join(String name) {
        if (server.getPlayerList().getPlayerByName(name) != null) { say("[host] " + name + " is already online"); return; }
        ServerPlayer p = newPlayer(name);
        server.getPlayerList().placeNewPlayer(p);
        say("[host] " + name + " joined at " + p.blockPosition().toShortString());
    }

    // A line typed by a player: :tp, a /command with the player's permissions, else chat.
    private void input(ServerPlayer who, String line) {
        if (line.startsWith(":tp ")) tp(who, line.substring(4).strip().split("\\s+"));
        else if (line.startsWith("/")) server.getCommands().performPrefixedCommand(who.createCommandSourceStack(), line);
        else chat(who, line);
    }

    private void onScreen(Runnable action) {
        if (client.screen == null) say("[screen] none open");
        else action.run();
    }

    // As the game handles a chat line: ServerChatEvent, then (unless cancelled) "<Name> text" to everyone.
    private void chat(ServerPlayer player, String text) {
        ServerChatEvent event = new ServerChatEvent(player, text, Component.literal(text));
        if (!NeoForge.EVENT_BUS.post(event).isCanceled()) {
            // Broadcast as a system message, where the game sends a player chat message with its
            // chat type.
            server.getPlayerList().broadcastSystemMessage(
                Component.translatableWithFallback("chat.type.text", "<%s> %s", player.getDisplayName(), event.getMessage()), false);
        }
    }

    // One game tick each: the server (its queued payload work first, then levels and entities), then the client.
    public void tick(int n) {
        for (int i = 0; i < n && !stopped; i++) {
            NetworkRegistry.runServerWork();
            server.tickServer();
            NetworkRegistry.runClientWork();
            client.tick();
        }
    }

    // Mods list -> MODID -> Config: the screen the mod registered as its IConfigScreenFactory.
    private void config(String modId) {
        Optional<net.neoforged.neoforge.client.gui.IConfigScreenFactory> f = ModList.get().getModContainerById(modId)
            .flatMap(c -> c.getCustomExtension(net.neoforged.neoforge.client.gui.IConfigScreenFactory.class));
        if (f.isEmpty()) say("[host] " + modId + " has no config screen");
        else client.setScreen(f.get().createScreen(ModList.get().getModContainerById(modId).get(), null));
    }

    // A left-click hit: the nearest other living entity within 6 blocks takes a player attack.
    private void attack(float damage) {
        // The nearest entity instead of the one at the crosshair, hurt directly, so
        // Player.attack's knockback, critical hits, sweep and attack cooldown never apply.
        LivingEntity target = player.serverLevel().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(6.0), e -> e != player)
            .stream().min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
        if (target == null) say("[host] nothing to attack within 6 blocks");
        else say("[host] attack " + BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()) + (target.hurt(player.damageSources().playerAttack(player), damage) ? " hit" : " no effect"));
    }

    // A key mapping by name (key.spore_ai.mind_monitor or mind_monitor), a key name (U, esc, enter) or a GLFW key code.
    private void key(String k) {
        if (k.length() > 1 && k.chars().allMatch(Character::isDigit)) {
            int code = Integer.parseInt(k);
            client.keyPress(code, 0, GLFW.GLFW_PRESS, 0);
            client.keyPress(code, 0, GLFW.GLFW_RELEASE, 0);
        } else if (!client.pressKey(k)) {
            say("[host] unknown key " + k);
        }
    }

    // For tests: runs one line and returns what it printed (also still printed).
    public synchronized String run(String line) {
        PrintStream old = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { old.write(b); captured.write(b); }
            @Override public void write(byte[] b, int off, int len) { old.write(b, off, len); captured.write(b, off, len); }
        }, true, StandardCharsets.UTF_8));
        try {
            exec(line);
        } finally {
            System.out.flush();
            System.setOut(old);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }

    // For tests: ticks (one per ~10 ms, so replies of other threads such as the LLM can arrive) until the output holds text.
    public String tickUntil(String text, int maxTicks) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < maxTicks && out.indexOf(text) < 0; i++) {
            out.append(run(":tick 1"));
            try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
        }
        return out.toString();
    }

    // :quit — the client leaves, the server stops (ServerStoppedEvent), the LLM stand-in closes.
    @Override
    public synchronized void close() {
        if (stopped) return;
        stopped = true;
        client.disconnect();
        server.stopServer();
        NetworkRegistry.setServerPlayer(null);
        NetworkRegistry.setClientPlayer(null);
        llm.close();
        say("[host] stopped");
    }
}
