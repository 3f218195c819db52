/*
 * Runs the /pelsalia subcommands from the game console and checks their effects on the server's
 * copy of the player stats and, after a tick, on the client's copy. Each test starts the game with
 * the intro off. It then checks replies and argument errors through printedBy and assertPrinted,
 * and reads state through stats and clientStats. The last test checks that these commands require
 * permission level 2.
 */
package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsalia.client.cinematic.CutsceneManager;
import com.pelsalia.network.EquipAbilityPacket;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {

    @Test
    void grantSetsTheLevelAndAnUnknownAbilityFails() throws Exception {
        startQuiet();
        assertPrinted(printedBy("/pelsalia grant @s dash 2"), "[chat] Granted Dash (Lv 2) to 1 player(s).");
        // Granting by the name Dev reaches this same player, as the client-side check below shows,
        // and with no level given the ability gets level 1; the wait lets that sync reach the
        // client before clientStats is read.
        run("/pelsalia grant Dev soul_beam", "wait 1");
        assertEquals(2, stats().getAbilityLevel("dash"));
        assertEquals(1, clientStats().getAbilityLevel("soul_beam"));
        // A permanent upgrade takes effect at once.
        run("/pelsalia grant @s armor 2", "/pelsalia grant @s attack_speed 1");
        // Two levels of armor on a base of 0 give 4.0; one level of attack_speed lifts the
        // player's 4.0 base by 0.4 to 4.4.
        assertEquals(4.0, game.serverPlayer().getAttributeValue(Attributes.ARMOR));
        assertEquals(4.4, game.serverPlayer().getAttributeValue(Attributes.ATTACK_SPEED), 1e-9);
        assertPrinted(printedBy("/pelsalia grant @s nothing"), "[chat] Unknown ability: nothing");
        // The level argument has a minimum of 1, so the argument parser rejects 0 before the
        // command body runs.
        assertPrinted(printedBy("/pelsalia grant @s dash 0"), "Integer must not be less than 1, found 0");
        assertPrinted(printedBy("/pelsalia grant Nobody dash"), "No player was found");
        // None of the three failed grants above changed the level of 2 set at the start.
        assertEquals(2, stats().getAbilityLevel("dash"));
    }

    @Test
    void awakenPerfectsThePlayerWithTheCutscene() throws Exception {
        startQuiet();
        assertPrinted(printedBy("/pelsalia awaken @s", "wait 1"), "[chat] Awakened 1 player(s).");
        assertTrue(stats().isPerfected());
        assertTrue(clientStats().isPerfected());
        // The awakening cutscene started on the client locks input, so the wait is needed for the
        // packet to arrive first.
        assertTrue(CutsceneManager.shouldLockInput());
    }

    @Test
    void soulsAddsEvenBelowZeroAndTakeNeverGoesBelowZero() throws Exception {
        startQuiet();
        // souls adds a signed amount with no floor: 5 then -8 gives -3.
        run("/pelsalia souls @s 5", "/pelsalia souls @s -8");
        assertEquals(-3, stats().getSouls());
        // From -3, adding 13 gives 10, and taking 4 leaves 6.
        run("/pelsalia souls @s 13", "/pelsalia take @s 4");
        assertEquals(6, stats().getSouls());
        // Taking 15 from 6 clamps at 0, yet the reply still reports the 15 requested.
        assertPrinted(printedBy("/pelsalia take @s 15", "wait 1"), "[chat] Removed 15 souls from 1 player(s).");
        assertEquals(0, stats().getSouls());
        assertEquals(0, clientStats().getSouls());
        // take accepts only amounts of at least 0.
        assertPrinted(printedBy("/pelsalia take @s -1"), "Integer must not be less than 0, found -1");
    }

    @Test
    void removeDropsTheAbilityAndEmptiesItsSlots() throws Exception {
        startQuiet();
        run("/pelsalia grant @s dash", "/pelsalia grant @s soul_beam");
        PacketDistributor.sendToServer(new EquipAbilityPacket(1, "dash"));
        PacketDistributor.sendToServer(new EquipAbilityPacket(2, "soul_beam"));
        // dash sits in two slots, so removing it must clear both slot 1 and slot 3 while leaving
        // slot 2 alone.
        PacketDistributor.sendToServer(new EquipAbilityPacket(3, "dash"));
        run("wait 2");
        assertPrinted(printedBy("/pelsalia remove @s dash", "wait 1"), "[chat] Removed Dash from 1 player(s).");
        assertEquals(0, stats().getAbilityLevel("dash"));
        assertNull(stats().getEquippedAbility(1));
        assertNull(stats().getEquippedAbility(3));
        assertEquals("soul_beam", clientStats().getEquippedAbility(2));
        assertNull(clientStats().getEquippedAbility(1));
        // A relog rebuilds the player, so soul_beam still in slot 2 shows that the equipped slots
        // are saved and loaded.
        assertPrinted(printedBy("relog"), "left and joined again");
        assertEquals("soul_beam", stats().getEquippedAbility(2));
    }

    @Test
    void traitSetAppliesAtOnceAndInfoDescribesIt() throws Exception {
        startQuiet();
        // A second trait set replaces the first, and the attack damage below reflects Creation at
        // once.
        run("/pelsalia trait set @s manipulation", "/pelsalia trait set @s creation");
        assertEquals("creation", stats().getTraitId());
        assertEquals(7.0, game.serverPlayer().getAttribute(Attributes.ATTACK_DAMAGE).getValue());
        assertPrinted(printedBy("/pelsalia trait set @s godhood"), "[chat] Unknown trait: godhood");
        // An unknown trait leaves the current one in place.
        assertEquals("creation", stats().getTraitId());
        assertPrinted(printedBy("/pelsalia trait info"), "[chat] Your Trait: Creation - Allows the user");
    }

    @Test
    void aPlayerBelowLevelTwoCanRunNoneOfThem() throws Exception {
        startQuiet();
        // At op level 1 every subcommand is hidden, so each one fails as an unknown command and
        // changes nothing.
        run("op 1");
        for (String command : List.of("grant @s dash", "awaken @s", "souls @s 5", "take @s 1", "remove @s dash",
                "trait set @s creation", "trait info")) {
            assertPrinted(printedBy("/pelsalia " + command), "Unknown or incomplete command");
        }
        assertEquals(0, stats().getSouls());
        assertEquals(0, stats().getAbilityLevel("dash"));
        // Level 2 is enough to run them.
        run("op 2");
        run("/pelsalia souls @s 5");
        assertEquals(5, stats().getSouls());
    }
}
