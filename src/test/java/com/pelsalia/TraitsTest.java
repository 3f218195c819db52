/*
 * End-to-end tests of four traits in a live game: creation, manipulation, space_manipulation and
 * true_power. Each is checked through attack damage, mob effects, health, positions, QTE state and
 * pixels of the drawn frame. The ready helper gives most tests a common start: a perfected player
 * with the chosen trait and ability, the ability equipped in slot 1 by packet, and combat mode
 * switched on, so that key R casts it.
 */
package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsalia.client.qte.QTELibrary;
import com.pelsalia.client.qte.QTEManager;
import com.pelsalia.network.EquipAbilityPacket;

import java.io.IOException;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class TraitsTest extends GameTest {

    /** Perfected with the trait, the ability equipped in slot 1 (R), combat mode on. */
    void ready(String trait, String ability) throws IOException {
        startQuiet();
        perfect(0);
        // perfect(0) comes first, so the trait and the grant are applied to an already perfected
        // player.
        run("/pelsalia trait set @s " + trait, "/pelsalia grant @s " + ability);
        // The equip is sent from the client, as the controls screen would send it.
        PacketDistributor.sendToServer(new EquipAbilityPacket(1, ability));
        // A tick passes after the equip, then G toggles combat mode; the assertion stops the test
        // early if it did not come on.
        run("wait 1", "key G", "wait 2");
        assertTrue(stats().isCombatMode());
    }

    double attackDamage() {
        // The value includes modifiers, so it counts the player's base of 1 plus any trait bonus.
        return game.serverPlayer().getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    @Test
    void creationAddsSixAttackDamageOnceEvenWhenSetTwiceOrAfterRelog() throws IOException {
        startQuiet();
        // The trait is set twice to check that the bonus does not stack.
        run("/pelsalia trait set @s creation", "/pelsalia trait set @s creation");
        // 1 + 6 = 7; a stacked bonus would have given 13.
        assertEquals(7, attackDamage());
        run("relog");
        // After a relog the bonus is still counted exactly once.
        assertEquals(7, attackDamage());
        LivingEntity cow = summon("cow", 2.5, 0.5);
        run("attack " + cow.getId());
        // A cow starts at 10 health, so one hit of 7 leaves 3.
        assertEquals(3, cow.getHealth());
    }

    @Test
    void manipulationConfusesAndWeakensMobsWithinEightBlocksOnEachCast() throws IOException {
        // Invulnerability is used because its resistance effect shows the cast went through.
        ready("manipulation", "invulnerability");
        // The two zombies are at z 5.5 and 12.5, on either side of the eight-block range the
        // test's name gives.
        LivingEntity near = summon("zombie", 0.5, 5.5);
        LivingEntity far = summon("zombie", 0.5, 12.5);
        run("key R", "wait 2");
        assertTrue(game.serverPlayer().hasEffect(MobEffects.DAMAGE_RESISTANCE)); // the cast went through
        // Amplifier 1 means Nausea II and Weakness II; the weakness lasts 100 ticks, with a
        // tolerance of 2.
        assertEquals(1, near.getEffect(MobEffects.CONFUSION).getAmplifier());
        assertEquals(1, near.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertEquals(100, near.getEffect(MobEffects.WEAKNESS).getDuration(), 2);
        assertFalse(far.hasEffect(MobEffects.CONFUSION));
        assertFalse(far.hasEffect(MobEffects.WEAKNESS));
    }

    @Test
    void spaceManipulationTurnsACastIntoAQteAndItsBarrierPushesThenRestsThirtySeconds() throws IOException {
        ready("space_manipulation", "dark_slash");
        LivingEntity target = summon("zombie", 0.5, 3.5); // 3 blocks ahead: in the slash's reach, out of the barrier's
        run("key R", "wait 2", "key F", "wait 2"); // dark_slash's own QTE, won
        // Once the slash's own QTE is won, the trait opens a math-sequence QTE before the ability
        // takes effect.
        assertSame(QTELibrary.MATH_SEQUENCE, QTEManager.getActiveQTE());
        assertEquals(20, target.getHealth()); // the cast waits for the math QTE
        // No cooldown starts until the math QTE is settled.
        assertFalse(stats().isOnCooldown("dark_slash", game.server().overworld().getGameTime()));
        // Timed out, the ability is cast plain (8) and cools down; won, it is strengthened (16).
        run("wait 62");
        assertFalse(QTEManager.isActive());
        // A plain cast deals 8, so the zombie drops from 20 to 12.
        assertEquals(12, target.getHealth(), 0.001);
        assertTrue(stats().isOnCooldown("dark_slash", game.server().overworld().getGameTime()));
        // After the cooldown the ability is cast again and key 8 answers the math QTE; a win deals
        // 16, which is more than the 12 health left.
        run("wait 60", "key R", "wait 2", "key F", "wait 2", "key 8", "wait 2");
        assertFalse(target.isAlive());

        LivingEntity first = summon("zombie", 2, 0.5);
        // The first zombie is summoned inside the barrier and must be pushed past x 3.5 within ten
        // ticks.
        run("wait 10");
        assertTrue(first.getX() > 3.5, "not pushed away: x " + first.getX());
        LivingEntity second = summon("zombie", -1, 0.5);
        // The rest is thirty seconds, or 600 ticks; at about 510 ticks after the push it is still
        // running, so the second zombie stays at x -1.
        run("wait 500");
        assertEquals(-1, second.getX(), 1e-9); // the barrier rests
        // By about 610 ticks the rest is over and the second zombie is pushed out past x -3.5.
        run("wait 100");
        assertTrue(second.getX() < -3.5, "not pushed after the rest: x " + second.getX());
    }

    @Test
    void truePowerRollsOneToAThousandPercentAndShowsItsCard() throws IOException {
        ready("true_power", "invulnerability");
        run("key R", "wait 2");
        assertTrue(game.serverPlayer().hasEffect(MobEffects.DAMAGE_RESISTANCE)); // the cast went through
        // The roll is kept in the trait data under last_roll, and it must lie within 1 to 1000
        // inclusive.
        int roll = stats().getTraitData("last_roll");
        assertTrue(roll >= 1 && roll <= 1000, "roll " + roll);
        run("wait 12"); // the card has slid in
        // The card's left stripe, in the card colour 0xFF55FF, at GUI x 450 and y 20 to 54 (image x 900, y 40 to 108).
        assertEquals(0xFF55FF, game.frame().getRGB(901, 70) & 0xFFFFFF);
    }
}
