package com.pelsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsalia.ability.AbilityRegistry;
import com.pelsalia.client.gui.AbilitiesScreen;
import com.pelsalia.network.EquipAbilityPacket;
import com.pelsalia.network.PurchaseAbilityPacket;
import com.pelsalia.network.PurchaseMasteryPacket;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.gui.components.AbstractWidget;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class AbilitiesScreenTest extends GameTest {

    private List<AbstractWidget> widgets() {
        return game.client().screen.children();
    }

    /** The card of an ability, told apart by the ability's name at the head of its tooltip. */
    private AbilitiesScreen.AbilityCard card(String id) {
        String name = AbilityRegistry.getAbility(id).getName();
        return widgets().stream().filter(w -> w instanceof AbilitiesScreen.AbilityCard)
                .map(w -> (AbilitiesScreen.AbilityCard) w)
                .filter(c -> c.getTooltip().message().getString().startsWith(name + "\n"))
                .findFirst().orElseThrow(() -> new AssertionError("no card for " + id));
    }

    private Optional<AbstractWidget> button(String label) {
        return widgets().stream().filter(w -> w.getMessage().getString().contains(label)).findFirst();
    }

    /** The frame's colour at a widget's top left, inside its border, as {red, green, blue}. */
    private int[] fillOf(AbstractWidget w) {
        int c = game.frame().getRGB(w.getX() * 2 + 8, w.getY() * 2 + 8);
        return new int[] {c >> 16 & 0xFF, c >> 8 & 0xFF, c & 0xFF};
    }

    /** A click at the widget's centre, which a mouse reaches only on the 640x360 screen. */
    private void click(AbstractWidget w) {
        int x = w.getX() + w.getWidth() / 2, y = w.getY() + w.getHeight() / 2;
        assertTrue(x >= 0 && x < 640 && y >= 0 && y < 360, "off the screen: " + x + " " + y);
        run("click " + x + " " + y);
    }

    /** Opens the screen with V and selects the card of the ability. */
    private void select(String id) {
        run("key V", "wait 1");
        click(card(id));
    }

    /** Pixels of exactly this colour in a box given in GUI units (the frame is drawn at twice the size). */
    private int pixels(int rgb, int x1, int y1, int x2, int y2) {
        BufferedImage frame = game.frame();
        int n = 0;
        for (int x = x1 * 2; x < x2 * 2; x++) {
            for (int y = y1 * 2; y < y2 * 2; y++) if ((frame.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
        }
        return n;
    }

    @Test
    void vOpensTheScreenOnlyOncePerfected() throws Exception {
        startQuiet();
        assertPrinted(printedBy("key V", "wait 1"), "[actionbar] You are not yet perfected...");
        assertNull(game.client().screen);

        perfect(0);
        run("key V", "wait 1");
        assertInstanceOf(AbilitiesScreen.class, game.client().screen);
    }

    @Test
    void screenShowsTheMasteryTreeSelectionScrollingFooterAndClose() throws Exception {
        startQuiet();
        perfect(37);
        run("/pelsalia grant @s shadow_teleport", "key V", "wait 1");

        // The tree: 17 cards, the tier-0 rows below void_crush (mastery 3) below cataclysm (mastery 5).
        List<AbstractWidget> cards = widgets().stream().filter(w -> w instanceof AbilitiesScreen.AbilityCard).toList();
        assertEquals(17, cards.size());
        int tier0 = card("dash").getY();
        assertTrue(card("void_crush").getY() < card("health").getY() && card("health").getY() < tier0);
        assertTrue(card("cataclysm").getY() < card("void_crush").getY());
        assertTrue(button("Upgrade").isEmpty());

        // Each card lies in the list (x 22 to 343, y 62 to 306 at 640x360), the upper rows once the wheel brings them down.
        Set<String> seen = new HashSet<>();
        for (int step = 0; step <= 8; step++, run("scroll -1")) {
            for (AbstractWidget c : widgets()) {
                if (c instanceof AbilitiesScreen.AbilityCard && c.getX() >= 22 && c.getX() + 48 <= 343
                        && c.getY() >= 62 && c.getY() + 48 <= 306) seen.add(c.getTooltip().message().getString());
            }
        }
        assertEquals(17, seen.size(), seen::toString);
        run("scroll 50");

        // Selecting an owned active ability shows its upgrade and slot buttons; one not owned, no slots.
        click(card("shadow_teleport"));
        assertTrue(button("Upgrade").isPresent());
        assertTrue(button("Slot 1").isPresent() && button("Slot 2").isPresent() && button("Slot 3").isPresent());
        // The buttons are drawn over the detail pane and the footer: the Upgrade green, Close red.
        run("wait 1");
        int[] upgrade = fillOf(button("Upgrade").orElseThrow());
        int[] close = fillOf(button("Close").orElseThrow());
        assertTrue(2 * upgrade[1] > 3 * upgrade[2] && close[0] > 2 * close[2], Arrays.toString(upgrade) + Arrays.toString(close));
        click(card("soul_beam"));
        assertTrue(button("Upgrade").isPresent());
        assertTrue(button("Slot 1").isEmpty());

        // The wheel moves the tree 20 units a step, down to a limit and back up to the start.
        int y = card("void_crush").getY();
        run("scroll -1");
        assertEquals(y + 20, card("void_crush").getY());
        run("scroll -50");
        int lowest = card("void_crush").getY();
        run("scroll -1");
        assertEquals(lowest, card("void_crush").getY());
        run("scroll 50");
        assertEquals(y, card("void_crush").getY());

        // The footer: the souls in cyan and the mastery in purple, left of the Ascend button; a souls change shows.
        run("wait 1");
        assertTrue(pixels(0x44FFEE, 40, 318, 70, 334) > 0);
        assertTrue(pixels(0xCC88FF, 70, 318, 160, 334) > 0);
        int[] souls = game.frame().getRGB(80, 636, 60, 32, null, 0, 60);
        run("/pelsalia souls @s 40", "wait 1");
        assertFalse(Arrays.equals(souls, game.frame().getRGB(80, 636, 60, 32, null, 0, 60)));

        click(button("Close").orElseThrow());
        assertNull(game.client().screen);
    }

    @Test
    void upgradePaysRaisesAndAppliesItAndIsRefusedWhenShortOnSoulsOrMastery() throws Exception {
        startQuiet();
        perfect(9);
        int cost = AbilityRegistry.getAbility("health").getCostForLevel(1);

        select("health");
        AbstractWidget upgrade = button("Upgrade  (" + cost).orElseThrow();
        assertTrue(upgrade.active);
        click(upgrade);
        assertNull(game.client().screen);
        run("wait 2");
        assertEquals(9 - cost, stats().getSouls());
        assertEquals(1, stats().getAbilityLevel("health"));
        assertEquals(22, game.serverPlayer().getMaxHealth());

        // Level 2 costs 7 and 4 souls are left: the button is off and a click on it does nothing.
        select("health");
        upgrade = button("Upgrade  (" + AbilityRegistry.getAbility("health").getCostForLevel(2)).orElseThrow();
        assertFalse(upgrade.active);
        click(upgrade);
        run("wait 2");
        assertInstanceOf(AbilitiesScreen.class, game.client().screen);
        assertEquals(1, stats().getAbilityLevel("health"));

        // void_crush needs mastery 3: off at mastery 0 even with the souls for it.
        run("/pelsalia souls @s 100", "wait 1");
        click(card("void_crush"));
        assertFalse(button("Upgrade  (50").orElseThrow().active);

        // The server checks the souls again: a purchase sent past the button with too few is ignored.
        run("/pelsalia take @s 100", "wait 1");
        PacketDistributor.sendToServer(new PurchaseAbilityPacket("health"));
        run("wait 2");
        assertEquals(4, stats().getSouls());
        assertEquals(1, stats().getAbilityLevel("health"));
        assertEquals(22, game.serverPlayer().getMaxHealth());
    }

    @Test
    void eachCardOfTheFirstRowIsBoughtAndEquippedByClicks() throws Exception {
        startQuiet();
        perfect(60);
        for (String id : List.of("dash", "soul_explosion", "life_steal", "fear_aura")) {
            select(id);
            click(button("Upgrade").orElseThrow());
            run("wait 2");
            select(id);
            click(button("Slot 1").orElseThrow());
            run("wait 2");
            assertEquals(1, stats().getAbilityLevel(id));
            assertEquals(id, stats().getEquippedAbility(1));
        }
    }

    @Test
    void equipPutsAnOwnedActiveAbilityInTheChosenSlotOnly() throws Exception {
        startQuiet();
        perfect(0);
        run("/pelsalia grant @s shadow_teleport");

        select("shadow_teleport");
        click(button("Slot 2").orElseThrow());
        assertNull(game.client().screen);
        run("wait 2");
        assertEquals("shadow_teleport", stats().getEquippedAbility(2));
        assertNull(stats().getEquippedAbility(1));
        select("shadow_teleport");
        assertTrue(button("✔ Slot 2").isPresent());

        // An ability the player does not have is not equipped.
        PacketDistributor.sendToServer(new EquipAbilityPacket(1, "soul_beam"));
        run("wait 2");
        assertNull(stats().getEquippedAbility(1));
    }

    @Test
    void ascendRaisesMasteryForItsCostOnlyWhenPerfectedAndUnlocksAbilities() throws Exception {
        startQuiet();
        perfect(110);
        for (int level = 0; level < 3; level++) {
            run("key V", "wait 1");
            click(button("Ascend (" + (level + 1) * 10 + " ").orElseThrow());
            run("wait 2");
            assertEquals(level + 1, stats().getPerfectionLevel());
        }
        assertEquals(110 - 10 - 20 - 30, stats().getSouls());

        // Mastery 3 unlocks void_crush: its upgrade button is on with 50 souls.
        select("void_crush");
        assertTrue(button("Upgrade  (50").orElseThrow().active);

        // A player who is not perfected can't ascend, whatever his souls.
        stats().setPerfected(false);
        PacketDistributor.sendToServer(new PurchaseMasteryPacket());
        run("wait 2");
        assertEquals(3, stats().getPerfectionLevel());
        assertEquals(50, stats().getSouls());
    }
}
