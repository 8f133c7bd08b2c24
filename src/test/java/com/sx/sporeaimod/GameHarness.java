package com.sx.sporeaimod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import sporeai.host.Launcher;

// One game per test JVM (NeoForge's buses and the registries are static): every launcher test feeds lines to it.
// The run folder is fresh; its config points the mod's AI at the LLM stand-in before the mod loads it.
public final class GameHarness {
    private static Launcher game;

    private GameHarness() {
    }

    /**
     * Synchronized so concurrent callers share a single boot.
     */
    public static synchronized Launcher game() {
        if (game != null) return game;
        try {
            int port;
            // Port 0 picks a free port. The socket closes at once so the launcher can bind that
            // port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Path dir = Files.createTempDirectory("spore_ai-run");
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/spore_ai-common.toml"), "[DeepSeek]\naiProviderPreset = \"CUSTOM\"\n"
                    + "apiKey = \"stand-in-key\"\napiUrl = \"http://127.0.0.1:" + port + "/v1/chat/completions\"\nmodel = \"stand-in\"\n");
            game = Launcher.boot(dir, port);
            // Units that other test classes send after the shared player must not kill it between jobs.
            game.player.setInvulnerable(true);
            return game;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Runs one input line as the player types it; returns what the game printed.
    public static String run(String line) {
        return game().run(line);
    }
}
