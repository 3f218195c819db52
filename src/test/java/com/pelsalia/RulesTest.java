/*
 * Tests of the rules behind player data and purchases: the PlayerStats codec round trip and its
 * defaults for optional fields, cooldown timing by game tick, and ability costs along with the
 * server's refusal to sell beyond the top level. The first two build PlayerStats directly and need
 * no running game. The third starts a quiet game and sends purchase packets from the client, as a
 * player would.
 */
package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelsalia.ability.AbilityRegistry;
import com.pelsalia.data.PlayerStats;
import com.pelsalia.network.PurchaseAbilityPacket;

import java.util.Map;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class RulesTest extends GameTest {

    @Test
    void playerStatsRoundTripThroughTheCodecWithOptionalFieldsDefaulted() {
        PlayerStats stats = new PlayerStats(12, true, true, 2, true, "true_power", Map.of("last_roll", 250),
                Map.of("dash", 2), Map.of(1, "dash", 3, "soul_beam"));
        // The cooldown ends at tick 100 and lasts 60 ticks.
        stats.setCooldown("dash", 100, 60);
        PlayerStats back = PlayerStats.CODEC.decode(PlayerStats.CODEC.encode(stats));
        assertEquals(12, back.getSouls());
        assertTrue(back.isPerfected() && back.hasSeenIntro() && back.isCombatMode());
        assertEquals(2, back.getPerfectionLevel());
        assertEquals("true_power", back.getTraitId());
        assertEquals(250, back.getTraitData("last_roll"));
        assertEquals(Map.of(1, "dash", 3, "soul_beam"), back.getEquippedSlots());
        // Before encoding, tick 0 falls before the end tick of 100, so false here shows that the
        // cooldown is not carried through the codec.
        assertFalse(back.isOnCooldown("dash", 0));

        // Only these four fields are given; the trait id decodes as empty and the intro as not
        // seen.
        JsonElement minimal = JsonParser.parseString("{\"souls\":3,\"isPerfected\":false,\"unlockedAbilities\":{},\"equippedSlots\":{}}");
        PlayerStats decoded = PlayerStats.CODEC.decode(minimal);
        assertEquals(3, decoded.getSouls());
        assertEquals("", decoded.getTraitId());
        assertFalse(decoded.hasSeenIntro());
        // A record lacking the fields the minimal one has must fail to decode rather than fall
        // back to defaults.
        assertThrows(JsonParseException.class, () -> PlayerStats.CODEC.decode(JsonParser.parseString("{\"isPerfected\":true}")));
    }

    @Test
    void cooldownsEndOnTheirEndTickAndReportTheShareLeft() {
        PlayerStats stats = new PlayerStats();
        // The cooldown ends at tick 160 after 60 ticks, so it began at tick 100.
        stats.setCooldown("dash", 160, 60);
        assertTrue(stats.isOnCooldown("dash", 159));
        // The end tick itself is already off cooldown, so the end is exclusive.
        assertFalse(stats.isOnCooldown("dash", 160));
        // At tick 130, 30 of the 60 ticks remain: 30 / 60 = 0.5.
        assertEquals(0.5f, stats.getCooldownProgress("dash", 130));
        // Past the end, the share left is 0 rather than negative.
        assertEquals(0f, stats.getCooldownProgress("dash", 170));
    }

    @Test
    void costsRiseByLevelAndTheServerSellsNothingPastTheMaxLevel() throws Exception {
        startQuiet();
        // Dash costs 5 per level: 5 for level 1 and 15 for level 3; level 4 is past its top level,
        // which gives -1.
        assertEquals(5, AbilityRegistry.getAbility("dash").getCostForLevel(1));
        assertEquals(15, AbilityRegistry.getAbility("dash").getCostForLevel(3));
        assertEquals(-1, AbilityRegistry.getAbility("dash").getCostForLevel(4));
        run("/pelsalia grant @s dash 2", "/pelsalia souls @s 100");
        PacketDistributor.sendToServer(new PurchaseAbilityPacket("dash"));
        run("wait 1");
        assertEquals(3, stats().getAbilityLevel("dash"));
        // The purchase raised dash from 2 to 3 and took its price: 100 - 15 = 85.
        assertEquals(85, stats().getSouls());
        PacketDistributor.sendToServer(new PurchaseAbilityPacket("dash"));
        run("wait 1");
        // A second purchase at the top level changes neither the level nor the souls.
        assertEquals(3, stats().getAbilityLevel("dash"));
        assertEquals(85, stats().getSouls());
    }
}
