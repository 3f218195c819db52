/*
 * Plays each ability in a running game. A test readies the player with the ability in a slot,
 * casts it by key and sometimes answers its QTE. It then checks health, position, effects, printed
 * sound and particle lines and the cooldown against numbers traced from the abilities' formulas.
 * Mobs are summoned at set offsets from the player at x 0.5, z 0.5, so each lands just inside or
 * just outside a radius or reach. The last test buys the permanent upgrades twice and checks
 * attribute values.
 */
package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsalia.client.cinematic.CutsceneManager;
import com.pelsalia.client.qte.QTELibrary;
import com.pelsalia.client.qte.QTEManager;
import com.pelsalia.network.EquipAbilityPacket;
import com.pelsalia.network.PurchaseAbilityPacket;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.CameraType;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class AbilitiesTest extends GameTest {

    /** Perfected, the ability granted and equipped in the slot, combat mode on. The trait is set to Creation,
     *  which leaves casts alone (the random one from login could block them or touch the mobs). */
    void ready(String ability, int slot) throws IOException {
        startQuiet();
        perfect(0);
        run("/pelsalia trait set @s creation", "/pelsalia grant @s " + ability);
        // The equip packet goes straight to the server, bypassing the screen. The one-tick wait
        // lets it land before G turns combat mode on.
        PacketDistributor.sendToServer(new EquipAbilityPacket(slot, ability));
        run("wait 1", "key G", "wait 2");
        assertTrue(stats().isCombatMode());
    }

    ServerPlayer player() {
        return game.serverPlayer();
    }

    void assertCooling(String ability) {
        // The cooldown is judged against the overworld's current game time, so this must run
        // before the cooldown has run out.
        assertTrue(stats().isOnCooldown(ability, game.server().overworld().getGameTime()), ability + " not on cooldown");
    }

    /** A particles line shows at least that many of the kind. */
    static void assertParticles(List<String> printed, String kind, int least) {
        // The kind is used as regex text, followed by a space and a count. Any printed line whose
        // first such count reaches the least passes.
        Pattern count = Pattern.compile(kind + " (\\d+)");
        assertTrue(printed.stream().map(count::matcher).anyMatch(m -> m.find() && Integer.parseInt(m.group(1)) >= least),
                () -> "no " + least + " " + kind + " particles in " + printed);
    }

    @Test
    void dashThrowsThePlayerForwardWithTrailAndSound() throws IOException {
        ready("dash", 1);
        List<String> printed = printedBy("key R", "wait 10");
        // With the default speed 2.0 at level 1 along +z, ten ticks carry the player past z 4. X
        // stays at 0.5 because the look has no x part.
        assertTrue(player().getZ() > 4, "z " + player().getZ());
        assertEquals(0.5, player().getX(), 1e-6);
        assertPrinted(printed, "[sound] minecraft:entity.ender_dragon.flap");
        assertParticles(printed, "smoke", 41);
        assertCooling("dash");
    }

    @Test
    void soulExplosionWithItsQteReachesTheWidenedRadiusWithDoubleDamage() throws IOException {
        ready("soul_explosion", 2);
        LivingEntity near = summon("zombie", 6.5, 0.5); // 6 blocks: only the QTE's radius 7.5 reaches it
        LivingEntity far = summon("zombie", 0.5, 9.5);
        // F, the key of slot 2, starts the cast and opens its QTE, and R below answers it.
        run("key F", "wait 1");
        assertTrue(QTEManager.isActive());
        List<String> printed = printedBy("key R", "wait 1");
        // 8 damage is the default base 4 doubled by the QTE. The zombie 9 blocks off is outside
        // the 7.5 radius.
        assertEquals(12, near.getHealth());
        assertEquals(20, far.getHealth());
        assertPrinted(printed, "[sound] minecraft:entity.generic.explode");
        assertParticles(printed, "spark", 225);
        assertCooling("soul_explosion");
    }

    @Test
    void lifeStealDrainsTheNearestMobAndHealsHalfOfIt() throws IOException {
        ready("life_steal", 1);
        LivingEntity nearest = summon("zombie", 0.5, 2.5);
        LivingEntity other = summon("zombie", 0.5, 4.5);
        // The player is dropped to 10 health first, so the heal can show.
        run("damage 10");
        List<String> printed = printedBy("key R", "wait 2");
        assertEquals(14, nearest.getHealth());
        assertEquals(20, other.getHealth());
        // Level 1 deals 6 to the zombie 2 blocks off, not the one at 4. Half of that, 3, takes the
        // player from 10 to 13.
        assertEquals(13, player().getHealth());
        assertPrinted(printed, "[sound] minecraft:entity.wither.shoot");
        assertParticles(printed, "wisp", 16);
    }

    @Test
    void fearAuraSlowsAndWeakensMobsWithinItsRadius() throws IOException {
        ready("fear_aura", 1);
        LivingEntity near = summon("zombie", 0.5, 5.5);
        LivingEntity far = summon("zombie", 0.5, 12.5);
        List<String> printed = printedBy("key R", "wait 2");
        // Level 1 gives amplifier 1 for slowness and 0 for weakness. The zombie 5 blocks off is
        // inside the radius 8 of the default base, and the one at 12 is outside it.
        assertEquals(1, near.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals(0, near.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertFalse(far.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertPrinted(printed, "[sound] minecraft:entity.warden.roar");
        assertParticles(printed, "smoke", 40);
    }

    @Test
    void darkSlashWithItsQteCutsWhatIsAheadOnly() throws IOException {
        ready("dark_slash", 1);
        LivingEntity ahead = summon("zombie", 0.5, 6); // 5.5 blocks: only the QTE's reach 6 gets there
        LivingEntity behind = summon("zombie", 0.5, -2.5);
        run("key R", "wait 1");
        assertTrue(QTEManager.isActive());
        List<String> printed = printedBy("key F", "wait 1");
        // Level 1's 8 damage, doubled by the QTE, takes the zombie ahead to 4. The one 3 blocks
        // behind is within reach but fails the facing check.
        assertEquals(4, ahead.getHealth());
        assertEquals(20, behind.getHealth());
        assertPrinted(printed, "[sound] minecraft:entity.player.attack.sweep");
        assertParticles(printed, "wisp", 31);
    }

    @Test
    void shadowTeleportMovesThePlayerToTheGroundSpotLookedAt() throws IOException {
        ready("shadow_teleport", 1);
        List<String> printed = printedBy("look 0 10", "key R", "wait 2");
        // Eyes 1.62 above the ground, looking 10 degrees down: the ray meets it 1.62 / tan 10° ahead.
        assertEquals(0.5 + 1.62 / Math.tan(Math.toRadians(10)), player().getZ(), 0.01);
        // The player lands on the top of the ground block at y 65, not at the eye height the ray
        // started from.
        assertEquals(65, player().getY(), 1e-6);
        assertPrinted(printed, "[sound] minecraft:entity.enderman.teleport at 0.5 65.5 9.5");
        assertParticles(printed, "smoke", 100);
    }

    @Test
    void soulBeamHitsTheMobInItsLineAndSparesTheOneAside() throws IOException {
        ready("soul_beam", 1);
        LivingEntity inLine = summon("zombie", 0.5, 10.5);
        LivingEntity aside = summon("zombie", 5.5, 10.5);
        List<String> printed = printedBy("key R", "wait 2");
        // The player faces +z, so the mob at x 0.5 is on the line of sight and the one at x 5.5 is
        // 5 blocks off it.
        assertEquals(8, inLine.getHealth());
        assertEquals(20, aside.getHealth());
        assertPrinted(printed, "[sound] minecraft:block.beacon.activate");
        assertParticles(printed, "wisp", 41);
    }

    @Test
    void invulnerabilityBlocksAllDamage() throws IOException {
        ready("invulnerability", 1);
        List<String> printed = printedBy("key R", "wait 2");
        // Amplifier 4 is Resistance V, which cancels all damage, so the 10 points below leave
        // health at 20.
        assertEquals(4, player().getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        run("damage 10");
        assertEquals(20, player().getHealth());
        assertPrinted(printed, "[sound] minecraft:block.beacon.activate");
        assertParticles(printed, "wisp", 30);
    }

    @Test
    void abyssalCloakMakesThePlayerInvisibleForEightSeconds() throws IOException {
        ready("abyssal_cloak", 1);
        List<String> printed = printedBy("key R", "wait 2");
        // 160 ticks is 100 + 60 at level 1. The 2-tick margin covers the wait after the cast.
        assertEquals(160, player().getEffect(MobEffects.INVISIBILITY).getDuration(), 2);
        assertPrinted(printed, "[sound] minecraft:entity.enderman.teleport");
        assertParticles(printed, "smoke", 20);
        assertCooling("abyssal_cloak");
    }

    @Test
    void voidCrushStrikesTheGroundSpotLookedAt() throws IOException {
        ready("void_crush", 1);
        LivingEntity inside = summon("zombie", 2.5, 3.5);
        LivingEntity outside = summon("zombie", 0.5, 9.5);
        // Looking 60 degrees down, the ray meets the ground at z 1.4; the column reaches 4 blocks around it.
        // R waits for the strict finishing-blow QTE (Q); a wrong key fails it and the plain crush goes.
        run("look 0 60", "key R", "wait 1");
        // The crush waits for the QTE, so the mob inside is still unhurt.
        assertSame(QTELibrary.FINISHING_BLOW, QTEManager.getActiveQTE());
        assertEquals(20, inside.getHealth());
        List<String> printed = printedBy("key E", "wait 2");
        // E is a wrong answer, so the plain crush deals 15 to the mob about 2.9 blocks from the
        // strike point and leaves its AI on.
        assertEquals(5, inside.getHealth());
        assertEquals(20, outside.getHealth());
        assertFalse(((Mob) inside).isNoAi());
        // The sound plays at the strike point on the ground, not at the player.
        assertPrinted(printed, "[sound] minecraft:entity.warden.sonic_boom at 0.5 65.0 1.4");
        assertParticles(printed, "spark", 300);
        assertCooling("void_crush");
    }

    @Test
    void voidCrushOnQteSuccessPlaysItsCutsceneAndFreezesNearbyMobsButNotBosses() throws IOException {
        ready("void_crush", 1);
        run("look 0 60", "wait 40"); // the combat-mode cutscene is over
        Mob zombie = (Mob) summon("zombie", 10.5, 0.5);
        Mob warden = (Mob) summon("warden", -9.5, 0.5);
        Mob still = (Mob) summon("zombie", 0.5, -10.5);
        still.setNoAi(true); // its AI was off before the crush, and stays off after the freeze
        assertEquals(CameraType.FIRST_PERSON, game.client().options.getCameraType());
        run("key R", "wait 1", "key Q", "wait 2");
        assertTrue(CutsceneManager.isActive());
        assertEquals(CameraType.THIRD_PERSON_BACK, game.client().options.getCameraType());
        // The zombie 10 blocks off is frozen, but the warden is not.
        assertTrue(zombie.isNoAi());
        assertFalse(warden.isNoAi());
        run("wait 20");
        // "§4§lVoid Crush!!": dark red text in the subtitle band (GUI y 270, image y 540).
        assertTrue(shows(0xAA0000, 0, 530, 1280, 570), "no Void Crush subtitle on screen");
        run("wait 80");
        // About 100 ticks after the cast the zombie's freeze ends, while the mob whose AI was off
        // beforehand keeps it off.
        assertFalse(zombie.isNoAi());
        assertTrue(still.isNoAi());
    }

    @Test
    void cataclysmAfterTwelveSpacePressesHitsEverythingAroundWithTripleDamage() throws IOException {
        ready("cataclysm", 3);
        LivingEntity zombie = summon("zombie", 5.5, 0.5);
        LivingEntity warden = summon("warden", 0.5, 10.5);
        run("key C", "wait 1");
        // Twelve space presses win the cast's QTE.
        run(Collections.nCopies(12, "key SPACE").toArray(new String[0]));
        List<String> printed = printedBy("wait 1");
        assertFalse(game.server().overworld().getEntities().contains(zombie));
        // At level 1 the won QTE deals 90 over a radius of 15. The zombie 5 blocks off dies and is
        // removed, and the warden 10 blocks off loses 90.
        assertEquals(410, warden.getHealth());
        run("wait 5");
        // Five ticks after the push, the warden has moved away from the player, past its start at
        // z 10.5.
        assertTrue(warden.getZ() > 11, "warden not thrown away: z " + warden.getZ());
        assertPrinted(printed, "[sound] minecraft:entity.wither.spawn");
        assertParticles(printed, "spark", 450);
        assertCooling("cataclysm");
    }

    @Test
    void eachPermanentUpgradeIsAModifierThatTheNextLevelReplaces() throws IOException {
        startQuiet();
        run("/pelsalia souls @s 200", "wait 1");
        buyTwice("armor", Attributes.ARMOR, 2);
        buyTwice("attack_speed", Attributes.ATTACK_SPEED, 0.4);
        buyTwice("damage", Attributes.ATTACK_DAMAGE, 1);
        buyTwice("health", Attributes.MAX_HEALTH, 2);
        buyTwice("knockback_resist", Attributes.KNOCKBACK_RESISTANCE, 0.2);
        buyTwice("speed", Attributes.MOVEMENT_SPEED, 0.01);
        // Two levels of all six upgrades cost 107 in total.
        assertEquals(200 - 45 - 62, stats().getSouls());
    }

    /** Level 1 adds one step; level 2 two steps, not three as stacked modifiers would. */
    void buyTwice(String upgrade, Holder<Attribute> attribute, double step) {
        double before = player().getAttributeValue(attribute);
        for (int level = 1; level <= 2; level++) {
            // The purchase packet goes straight to the server, and one tick lets it apply.
            PacketDistributor.sendToServer(new PurchaseAbilityPacket(upgrade));
            run("wait 1");
            // Comparing against level times step at each level catches a level-1 modifier left in
            // place.
            assertEquals(before + level * step, player().getAttributeValue(attribute), 1e-9, upgrade + " level " + level);
        }
    }

    /** Whether the last frame shows the colour inside the rectangle, in image pixels. */
    boolean shows(int rgb, int x1, int y1, int x2, int y2) {
        for (int y = y1; y < y2; y++) {
            // Alpha is masked off, so only red, green and blue must match. The scan stops at the
            // first match.
            for (int x = x1; x < x2; x++) if ((game.frame().getRGB(x, y) & 0xFFFFFF) == rgb) return true;
        }
        return false;
    }
}
