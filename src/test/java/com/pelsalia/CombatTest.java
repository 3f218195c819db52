package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsalia.client.cinematic.CutsceneManager;
import com.pelsalia.client.qte.QTEDefinition;
import com.pelsalia.client.qte.QTELibrary;
import com.pelsalia.client.qte.QTEManager;
import com.pelsalia.network.EquipAbilityPacket;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class CombatTest extends GameTest {

    /** The frame's colour at a point in GUI units (the frame is drawn at twice the size). */
    private int rgb(int x, int y) {
        return game.frame().getRGB(x * 2, y * 2) & 0xFFFFFF;
    }

    /** Red text pixels on the subtitle line, at three quarters of the height. */
    private int redSubtitlePixels() {
        BufferedImage frame = game.frame();
        int n = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 536; y < 566; y++) {
                int c = frame.getRGB(x, y);
                if ((c >> 16 & 255) > 200 && (c >> 8 & 255) < 120 && (c & 255) < 120) n++;
            }
        }
        return n;
    }

    private int hotbarSlot() {
        return game.serverPlayer().getInventory().selected;
    }

    private boolean onCooldown(String id) {
        return stats().isOnCooldown(id, game.server().overworld().getGameTime());
    }

    private void equip(int slot, String id) {
        run("/pelsalia grant @s " + id);
        PacketDistributor.sendToServer(new EquipAbilityPacket(slot, id));
        run("wait 2");
    }

    @Test
    void gTogglesCombatModeOnlyWhenPerfectedWithCutsceneSubtitleHudAndLockedHotbar() throws Exception {
        startQuiet();
        Set<ResourceLocation> hidden = new HashSet<>();
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderGuiLayerEvent.Pre.class,
                e -> { if (e.isCanceled()) hidden.add(e.getName()); });

        // Outside combat mode the hotbar keys and the wheel move the slot.
        run("key 5", "wait 1");
        assertEquals(4, hotbarSlot());
        run("scroll 1");
        assertEquals(3, hotbarSlot());
        assertTrue(hidden.isEmpty());
        assertEquals(0, redSubtitlePixels());

        perfect(0);
        run("key G", "wait 2");
        assertTrue(stats().isCombatMode() && clientStats().isCombatMode());
        assertTrue(CutsceneManager.isActive());
        run("wait 23");
        assertTrue(redSubtitlePixels() > 50, "the red COMBAT MODE subtitle is shown");
        run("wait 10");
        assertFalse(CutsceneManager.isActive());

        // The combat HUD (its banner's red top line) replaces vanilla's health, armor, food and experience.
        hidden.clear();
        run("wait 1");
        assertEquals(Set.of(VanillaGuiLayers.PLAYER_HEALTH, VanillaGuiLayers.ARMOR_LEVEL,
                VanillaGuiLayers.FOOD_LEVEL, VanillaGuiLayers.EXPERIENCE_BAR), hidden);
        assertEquals(0xFF2222, rgb(320, 9));
        run("key 5", "scroll 1", "wait 1");
        assertEquals(3, hotbarSlot());

        run("key G", "wait 2");
        assertFalse(stats().isCombatMode());
        hidden.clear();
        run("wait 1");
        assertTrue(hidden.isEmpty());

        // A player who is not perfected can't enter it, nor does that press act once he is.
        stats().setPerfected(false);
        run("/pelsalia souls @s 0", "wait 1", "key G", "wait 2");
        assertFalse(stats().isCombatMode());
        assertFalse(CutsceneManager.isActive());
        perfect(0);
        run("wait 2");
        assertFalse(stats().isCombatMode());
    }

    @Test
    void abilityKeysNeedCombatModeGoOnCooldownAndRunTheirQteFirst() throws Exception {
        startQuiet();
        perfect(0);
        run("/pelsalia trait set @s creation");
        equip(1, "invulnerability");
        assertPrinted(printedBy("key R", "wait 2"), "[chat] Abilities can only be used in Combat Mode.");
        assertFalse(game.serverPlayer().hasEffect(MobEffects.DAMAGE_RESISTANCE));

        run("key G", "wait 40");
        assertTrue(stats().isCombatMode());
        assertPrinted(printedBy("key R", "wait 2"), "block.beacon.activate");
        long now = game.server().overworld().getGameTime();
        assertTrue(game.serverPlayer().hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertTrue(stats().isOnCooldown("invulnerability", now + 59));
        assertFalse(stats().isOnCooldown("invulnerability", now + 60));
        assertFalse(printedBy("key R", "wait 2").stream().anyMatch(l -> l.contains("beacon")));

        // dark_slash waits for its QTE (F); the success doubles its 8 damage. The F the QTE took does not
        // also cast abyssal_cloak, bound to F in slot 2.
        LivingEntity zombie = summon("zombie", 0.5, 3.5);
        equip(1, "dark_slash");
        equip(2, "abyssal_cloak");
        run("key R", "wait 2");
        assertSame(QTELibrary.DARK_SLASH_FOCUS, QTEManager.getActiveQTE());
        assertEquals(20, zombie.getHealth());
        assertFalse(onCooldown("dark_slash"));
        run("key F", "wait 1");
        assertFalse(QTEManager.isActive());
        assertEquals(20 - 16, zombie.getHealth(), 0.001);
        assertTrue(onCooldown("dark_slash"));
        run("wait 2");
        assertFalse(game.serverPlayer().hasEffect(MobEffects.INVISIBILITY));

        // soul_explosion's QTE (R) times out after 50 ticks, and only then is the ability used.
        equip(2, "soul_explosion");
        run("key F", "wait 2");
        assertSame(QTELibrary.SOUL_EXPLOSION_CHANNEL, QTEManager.getActiveQTE());
        run("wait 48");
        assertTrue(QTEManager.isActive());
        assertFalse(onCooldown("soul_explosion"));
        run("wait 2");
        assertFalse(QTEManager.isActive());
        assertTrue(onCooldown("soul_explosion"));

        // cataclysm's QTE is the SPACE mash; done, the ability goes.
        equip(3, "cataclysm");
        run("key C", "wait 2");
        assertSame(QTELibrary.CATACLYSM_UNLEASH, QTEManager.getActiveQTE());
        for (int i = 0; i < 12; i++) run("key SPACE");
        run("wait 1");
        assertTrue(onCooldown("cataclysm"));
    }

    @Test
    void qteOverlayShowsAndRightKeyTimeoutWrongKeyAndMashDecide() throws Exception {
        startQuiet();
        List<String> results = new ArrayList<>();
        QTEManager.start(QTELibrary.EMBRACE_POWER, () -> results.add("E ok"), () -> results.add("E fail"));
        run("wait 1");
        // The panel's idle border, and the time bar full at first, half gone after 40 of 80 ticks.
        assertEquals(0x6622AA, rgb(320, 211));
        assertEquals(0x8833DD, rgb(440, 242));
        run("wait 40");
        assertEquals(0x111122, rgb(440, 242));
        assertEquals(0x8833DD, rgb(200, 242));
        run("key E", "wait 1");
        assertEquals(List.of("E ok"), results);
        assertEquals(0x22FF66, rgb(320, 211));

        // Non-strict: a wrong key is ignored and the timeout fails it on its 40th tick.
        start(QTELibrary.DARK_SLASH_FOCUS, results);
        run("key Q", "wait 39");
        assertTrue(QTEManager.isActive());
        run("wait 1");
        assertFalse(QTEManager.isActive());
        assertEquals("fail", results.get(results.size() - 1));
        assertEquals(0xFF3333, rgb(320, 211));

        // Strict: a wrong key fails it.
        start(QTELibrary.FINISHING_BLOW, results);
        run("key E");
        assertFalse(QTEManager.isActive());
        assertEquals("fail", results.get(results.size() - 1));

        // Mash: 11 presses of 12 are not enough; the 12th succeeds.
        start(QTELibrary.CATACLYSM_UNLEASH, results);
        for (int i = 0; i < 11; i++) run("key SPACE");
        assertTrue(QTEManager.isActive());
        run("key SPACE");
        assertFalse(QTEManager.isActive());
        assertEquals("ok", results.get(results.size() - 1));

        // A QTE started by the end of another, as a chain, runs.
        QTEManager.start(QTELibrary.EMBRACE_POWER, () -> start(QTELibrary.DARK_SLASH_FOCUS, results), null);
        run("key E");
        assertSame(QTELibrary.DARK_SLASH_FOCUS, QTEManager.getActiveQTE());
    }

    private static void start(QTEDefinition qte, List<String> results) {
        QTEManager.start(qte, () -> results.add("ok"), () -> results.add("fail"));
    }
}
