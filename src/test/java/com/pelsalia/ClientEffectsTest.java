package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsalia.client.cinematic.CutsceneManager;
import com.pelsalia.network.EquipAbilityPacket;
import com.pelsalia.network.TriggerCutscenePacket;

import java.util.Arrays;

import net.minecraft.client.CameraType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class ClientEffectsTest extends GameTest {

    @Test
    void aLockingCutsceneFollowsItsKeyframesHoldsTheInputAndGivesTheViewBack() throws Exception {
        start();
        LivingEntity cow = summon("cow", 3, 3);
        run("hold W", "wait 30");
        // Halfway through the intro's first keyframe: offset (0, 0.1, 0.75) from the eyes, yaw +180, pitch -2.5, FOV x0.95.
        assertEquals(66.5, game.fov(), 1e-3);
        assertEquals(180f, game.camera().getYRot(), 1e-3);
        assertEquals(-2.5f, game.camera().getXRot(), 1e-3);
        Vec3 camera = game.camera().getPosition();
        assertEquals(66.72, camera.y, 1e-3);
        assertEquals(1.25, camera.z, 1e-3);
        assertEquals(0.5, game.serverPlayer().getZ(), 1e-9);
        assertPrinted(printedBy("attack " + cow.getId()), "[game] attack blocked");
        assertEquals(10.0f, cow.getHealth());
        // A cutscene started over the running one hands back, at its end, the view from before the first.
        PacketDistributor.sendToPlayer(game.serverPlayer(), new TriggerCutscenePacket(TriggerCutscenePacket.TYPE_COMBAT));

        run("wait 150");
        assertFalse(CutsceneManager.isActive());
        assertFalse(game.client().options.hideGui);
        assertEquals(CameraType.FIRST_PERSON, game.client().options.getCameraType());
        assertEquals(70.0, game.fov(), 1e-9);
        run("wait 2", "release W");
        assertTrue(game.serverPlayer().getZ() > 0.5);
    }

    @Test
    void aHeavyBlowOnTheServerShakesTheScreen() throws Exception {
        startQuiet();
        perfect(0);
        run("/pelsalia grant @s soul_beam");
        PacketDistributor.sendToServer(new EquipAbilityPacket(1, "soul_beam"));
        run("wait 1", "key G", "wait 40");
        assertEquals(70.0, game.fov(), 1e-9);
        run("key R", "wait 2");
        assertTrue(game.fov() > 70.0);
        run("wait 12");
        assertEquals(70.0, game.fov(), 1e-9);
        // 15 ticks after the cast, slot 1 of the combat HUD shows its cooldown: the blue bar of the time left.
        run("wait 1");
        assertEquals(0x66CCFF, game.frame().getRGB(2 * 261, 2 * 346) & 0xFFFFFF);
        // Out of combat mode, the peacetime loadout shows the cooling ability's icon grey.
        run("key G", "wait 2");
        assertEquals(0x555555, game.frame().getRGB(2 * 93, 2 * 294) & 0xFFFFFF);
    }

    @Test
    void theHudShowsTheSoulsTheLoadoutAndInCombatModeTheCombatHudAndSubtitles() throws Exception {
        startQuiet();
        run("wait 1");
        assertTrue(drawnPixels(6, 6, 138, 46) > 0);
        int[] sealedPanel = game.frame().getRGB(12, 12, 264, 80, null, 0, 264);
        assertEquals(0, drawnPixels(0, 290, 640, 310));

        perfect(0);
        assertTrue(drawnPixels(0, 290, 640, 310) > 0);
        assertFalse(Arrays.equals(sealedPanel, game.frame().getRGB(12, 12, 264, 80, null, 0, 264)));

        run("key G", "wait 60");
        // The COMBAT MODE banner at the top, the health bar of the combat HUD, and a subtitle.
        assertTrue(drawnPixels(250, 8, 390, 26) > 0);
        assertTrue((game.frame().getRGB(2 * 320, 2 * 304) >> 16 & 0xFF) > 0xC0);
        assertTrue(drawnPixels(0, 270, 640, 280) > 0);
        run("wait 150");
        assertEquals(0, drawnPixels(0, 270, 640, 280));
    }
}
