package sporeai.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sx.sporeaimod.GameHarness;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import org.junit.jupiter.api.Test;

class LauncherTest {
    private final Launcher game = GameHarness.game();

    @Test
    void unknownCommandAnswersWithTheDispatchersError() {
        String out = game.run("/no_such_command here");
        String unknown = CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().create().getRawMessage().getString();
        assertTrue(out.contains("[chat] " + unknown), out);
        assertTrue(out.contains("no_such_command here<--[HERE]"), out);
    }

    @Test
    void tickAdvancesTheGameTime() {
        long before = game.server.overworld().getGameTime();
        game.run(":tick 20");
        assertEquals(before + 20, game.server.overworld().getGameTime());
        assertEquals(game.server.overworld().getGameTime(), game.client.level.getGameTime());
    }

    @Test
    void chatReachesServerChatEventSubscribers() {
        List<String> seen = new CopyOnWriteArrayList<>();
        NeoForge.EVENT_BUS.addListener((ServerChatEvent e) -> {
            seen.add(e.getUsername() + ": " + e.getRawText());
            if (e.getRawText().startsWith("psst")) e.setCanceled(true);
        });
        assertTrue(game.run("hello hive").contains("[chat] <Player> hello hive"));
        assertFalse(game.run("psst quiet").contains("psst quiet"));
        assertEquals(List.of("Player: hello hive", "Player: psst quiet"), seen);
    }

    @Test
    void shotWritesAPng() throws Exception {
        String out = game.run(":shot shots/launcher-test.png");
        File png = game.runDir.resolve("shots/launcher-test.png").toFile();
        assertTrue(out.contains("[screenshot]"), out);
        assertEquals(854, ImageIO.read(png).getWidth());
    }
}
