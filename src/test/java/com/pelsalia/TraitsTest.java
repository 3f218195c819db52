package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
        run("/pelsalia trait set @s " + trait, "/pelsalia grant @s " + ability);
        PacketDistributor.sendToServer(new EquipAbilityPacket(1, ability));
        run("wait 1", "key G", "wait 2");
        assertTrue(stats().isCombatMode());
    }

    double attackDamage() {
        return game.serverPlayer().getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    @Test
    void creationAddsSixAttackDamageOnceEvenWhenSetTwiceOrAfterRelog() throws IOException {
        startQuiet();
        run("/pelsalia trait set @s creation", "/pelsalia trait set @s creation");
        assertEquals(7, attackDamage());
        run("relog");
        assertEquals(7, attackDamage());
        LivingEntity cow = summon("cow", 2.5, 0.5);
        run("attack " + cow.getId());
        assertEquals(3, cow.getHealth());
    }

    @Test
    void manipulationConfusesAndWeakensMobsWithinEightBlocksOnEachCast() throws IOException {
        ready("manipulation", "invulnerability");
        LivingEntity near = summon("zombie", 0.5, 5.5);
        LivingEntity far = summon("zombie", 0.5, 12.5);
        run("key R", "wait 2");
        assertTrue(game.serverPlayer().hasEffect(MobEffects.DAMAGE_RESISTANCE)); // the cast went through
        assertEquals(1, near.getEffect(MobEffects.CONFUSION).getAmplifier());
        assertEquals(1, near.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertEquals(100, near.getEffect(MobEffects.WEAKNESS).getDuration(), 2);
        assertFalse(far.hasEffect(MobEffects.CONFUSION));
        assertFalse(far.hasEffect(MobEffects.WEAKNESS));
    }

    @Test
    void spaceManipulationTurnsACastIntoAQteAndItsBarrierPushesThenRestsThirtySeconds() throws IOException {
        ready("space_manipulation", "abyssal_cloak");
        run("key R", "wait 2");
        assertTrue(QTEManager.isActive());
        assertFalse(game.serverPlayer().hasEffect(MobEffects.INVISIBILITY)); // the cast was blocked
        assertFalse(stats().isOnCooldown("abyssal_cloak", game.server().overworld().getGameTime()));

        LivingEntity first = summon("zombie", 2, 0.5);
        run("wait 10");
        assertTrue(first.getX() > 3.5, "not pushed away: x " + first.getX());
        LivingEntity second = summon("zombie", -1, 0.5);
        run("wait 500");
        assertEquals(-1, second.getX(), 1e-9); // the barrier rests
        run("wait 100");
        assertTrue(second.getX() < -3.5, "not pushed after the rest: x " + second.getX());
    }

    @Test
    void truePowerRollsOneToAThousandPercentAndShowsItsCard() throws IOException {
        ready("true_power", "invulnerability");
        run("key R", "wait 2");
        assertTrue(game.serverPlayer().hasEffect(MobEffects.DAMAGE_RESISTANCE)); // the cast went through
        int roll = stats().getTraitData("last_roll");
        assertTrue(roll >= 1 && roll <= 1000, "roll " + roll);
        run("wait 12"); // the card has slid in
        // The card's left stripe, in the card colour 0xFF55FF, at GUI x 450 and y 20 to 54 (image x 900, y 40 to 108).
        assertEquals(0xFF55FF, game.frame().getRGB(901, 70) & 0xFFFFFF);
    }
}
