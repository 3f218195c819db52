// Stand-in game (Minecraft and NeoForge can't be had here): a client with its integrated server in one process. It
// loads the mod as NeoForge's loader does, runs the 20-tick game loop, and takes the player's keyboard, mouse and chat
// as console lines. Not a game engine: it keeps just enough state for the mod to run and its results to be seen.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Main {
    private static final String PLAYER_NAME = "Dev";
    private static Main current;

    /** Every line the game printed, for tests to read. */
    public final List<String> output = new ArrayList<>();
    private final Path runDir;
    private IEventBus modBus;
    private ModContainer container;
    private final MinecraftServer server = new MinecraftServer();
    private ServerPlayer serverPlayer;
    private int permissionLevel = 4;
    private final Minecraft mc = new Minecraft();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Map<ResourceLocation, LayeredDraw.Layer> modLayers = new LinkedHashMap<>();
    private final Set<Integer> heldKeys = new HashSet<>();
    private final Camera camera = new Camera();
    private double fov;
    private int mouseX;
    private int mouseY;
    private BufferedImage frame;
    private boolean running = true;

    private Main(Path runDir) {
        this.runDir = runDir;
    }

    public static void main(String[] args) throws IOException {
        // Minecraft's Main.main parses launch options such as --gameDir and --username; here the
        // game folder is always run, and the first argument, if any, names a file of console lines
        // read in place of standard input.
        Main game = start(Path.of("run"));
        Reader source = args.length > 0 ? Files.newBufferedReader(Path.of(args[0])) : new InputStreamReader(System.in);
        game.loop(new BufferedReader(source));
        System.exit(0);
    }

    /** Loads the mod, starts the server and logs the player in; the game then waits for console lines or ticks. */
    public static Main start(Path runDir) {
        Main game = new Main(runDir);
        current = game;
        game.loadMod();
        game.login();
        return game;
    }

    public static void print(String line) {
        System.out.println(line);
        if (current != null) current.output.add(line);
    }

    /** The text without its § codes, as the console shows chat. */
    public static String plain(String text) {
        return text.replaceAll("§.", "");
    }

    public MinecraftServer server() { return server; }
    public ServerPlayer serverPlayer() { return serverPlayer; }
    public Minecraft client() { return mc; }
    public Camera camera() { return camera; }
    public double fov() { return fov; }
    public BufferedImage frame() { return frame; }

    // ── Loading, as NeoForge's loader does ────────────────────────────────

    private void loadMod() {
        try {
            URL toml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            Config modsToml = new TomlParser().parse(toml);
            List<Config> mods = modsToml.get("mods");
            // Only the first mod entry is loaded; NeoForge loads every mod the file lists.
            String modId = mods.get(0).get("modId");
            Path classes = Path.of(toml.toURI()).getParent().getParent();

            NeoForge.EVENT_BUS = BusBuilder.builder().build();
            modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            container = new ModContainer(modId, modBus);
            PayloadRegistrar.PAYLOADS.clear();
            PacketDistributor.TO_CLIENT.clear();
            PacketDistributor.TO_SERVER.clear();
            PacketDistributor.clientPlayer = () -> mc.player;
            PacketDistributor.serverPlayer = () -> serverPlayer;

            Class<?> modClass = null;
            for (Class<?> type : modClasses(classes)) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) modClass = type;
                EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
                // The annotation's dist list is not checked here; NeoForge registers a subscriber
                // only when that list includes the running dist.
                if (sub != null && sub.modid().equals(modId)) {
                    (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
            if (modClass == null) throw new IllegalStateException("No @Mod class with id " + modId);
            construct(modClass);
            modBus.post(new RegisterEvent());

            // Every config type is read from run/config here; NeoForge reads server configs from
            // the world's serverconfig folder instead.
            container.getConfigs().forEach((type, spec) ->
                    spec.load(runDir.resolve("config").resolve(modId + "-" + type.extension() + ".toml")));

            modBus.post(new FMLCommonSetupEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new RegisterKeyMappingsEvent(keyMappings));
            keyMappings.forEach(KeyMapping::reset);
            modBus.post(new RegisterGuiLayersEvent(modLayers));
            modBus.post(new EntityAttributeModificationEvent());
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));
            NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }

    private static List<Class<?>> modClasses(Path classes) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace('/', '.').replace('\\', '.');
            if (name.endsWith("module-info.class") || name.endsWith("package-info.class")) continue;
            found.add(Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader()));
        }
        return found;
    }

    private void construct(Class<?> modClass) throws ReflectiveOperationException {
        Constructor<?> ctor = modClass.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> p = ctor.getParameterTypes()[i];
            // Unsupported parameter types get null here, where NeoForge refuses to construct the
            // mod.
            args[i] = p == IEventBus.class ? modBus : p == ModContainer.class ? container : p == Dist.class ? Dist.CLIENT : null;
        }
        ModLoadingContext.get().setActiveContainer(container);
        try {
            ctor.newInstance(args);
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
    }

    // ── The player: login, saving, death ─────────────────────────────────

    private ServerPlayer newPlayer() {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), PLAYER_NAME, permissionLevel);
        player.setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8)));
        player.teleportTo(0.5, Entity.GROUND_Y, 0.5);
        return player;
    }

    private void join(ServerPlayer player) {
        serverPlayer = player;
        server.getPlayers().add(player);
        server.overworld().addFreshEntity(player);
        mc.level = new ClientLevel();
        mc.level.setGameTime(server.overworld().getGameTime());
        mc.player = new LocalPlayer(mc.level, PLAYER_NAME);
        syncClientPlayer();
    }

    private void login() {
        ServerPlayer player = newPlayer();
        Path file = playerFile();
        if (Files.exists(file)) {
            try {
                JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                NeoForgeRegistries.ATTACHMENT_TYPES.entries().forEach((id, type) -> {
                    if (type.codec() != null && saved.has(id.toString())) load(player, type, saved, id);
                });
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }
        join(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private static <T> void load(ServerPlayer player, AttachmentType<T> type, JsonObject saved, ResourceLocation id) {
        player.setData(type, type.codec().decode(saved.get(id.toString())));
    }

    private Path playerFile() {
        // Player data is JSON named after the player here; the game keeps it as NBT in a
        // playerdata file named by the player's UUID.
        return runDir.resolve("world").resolve("playerdata").resolve(PLAYER_NAME + ".json");
    }

    private void save() {
        JsonObject saved = new JsonObject();
        // Only attachments with a codec are written, so position, health and inventory start fresh
        // after a relog, unlike in the game.
        NeoForgeRegistries.ATTACHMENT_TYPES.entries().forEach((id, type) -> {
            if (type.codec() != null && serverPlayer.hasData(type)) saved.add(id.toString(), encode(serverPlayer, type));
        });
        try {
            Files.createDirectories(playerFile().getParent());
            Files.writeString(playerFile(), new GsonBuilder().setPrettyPrinting().create().toJson(saved));
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + playerFile(), e);
        }
    }

    private static <T> com.google.gson.JsonElement encode(Entity entity, AttachmentType<T> type) {
        return type.codec().encode(entity.getData(type));
    }

    private void leave() {
        serverPlayer.discard();
        server.getPlayers().remove(serverPlayer);
        server.overworld().getEntities().remove(serverPlayer);
    }

    /** A dead player comes back as a new entity; copyOnDeath attachments go with it through their codec. */
    private void respawnIfDead() {
        // The respawn happens on the same tick as the death, without the death screen the game
        // waits on, and no PlayerEvent.Clone is posted between the old and new player as NeoForge
        // does.
        if (!serverPlayer.isDeadOrDying()) return;
        ServerPlayer old = serverPlayer;
        leave();
        ServerPlayer fresh = newPlayer();
        NeoForgeRegistries.ATTACHMENT_TYPES.entries().forEach((id, type) -> {
            if (type.copyOnDeath() && old.hasData(type)) copy(old, fresh, type);
        });
        print("[game] " + PLAYER_NAME + " died and respawned");
        join(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
    }

    private static <T> void copy(Entity from, Entity to, AttachmentType<T> type) {
        to.setData(type, type.codec().decode(type.codec().encode(from.getData(type))));
    }

    /** What vanilla's packets would tell the client each tick about its own player. */
    private void syncClientPlayer() {
        LocalPlayer p = mc.player;
        p.teleportTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        p.setYRot(serverPlayer.getYRot());
        p.setXRot(serverPlayer.getXRot());
        p.yHeadRot = serverPlayer.yHeadRot;
        p.yBodyRot = serverPlayer.yBodyRot;
        p.getAttribute(Attributes.MAX_HEALTH).setBaseValue(serverPlayer.getMaxHealth());
        p.setHealth(serverPlayer.getHealth());
        p.getInventory().selected = serverPlayer.getInventory().selected;
    }

    // ── The loop ──────────────────────────────────────────────────────────

    private void loop(BufferedReader in) {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // the console closed
            }
            lines.add("quit");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        int waiting = 0;
        long next = System.nanoTime();
        while (running) {
            String line;
            while (waiting == 0 && running && (line = lines.poll()) != null) {
                String[] w = line.trim().split("\\s+");
                if (w[0].equals("wait") && w.length > 1) waiting = Integer.parseInt(w[1]);
                else exec(line);
            }
            if (!running) break;
            tick();
            if (waiting > 0) waiting--;
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** One tick: the server, then the client, then a frame. */
    public void tick() {
        // Server and client tick one after the other on this thread; in the game the integrated
        // server runs on its own thread.
        ServerLevel level = server.overworld();
        server.countTick();
        level.setGameTime(level.getGameTime() + 1);
        runAll(PacketDistributor.TO_SERVER);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        for (ServerPlayer p : List.copyOf(server.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
            p.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
        level.tickEntities();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        respawnIfDead();
        clientTick();
        if (!mc.level.particleCounts.isEmpty()) {
            print("[particles] smoke " + mc.level.particleCounts.getOrDefault("smoke", 0) + " spark "
                    + mc.level.particleCounts.getOrDefault("spark", 0) + " wisp " + mc.level.particleCounts.getOrDefault("wisp", 0));
            mc.level.particleCounts.clear();
        }
        renderFrame();
    }

    private static void runAll(java.util.Queue<Runnable> queue) {
        Runnable task;
        while ((task = queue.poll()) != null) task.run();
    }

    private void clientTick() {
        mc.level.setGameTime(server.overworld().getGameTime());
        syncClientPlayer();
        runAll(PacketDistributor.TO_CLIENT);
        mc.runTasks();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        Input input = new Input();
        // Movement reads the raw W, A, S, D, space and left-shift codes whatever the bindings say,
        // where the game reads the movement key mappings.
        input.up = heldKeys.contains((int) 'W');
        input.down = heldKeys.contains((int) 'S');
        input.left = heldKeys.contains((int) 'A');
        input.right = heldKeys.contains((int) 'D');
        input.jumping = heldKeys.contains(32);
        input.shiftKeyDown = heldKeys.contains(340);
        input.forwardImpulse = (input.up ? 1 : 0) - (input.down ? 1 : 0);
        input.leftImpulse = (input.left ? 1 : 0) - (input.right ? 1 : 0);
        mc.player.input = input;
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(mc.player, input));
        move(mc.player.input);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        for (int i = 0; i < 9; i++) {
            while (mc.options.keyHotbarSlots[i].consumeClick()) serverPlayer.getInventory().selected = i;
        }
        syncClientPlayer();
    }

    /** Walks the player by the input, as the movement packets would tell the server. */
    private void move(Input input) {
        if (input.jumping && serverPlayer.getY() <= Entity.GROUND_Y) serverPlayer.push(0, 0.42, 0);
        if (input.forwardImpulse == 0 && input.leftImpulse == 0) return;
        double speed = serverPlayer.getAttributeValue(Attributes.MOVEMENT_SPEED) * (input.shiftKeyDown ? 0.65 : 2.16);
        double yaw = Math.toRadians(serverPlayer.getYRot());
        double dx = input.leftImpulse * Math.cos(yaw) - input.forwardImpulse * Math.sin(yaw);
        double dz = input.forwardImpulse * Math.cos(yaw) + input.leftImpulse * Math.sin(yaw);
        double len = Math.max(1, Math.sqrt(dx * dx + dz * dz));
        // The position is set directly with no collision check, where the game moves the player
        // through its physics.
        serverPlayer.setPos(serverPlayer.getX() + dx / len * speed, serverPlayer.getY(), serverPlayer.getZ() + dz / len * speed);
    }

    // ── A frame ───────────────────────────────────────────────────────────

    private void renderFrame() {
        camera.setup(mc.player, mc.options.getCameraType() != CameraType.FIRST_PERSON, 0f);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(camera, 0, camera.getYRot(), camera.getXRot()));
        camera.setAnglesInternal(angles.getYaw(), angles.getPitch());
        fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, 0, 70.0)).getFOV();

        BufferedImage image = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
        GuiGraphics g = new GuiGraphics(image, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        int horizon = (int) Math.max(0, Math.min(Minecraft.GUI_HEIGHT, 180 + camera.getXRot() * 2));
        g.fillGradient(0, 0, Minecraft.GUI_WIDTH, horizon, 0xFF78A7FF, 0xFFC0D8FF);
        g.fill(0, horizon, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, 0xFF5D8A3A);
        if (!mc.options.hideGui) {
            for (ResourceLocation layer : VanillaGuiLayers.ALL) {
                if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer)).isCanceled()) continue;
                drawVanillaLayer(g, layer);
                NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer));
            }
        }
        // Mod layers are drawn after all vanilla ones and without RenderGuiLayerEvent, while
        // NeoForge posts those events for every registered layer and draws each at the place it
        // was registered.
        for (LayeredDraw.Layer layer : modLayers.values()) layer.render(g, runsNormally -> 0f);
        if (mc.screen != null) mc.screen.renderWithTooltip(g, mouseX, mouseY, 0f);
        frame = image;
    }

    /** Vanilla's HUD as plain bars above the hotbar. */
    private void drawVanillaLayer(GuiGraphics g, ResourceLocation layer) {
        int left = Minecraft.GUI_WIDTH / 2 - 91;
        int bottom = Minecraft.GUI_HEIGHT;
        LocalPlayer p = mc.player;
        if (layer.equals(VanillaGuiLayers.HOTBAR)) {
            g.fill(left, bottom - 22, left + 182, bottom, 0xC0000000);
            int slot = left + p.getInventory().selected * 20;
            g.fill(slot, bottom - 22, slot + 22, bottom, 0xFFFFFFFF);
            g.fill(slot + 2, bottom - 20, slot + 20, bottom - 2, 0xFF404040);
        } else if (layer.equals(VanillaGuiLayers.PLAYER_HEALTH)) {
            g.fill(left, bottom - 39, left + 81, bottom - 32, 0xFF400000);
            g.fill(left, bottom - 39, left + (int) (81 * p.getHealth() / p.getMaxHealth()), bottom - 32, 0xFFE02020);
        } else if (layer.equals(VanillaGuiLayers.ARMOR_LEVEL)) {
            g.fill(left, bottom - 49, left + (int) (81 * Math.min(20, p.getAttributeValue(Attributes.ARMOR)) / 20), bottom - 42, 0xFFC0C0C0);
        } else if (layer.equals(VanillaGuiLayers.FOOD_LEVEL)) {
            g.fill(left + 101, bottom - 39, left + 182, bottom - 32, 0xFF9C5A1E);
        } else if (layer.equals(VanillaGuiLayers.EXPERIENCE_BAR)) {
            g.fill(left, bottom - 29, left + 182, bottom - 24, 0xFF203020);
        }
    }

    // ── Console lines ─────────────────────────────────────────────────────

    /** Runs one console line; `wait N` runs N ticks at once. */
    public void exec(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "wait" -> {
                    for (int i = Integer.parseInt(w[1]); i > 0 && running; i--) tick();
                }
                case "op" -> {
                    permissionLevel = Integer.parseInt(w[1]);
                    serverPlayer.setPermissionLevel(permissionLevel);
                    print("[game] permission level " + permissionLevel);
                }
                case "key" -> {
                    press(keyCode(w[1]));
                    release(keyCode(w[1]));
                }
                case "hold" -> press(keyCode(w[1]));
                case "release" -> release(keyCode(w[1]));
                case "move" -> moveMouse(w);
                case "click" -> {
                    moveMouse(w);
                    if (mc.screen != null) mc.screen.mouseClicked(mouseX, mouseY, 0);
                }
                case "scroll" -> scroll(Double.parseDouble(w[1]));
                case "attack" -> attack(Integer.parseInt(w[1]));
                case "summon" -> summon(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                case "tp" -> serverPlayer.teleportTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                case "look" -> {
                    serverPlayer.setYRot(Float.parseFloat(w[1]));
                    serverPlayer.setXRot(Float.parseFloat(w[2]));
                    serverPlayer.yHeadRot = serverPlayer.getYRot();
                }
                case "damage" -> serverPlayer.hurt(serverPlayer.damageSources().generic(), Float.parseFloat(w[1]));
                case "die" -> serverPlayer.hurt(serverPlayer.damageSources().genericKill(), Float.MAX_VALUE);
                case "status" -> status();
                case "screenshot" -> screenshot(w[1]);
                case "relog" -> {
                    save();
                    leave();
                    print("[game] " + PLAYER_NAME + " left and joined again");
                    login();
                }
                case "quit" -> {
                    save();
                    close();
                }
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown console command: " + w[0]);
                    command(line.substring(1));
                }
            }
            if (running) respawnIfDead();
        } catch (RuntimeException e) {
            if (e instanceof IllegalArgumentException || e instanceof IndexOutOfBoundsException) {
                print("[error] " + line + ": " + e.getMessage());
            } else {
                throw e;
            }
        }
    }

    /** Ends the game: every entity is removed, so nothing the mod still holds acts on them. */
    public void close() {
        running = false;
        server.overworld().getEntities().forEach(Entity::discard);
    }

    private static int keyCode(String name) {
        int code = InputConstants.keyCode(name);
        if (code < 0) throw new IllegalArgumentException("Unknown key " + name);
        return code;
    }

    private void moveMouse(String[] w) {
        mouseX = Integer.parseInt(w[1]);
        mouseY = Integer.parseInt(w[2]);
    }

    private List<KeyMapping> allKeyMappings() {
        List<KeyMapping> all = new ArrayList<>(keyMappings);
        all.addAll(List.of(mc.options.keyHotbarSlots));
        return all;
    }

    /** With a screen open the screen takes the key; otherwise the key mappings bound to it are clicked. */
    private void press(int code) {
        if (mc.screen != null) {
            mc.screen.keyPressed(code, 0, 0);
        } else {
            for (KeyMapping k : allKeyMappings()) if (k.getKey() == code) k.press();
        }
        heldKeys.add(code);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(code, 1));
    }

    private void release(int code) {
        for (KeyMapping k : allKeyMappings()) if (k.getKey() == code) k.release();
        heldKeys.remove(code);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(code, 0));
    }

    private void scroll(double amount) {
        if (mc.screen != null) {
            mc.screen.mouseScrolled(mouseX, mouseY, 0, amount);
        } else if (!NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(amount)).isCanceled()) {
            serverPlayer.getInventory().selected = Math.floorMod(serverPlayer.getInventory().selected - (int) Math.signum(amount), 9);
        }
    }

    private void attack(int id) {
        Entity target = server.overworld().getEntity(id);
        if (!(target instanceof LivingEntity living) || target == serverPlayer) {
            throw new IllegalArgumentException("No entity with id " + id);
        }
        if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(mc.options.keyAttack, true)).isCanceled()) {
            print("[game] attack blocked");
            return;
        }
        // Only the attack damage attribute is dealt here, with none of the game's attack cooldown,
        // critical hits, enchantment bonus or knockback.
        living.hurt(serverPlayer.damageSources().playerAttack(serverPlayer), (float) serverPlayer.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    private void summon(String typeName, double x, double y, double z) {
        EntityType<?> type = EntityType.byName(typeName);
        if (type == null) throw new IllegalArgumentException("Unknown entity type " + typeName);
        Entity entity = type.create(server.overworld());
        entity.teleportTo(x, y, z);
        if (server.overworld().addFreshEntity(entity)) print("[game] summoned " + typeName + " " + entity.getId());
    }

    private void command(String command) {
        try {
            server.getDispatcher().execute(command, new CommandSourceStack(server, serverPlayer));
        } catch (CommandSyntaxException e) {
            print("[chat] " + e.getMessage());
        }
    }

    private void screenshot(String name) {
        Path file = runDir.resolve(name);
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            ImageIO.write(frame, "png", file.toFile());
            print("[game] screenshot saved to " + file);
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not write " + file, e);
        }
    }

    private void status() {
        ServerPlayer p = serverPlayer;
        print(String.format("[status] player %s health %.1f/%.1f pos %s rot %.1f %.1f slot %d permission %d",
                PLAYER_NAME, p.getHealth(), p.getMaxHealth(), p.position(), p.getYRot(), p.getXRot(),
                p.getInventory().selected + 1, p.getPermissionLevel()));
        print("[status]   effects " + p.getActiveEffects());
        print("[status]   attributes " + p.getAttributes().stream()
                .map(a -> String.format("%s %.2f", a.getAttribute().value().name(), a.getValue())).collect(Collectors.joining(", ")));
        print(String.format("[status] camera %s yaw %.1f pitch %.1f pos %s fov %.1f hideGui %s screen %s",
                mc.options.getCameraType(), camera.getYRot(), camera.getXRot(), camera.getPosition(), fov,
                mc.options.hideGui, mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
        for (Entity e : server.overworld().getEntities()) {
            if (!(e instanceof LivingEntity living) || e == p) continue;
            String line = String.format("[status] entity %d %s health %.1f/%.1f pos %s effects %s",
                    e.getId(), e.getType().getName(), living.getHealth(), living.getMaxHealth(), e.position(), living.getActiveEffects());
            if (e instanceof Mob mob) {
                line += " noAi " + mob.isNoAi() + " goals " + mob.goalSelector.getAvailableGoals()
                        + " targets " + mob.targetSelector.getAvailableGoals();
            }
            print(line);
        }
    }

    static {
        // The frame is drawn with java.awt; no window is ever opened.
        System.setProperty("java.awt.headless", "true");
    }
}
