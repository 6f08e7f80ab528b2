// Stand-in for the game client's entry point. It plays the host's part and no more: it boots the mod as
// NeoForge would, joins a stand-in server that offers the stellar_gyms channels and pushes a gym state
// read from a JSON file, and lets a person drive the open screen with one command a line:
//   key CODE | click X Y | scroll DY | wait MS | show | png FILE | state FILE | logout | join | join vanilla
// A frame of the 960x540 window is rendered after each. It prints "screen: <name or none>" when the
// screen changes, "sent: <payload>" for each payload the server receives and "sound: <id> <volume>" for
// each sound played.
package net.minecraft.client.main;

import com.google.gson.Gson;

import dev.talnolin.client.TalnoLinClient;
import dev.talnolin.client.network.ClientHelloPayload;
import dev.talnolin.client.network.GymActionPayload;
import dev.talnolin.client.network.GymStatePayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class Main {
    private static final Set<ResourceLocation> CHANNELS = Set.of(ClientHelloPayload.TYPE.id(), GymActionPayload.TYPE.id(), GymStatePayload.TYPE.id());

    private final Minecraft minecraft = Minecraft.getInstance();
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final Consumer<String> out;
    private Connection connection;
    private GymStatePayload state;
    private GuiGraphics frame = new GuiGraphics(Minecraft.WIDTH, Minecraft.HEIGHT);
    private int mouseX;
    private int mouseY;

    private Main(Consumer<String> out) {
        this.out = out;
    }

    /**
     * Unlike the game's Main, which parses launcher options such as --gameDir, this takes the game
     * directory from a system property and treats its first argument as a state file.
     */
    public static void main(String[] args) throws IOException {
        Main client = boot(Path.of(System.getProperty("gameDir", "target/run")), System.out::println);
        if (args.length > 0) client.state = read(Path.of(args[0]));
        client.join(true);
        client.render();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                client.command(line.trim());
            } catch (RuntimeException | IOException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /**
     * Boots the mod as NeoForge does: the game directory is set, the mod is constructed with its mod
     * bus, payload registration is posted on that bus, and the mod's subscriber joins the game bus.
     */
    public static Main boot(Path gameDir, Consumer<String> out) {
        System.setProperty("gameDir", gameDir.toString());
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Main client = new Main(out);
        client.minecraft.screen = null;
        client.minecraft.connection = null;
        client.minecraft.soundManager = new SoundManager(sound -> out.accept("sound: " + sound.getLocation() + " " + sound.getVolume()));
        client.minecraft.screenChanged = screen -> out.accept("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        IEventBus modBus = BusBuilder.builder().build();
        new TalnoLinClient(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        client.gameBus.register(TalnoLinClient.Events.class);
        return client;
    }

    /** Joins the stand-in server; a vanilla one offers none of the mod's channels. */
    public void join(boolean modded) {
        logout();
        connection = new Connection(modded ? CHANNELS : Set.of(), this::serverReceived);
        minecraft.connection = new ClientPacketListener(connection);
        gameBus.post(new ClientPlayerNetworkEvent.LoggingIn(connection));
    }

    public void logout() {
        if (connection == null) return;
        gameBus.post(new ClientPlayerNetworkEvent.LoggingOut(connection));
        minecraft.connection = null;
        connection = null;
    }

    /** The server sends a state, where the connection has the channel for it. */
    public void send(GymStatePayload next) {
        state = next;
        if (connection == null || !connection.offers(GymStatePayload.TYPE.id())) return;
        ByteBuf bytes = Unpooled.buffer();
        GymStatePayload.STREAM_CODEC.encode(new RegistryFriendlyByteBuf(bytes), next);
        NetworkRegistry.receive(GymStatePayload.TYPE.id(), ByteBufUtil.getBytes(bytes));
    }

    /** Runs one command, then renders a frame of the open screen. */
    public void command(String line) throws IOException {
        String[] words = line.split("\\s+");
        var screen = minecraft.screen;
        switch (words[0]) {
            case "key" -> {
                if (screen != null) screen.keyPressed(Integer.parseInt(words[1]), 0, 0);
            }
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                render();
                if (screen != null) screen.mouseClicked(mouseX, mouseY, 0);
            }
            case "scroll" -> {
                if (screen != null) screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[1]));
            }
            case "wait" -> {
                try {
                    Thread.sleep(Long.parseLong(words[1]));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "show" -> frame.strings().forEach(text -> out.accept("text " + text.x() + "," + text.y() + ": " + text.text()));
            case "png" -> ImageIO.write(frame.image(), "png", Path.of(words[1]).toFile());
            case "state" -> send(read(Path.of(words[1])));
            case "logout" -> logout();
            case "join" -> join(words.length < 2 || !words[1].equals("vanilla"));
            case "" -> {
            }
            default -> out.accept("unknown command: " + line);
        }
        render();
    }

    public GuiGraphics frame() {
        return frame;
    }

    private void render() {
        frame = new GuiGraphics(Minecraft.WIDTH, Minecraft.HEIGHT);
        if (minecraft.screen != null) minecraft.screen.render(frame, mouseX, mouseY, 0);
    }

    /** The stand-in server answers a client's hello with the current state. */
    private void serverReceived(ResourceLocation channel, byte[] bytes) {
        CustomPacketPayload payload = NetworkRegistry.decode(channel, bytes);
        out.accept("sent: " + payload);
        if (payload instanceof ClientHelloPayload && state != null) send(state);
    }

    private static GymStatePayload read(Path file) throws IOException {
        return new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8), GymStatePayload.class);
    }
}
