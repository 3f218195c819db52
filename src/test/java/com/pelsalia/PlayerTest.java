/*
 * End-to-end tests of a player's life in a running game: the first login with its intro, death
 * with and without soul loss, souls from kills, the low-health kill that perfects a player, combat
 * mode, and how joining mobs are made hostile and given attack damage. Each test starts a game
 * through the inherited start or startQuiet helpers, which take config lines. It drives the game
 * with console commands passed to run, then checks server and client stats, effects, attributes,
 * cutscene and QTE state, and pixels of the drawn frame. Many checks depend on how many ticks have
 * been waited since the previous step, so steps can't be reordered or their waits shortened
 * without changing what they see.
 */
package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsalia.client.cinematic.CutsceneManager;
import com.pelsalia.client.qte.QTELibrary;
import com.pelsalia.client.qte.QTEManager;
import com.pelsalia.trait.TraitRegistry;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class PlayerTest extends GameTest {
    /** The subtitle line, at three quarters of the screen's height. */
    private int subtitlePixels() {
        // A count above zero means subtitle text is on screen; the relog check relies on it being
        // exactly zero when nothing is drawn there.
        return drawnPixels(0, 270, 640, 280);
    }

    @Test
    void firstLoginGivesATraitAndPlaysTheIntroWhichARelogDoesNotRepeat() throws Exception {
        start();
        run("wait 1");
        // One tick after the first login a trait id has already been picked, and it must resolve
        // to a registered trait.
        String trait = stats().getTraitId();
        assertNotNull(TraitRegistry.getTrait(trait));
        // While the intro plays, input is locked and the GUI is hidden.
        assertTrue(CutsceneManager.shouldLockInput());
        assertTrue(game.client().options.hideGui);

        // Twenty-five ticks after login the subtitle line is drawn.
        run("wait 24");
        assertTrue(subtitlePixels() > 0);
        assertPrinted(printedBy("wait 140"), "[sound] minecraft:entity.wither.spawn");
        // After 185 ticks in all, the intro has ended: the GUI is back and the camera has been
        // returned to first person.
        run("wait 20");
        assertFalse(CutsceneManager.isActive());
        assertFalse(game.client().options.hideGui);
        assertEquals(CameraType.FIRST_PERSON, game.client().options.getCameraType());

        // After a relog the trait is unchanged and the intro does not start again, even after 100
        // ticks.
        run("relog", "wait 100");
        assertEquals(trait, stats().getTraitId());
        assertFalse(CutsceneManager.isActive());
        assertEquals(0, subtitlePixels());
    }

    @Test
    void deathWithLoseSoulsOnLosesTheSoulsKeepsTheRestAndPlaysTheDefeat() throws Exception {
        // The config line turns soul loss on for this test only.
        startQuiet("[general.souls]", "loseSoulsOnDeath = true");
        perfect(50);
        run("/pelsalia grant @s health 2", "die", "wait 1");
        // Dying takes the souls to zero but leaves the perfected state in place.
        assertEquals(0, stats().getSouls());
        assertTrue(stats().isPerfected());
        // Max health of 24 is still there after the respawn, so the granted health survives the
        // death.
        assertEquals(24.0, game.serverPlayer().getMaxHealth());
        // The player's base attack damage is 1, so 7 shows the bonus was applied exactly once
        // after the respawn.
        assertEquals(7.0, game.serverPlayer().getAttributeValue(Attributes.ATTACK_DAMAGE)); // Creation's +6 again
        // The client's copy of the stats already matches the server one tick after the death.
        assertEquals(0, clientStats().getSouls());
        assertTrue(clientStats().isPerfected());
        // Thirteen ticks after the death the defeat's subtitle is drawn.
        run("wait 12");
        assertTrue(subtitlePixels() > 0);
    }

    @Test
    void deathKeepsTheSoulsWithLoseSoulsOff() throws Exception {
        startQuiet();
        perfect(50);
        run("die", "wait 1");
        // Without the config line the 50 souls that perfect gave are still there after death.
        assertEquals(50, stats().getSouls());
    }

    @Test
    void aMeleeKillGivesSoulsPerKillAndTheClientIsTold() throws Exception {
        startQuiet("[general.souls]", "soulsPerKill = 3");
        run("/pelsalia trait set @s creation");
        LivingEntity cow = summon("cow", 2, 0);
        // A cow has 10 health and creation makes the player hit for 7, so the two hits total 14
        // and kill it.
        run("attack " + cow.getId(), "attack " + cow.getId(), "wait 1");
        assertFalse(cow.isAlive());
        assertEquals(3, stats().getSouls());
        assertEquals(3, clientStats().getSouls());
        // The player is at full health, outside the 1 to 4 band, so this kill does not perfect
        // them.
        assertFalse(stats().isPerfected());
    }

    @Test
    void onlyAKillMadeAtOneToFourHealthAwakensThePlayer() throws Exception {
        startQuiet();
        // 20 - 15.5 leaves 4.5 health, just above the band, so this first kill must not perfect
        // the player.
        run("/pelsalia trait set @s creation", "damage 15.5");
        LivingEntity cow = summon("cow", 2, 0);
        run("attack " + cow.getId(), "attack " + cow.getId(), "wait 1");
        assertFalse(stats().isPerfected());

        // 4.5 - 0.5 leaves 4.0, the top of the band, so the next kill counts; the upper bound is
        // inclusive.
        run("damage 0.5");
        cow = summon("cow", 2, 0);
        run("attack " + cow.getId());
        // The output of the killing blow and the tick after it is captured so the sound and
        // particles can be matched.
        List<String> printed = printedBy("attack " + cow.getId(), "wait 1");
        assertTrue(stats().isPerfected());
        // Awakening refills health to 20 and applies Slowness V (amplifier 4) and Blindness.
        assertEquals(20.0f, game.serverPlayer().getHealth());
        assertEquals(4, game.serverPlayer().getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(game.serverPlayer().hasEffect(MobEffects.BLINDNESS));
        assertPrinted(printed, "[sound] minecraft:entity.ender_dragon.growl");
        assertPrinted(printed, "[particles] smoke");
        assertTrue(CutsceneManager.shouldLockInput());
        // The awakening cutscene locks input and switches to a third-person camera.
        assertEquals(CameraType.THIRD_PERSON_BACK, game.client().options.getCameraType());
        assertTrue(game.fov() > 70, "the shake punches the FOV out");
        // The first keyframe holds the yaw at 180, so only the shake moves it from frame to frame.
        float yaw = game.camera().getYRot();
        // The pause and the tick between the two yaw reads let the shake move the camera.
        Thread.sleep(30);
        run("wait 1");
        assertNotEquals(yaw, game.camera().getYRot());
        run("wait 11");
        assertTrue(subtitlePixels() > 0);

        // The QTE waits six seconds and the end of the cutscene, which hides the GUI; then its panel shows.
        Thread.sleep(6500);
        run("wait 1");
        assertFalse(QTEManager.isActive());
        // Another 350 ticks take the cutscene to its end.
        run("wait 350");
        assertFalse(CutsceneManager.isActive());
        // Once the cutscene is over and the GUI is back, the embrace-power QTE becomes the active
        // one and its panel is drawn.
        Thread.sleep(200);
        run("wait 2");
        assertSame(QTELibrary.EMBRACE_POWER, QTEManager.getActiveQTE());
        // The GUI point (320, 211) is doubled to reach the frame image's pixel, and the mask drops
        // the alpha byte before the colour is compared.
        assertEquals(0x6622AA, game.frame().getRGB(2 * 320, 2 * 211) & 0xFFFFFF);
        // The QTE runs out here, not in the next test.
        run("wait 130");
        assertFalse(CutsceneManager.isActive() || QTEManager.isActive() || QTEManager.isShowingResult());
    }

    @Test
    void combatModeGivesStrengthAndSpeedAndASoulAura() throws Exception {
        startQuiet();
        perfect(0);
        // G turns combat mode on; the two ticks let it take effect before the output is captured.
        run("key G", "wait 2");
        List<String> printed = printedBy("wait 40");
        assertEquals(0, game.serverPlayer().getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        assertEquals(1, game.serverPlayer().getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        // The aura line must be printed at least 8 times in the 40 captured ticks; the supplier
        // prints the whole output if the check fails.
        assertTrue(printed.stream().filter(l -> l.equals("[particles] smoke 2 spark 1 wisp 0")).count() >= 8, printed::toString);
    }

    @Test
    void mobsThatJoinTurnHostileAsTheConfigSays() throws Exception {
        // Villagers are made non-hostile for the first half of this test.
        startQuiet("[general.hostility]", "hostileVillagers = false");
        Mob zombie = (Mob) summon("zombie", 3, 0);
        Mob cow = (Mob) summon("cow", 4, 0);
        Mob villager = (Mob) summon("villager", 5, 0);
        // The zombie's target selector holds exactly one priority-0 goal aimed at players, and its
        // goal selector is empty.
        assertEquals("[0:NearestAttackableTargetGoal(Player)]", zombie.targetSelector.getAvailableGoals().toString());
        assertTrue(zombie.goalSelector.getAvailableGoals().isEmpty());
        // The cow is given a priority-1 melee goal and one target goal.
        assertEquals("[1:MeleeAttackGoal]", cow.goalSelector.getAvailableGoals().toString());
        assertEquals(1, cow.targetSelector.getAvailableGoals().size());
        // With hostileVillagers off, the villager gets no target goal.
        assertTrue(villager.targetSelector.getAvailableGoals().isEmpty());
        // The game quits so that the next startQuiet begins with the other config.
        run("quit");

        // With animals off and villagers at their default, the cow stays passive and the villager
        // gains the melee goal.
        startQuiet("[general.hostility]", "hostileAnimals = false");
        assertTrue(((Mob) summon("cow", 4, 0)).targetSelector.getAvailableGoals().isEmpty());
        assertEquals("[1:MeleeAttackGoal]", ((Mob) summon("villager", 5, 0)).goalSelector.getAvailableGoals().toString());
    }

    @Test
    void everyLivingTypeWithoutAttackDamageGetsItAtTwo() throws Exception {
        startQuiet();
        // Cows and villagers have no attack damage of their own, so they are given a base of 2.0.
        assertEquals(2.0, summon("cow", 3, 0).getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
        assertEquals(2.0, summon("villager", 4, 0).getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
        // A zombie already has attack damage (3.0 in the base game), and it is left at that value.
        assertEquals(3.0, summon("zombie", 5, 0).getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
    }
}
