/*
 * Checks that a game start registers the mod's content and logs the counts to standard error. It
 * also checks that the config file is written with its defaults and their comments, that edits
 * made between two starts take effect at the next start, and that invalid values fall back to
 * their defaults.
 */
package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsalia.config.ModConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class LoadingTest extends GameTest {

    @Test
    void loadRegistersEverythingAndLogsTheCounts() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured only while the game starts, and the finally block restores it
        // even if the start throws.
        System.setErr(new PrintStream(log, true));
        try {
            start();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("The UnHoly One: 17 abilities and 4 traits registered."), log::toString);
        assertTrue(log.toString().contains("HELLO from server starting"), log::toString);
        // The attachment is registered: the player's stats exist and the login gave a trait.
        assertFalse(stats().getTraitId().isEmpty());
    }

    @Test
    void configIsWrittenWithDefaultsAndAnEditTakesEffectAtTheNextStart() throws Exception {
        start();
        Path file = runDir.resolve("config/pelsalia-common.toml");
        String written = Files.readString(file);
        assertTrue(written.contains("soulsPerKill = 1"), written);
        assertTrue(written.contains("Number of souls gained per kill"), written);
        // quit shuts the first game down so that the file can be edited and a second game started
        // in the same run directory.
        run("quit");

        Files.writeString(file, written.replace("soulsPerKill = 1", "soulsPerKill = 5")
                .replace("enableHostility = true", "enableHostility = false"));
        start();
        assertEquals(5, ModConfig.SOULS_PER_KILL.get());
        Mob zombie = (Mob) summon("zombie", 3, 3);
        // With hostility off, a fresh zombie has no targeting goals at all.
        assertTrue(zombie.targetSelector.getAvailableGoals().isEmpty());
    }

    @Test
    void aValueOutOfRangeOrOfTheWrongTypeFallsBackToItsDefault() throws Exception {
        // A soulsPerKill of 0 lies below its allowed range, and a string stands where an integer
        // is expected; both are read back as 1 and 60.
        start("[general.souls]", "soulsPerKill = 0", "[general.abilities]", "defaultCooldownTicks = \"long\"");
        assertEquals(1, ModConfig.SOULS_PER_KILL.get());
        assertEquals(60, ModConfig.DEFAULT_ABILITY_COOLDOWN_TICKS.get());
    }
}
