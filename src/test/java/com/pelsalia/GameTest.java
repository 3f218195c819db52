package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsalia.data.ModAttachments;
import com.pelsalia.data.PlayerStats;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in game in-process, as its start command does, and plays it through console lines. */
abstract class GameTest {
    @TempDir
    Path runDir;
    Main game;

    /** Starts the game; the lines given are written to the config file first. */
    Main start(String... config) throws IOException {
        if (config.length > 0) {
            Files.createDirectories(runDir.resolve("config"));
            Files.writeString(runDir.resolve("config/pelsalia-common.toml"), String.join("\n", config));
        }
        game = Main.start(runDir);
        return game;
    }

    /** Starts with the intro off, so no cutscene holds the keys. */
    Main startQuiet(String... config) throws IOException {
        String[] all = new String[config.length + 2];
        all[0] = "[general.story]";
        all[1] = "enableIntroSequence = false";
        System.arraycopy(config, 0, all, 2, config.length);
        return start(all);
    }

    void run(String... lines) {
        for (String line : lines) game.exec(line);
    }

    /** The lines printed while the given lines ran. */
    List<String> printedBy(String... lines) {
        int from = game.output.size();
        run(lines);
        return List.copyOf(game.output.subList(from, game.output.size()));
    }

    static void assertPrinted(List<String> printed, String text) {
        assertTrue(printed.stream().anyMatch(l -> l.contains(text)), () -> "no line with \"" + text + "\" in " + printed);
    }

    PlayerStats stats() {
        return game.serverPlayer().getData(ModAttachments.PLAYER_STATS);
    }

    PlayerStats clientStats() {
        return game.client().player.getData(ModAttachments.PLAYER_STATS);
    }

    /**
     * Perfects the player without the awakening, whose QTE would come six real seconds later, and syncs the souls.
     * The trait is set to Creation, so no random trait blocks or changes the abilities used after.
     */
    void perfect(int souls) {
        stats().setPerfected(true);
        run("/pelsalia trait set @s creation", "/pelsalia souls @s " + souls, "wait 1");
    }

    /** Summons a mob and returns it. */
    LivingEntity summon(String type, double x, double z) {
        List<String> printed = printedBy("summon " + type + " " + x + " 65 " + z);
        String last = printed.get(printed.size() - 1);
        int id = Integer.parseInt(last.substring(last.lastIndexOf(' ') + 1));
        return (LivingEntity) game.server().overworld().getEntity(id);
    }

    /** How many pixels of the last frame, in the box given in GUI units, differ from the first pixel of their row. */
    int drawnPixels(int x1, int y1, int x2, int y2) {
        BufferedImage frame = game.frame();
        int n = 0;
        for (int y = y1 * 2; y < y2 * 2; y++) {
            for (int x = x1 * 2; x < x2 * 2; x++) {
                if (frame.getRGB(x, y) != frame.getRGB(0, y)) n++;
            }
        }
        return n;
    }

    @AfterEach
    void close() {
        if (game != null) game.close();
    }
}
