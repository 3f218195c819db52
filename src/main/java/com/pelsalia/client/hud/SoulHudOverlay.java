/*
 * Draws the player's soul HUD from the PlayerStats attachment every frame unless the GUI is
 * hidden. A panel with the soul count and awakening stage is always drawn top-left. Below it, the
 * combat HUD (vignette, banner, health bar and three ability slots) takes priority when combat
 * mode is on; otherwise a compact row of three slots appears only once the player is perfected.
 * Both slot views read the equipped ability id for each slot and look it up in AbilityRegistry.
 * They grey or wipe the slot by the stat's cooldown progress at the current game tick and label it
 * with the ability keybind's name.
 */
package com.pelsalia.client.hud;

import com.pelsalia.ability.Ability;
import com.pelsalia.ability.AbilityRegistry;
import com.pelsalia.client.Keybinds;
import com.pelsalia.data.ModAttachments;
import com.pelsalia.data.PlayerStats;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;

/**
 * HUD overlay for soul management and awakening stage display.
 */
public class SoulHudOverlay implements LayeredDraw.Layer {
    @Override
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.options.hideGui) return;

        PlayerStats stats = minecraft.player.getData(ModAttachments.PLAYER_STATS);
        Font font = minecraft.font;
        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();
        // Falls back to tick 0 when no level is loaded; cooldown progress and the vignette pulse
        // are both measured against this tick.
        long currentTick = minecraft.level != null ? minecraft.level.getGameTime() : 0;

        renderSoulPanel(guiGraphics, font, stats);

        // Combat mode is checked first, so a perfected player in combat sees only the combat HUD.
        if (stats.isCombatMode()) {
            renderCombatHud(guiGraphics, font, stats, screenWidth, screenHeight, currentTick);
        } else if (stats.isPerfected()) {
            renderPeacetimeLoadout(guiGraphics, font, stats, screenWidth, screenHeight, currentTick);
        }
    }

    // ── Souls + Awakening Stage (top-left) ────────────────────────────

    private void renderSoulPanel(GuiGraphics g, Font font, PlayerStats stats) {
        int px = 6;
        int py = 6;
        int pw = 132;
        int ph = 40;

        // Panel background
        g.fill(px, py, px + pw, py + ph, 0xBB120A1C);
        // Top accent line
        g.fill(px, py, px + pw, py + 2, 0xFF7A2E9A);
        // Left accent line
        g.fill(px, py, px + 2, py + ph, 0xFF7A2E9A);

        // Soul orb icon (small cross)
        int orbX = px + 16;
        // The cross is centred on (orbX, orbY): one 8-pixel horizontal and one 8-pixel vertical
        // line, each 1 pixel thick, with a 4x4 grey core drawn over them.
        int orbY = py + 13;
        g.fill(orbX - 4, orbY,     orbX + 4, orbY + 1, 0xFF55FFFF);
        g.fill(orbX,     orbY - 4, orbX + 1, orbY + 4, 0xFF55FFFF);
        g.fill(orbX - 2, orbY - 2, orbX + 2, orbY + 2, 0xFFAAAAAA);

        // Soul count
        g.drawString(font, "Souls: " + stats.getSouls(), px + 28, py + 9, 0x66FFFF, true);

        // Awakening stage line
        if (stats.isPerfected()) {
            g.drawString(font, "♦ Perfected", px + 8, py + 24, 0xFF5566, true);
        } else {
            g.drawString(font, "⚠ Sealed", px + 8, py + 24, 0x999999, true);
        }
    }

    // ── Combat HUD (bottom-center, expanded) ──────────────────────────

    private void renderCombatHud(GuiGraphics g, Font font, PlayerStats stats, int sw, int sh, long tick) {
        // Red vignette overlay
        float pulse = 0.6f + 0.4f * (float) Math.abs(Math.sin(tick * 0.05f));
        // pulse swings between 0.6 and 1, repeating roughly every 63 ticks because of the absolute
        // sine. It scales the red byte of a colour with alpha 0x55, so pulse 1 gives 0x55AA0000
        // and pulse 0.6 gives 0x55660000.
        int vig = 0x55000000 | ((int)(0xAA * pulse) << 16);
        // Two full-screen vertical gradients: the first fades from the tint at the top to clear,
        // and the second from clear to the tint at the bottom, so both edges darken.
        g.fillGradient(0, 0, sw, sh, vig, 0);
        g.fillGradient(0, 0, sw, sh, 0, vig);

        // Top/bottom red bars
        g.fillGradient(0, 0, sw, 36, 0x77AA0000, 0);
        g.fillGradient(0, sh - 36, sw, sh, 0, 0x77AA0000);

        // COMBAT MODE banner at top
        String banner = "⚔ COMBAT MODE";
        int bw = font.width(banner) + 24;
        int bx = (sw - bw) / 2;
        g.fill(bx, 8, bx + bw, 26, 0xCC1A0000);
        g.fill(bx, 8, bx + bw, 10, 0xFFFF2222);
        g.drawCenteredString(font, banner, sw / 2, 12, 0xFFFF4444);

        // Main combat HUD bar at bottom
        int hudWidth = 252;
        int hudHeight = 62;
        int startX = (sw - hudWidth) / 2;
        int startY = sh - hudHeight - 6;

        // Background
        g.fill(startX - 2, startY - 2, startX + hudWidth + 2, startY + hudHeight + 2, 0xFF5A0000);
        g.fill(startX, startY, startX + hudWidth, startY + hudHeight, 0xEE0A0A0A);
        // Top red accent
        g.fill(startX, startY, startX + hudWidth, startY + 2, 0xFFFF3333);
        // Bottom dark red
        g.fill(startX, startY + hudHeight - 2, startX + hudWidth, startY + hudHeight, 0xFFAA2222);

        // Health bar (top area)
        float health = playerHealth();
        float maxHealth = playerMaxHealth();
        // The maxHealth > 0 check keeps the division safe from zero, and playerMaxHealth returns 1
        // when there is no player. Example: 15 of 20 health gives 0.75, so 174 of the 232 bar
        // pixels are filled.
        float healthPct = maxHealth > 0 ? (health / maxHealth) : 0f;
        int hpBarW = hudWidth - 20;
        int hpX = startX + 10;
        int hpY = startY + 9;
        // Empty bar
        g.fill(hpX, hpY, hpX + hpBarW, hpY + 8, 0xFF330000);
        // Filled portion
        g.fill(hpX, hpY, hpX + (int)(hpBarW * healthPct), hpY + 8, 0xFFFF2222);
        g.fill(hpX, hpY, hpX + (int)(hpBarW * healthPct), hpY + 2, 0xFFFF6666);
        // Health and max health are truncated to whole numbers for the label.
        g.drawCenteredString(font, (int) health + " / " + (int) maxHealth, hpX + hpBarW / 2, hpY - 1, 0xFFFFFF);

        // Souls on left of bottom bar
        int sX = startX + 14;
        int sY = startY + hudHeight - 10;
        g.fill(sX - 3, sY,     sX + 3, sY + 1, 0xFF55FFFF);
        g.fill(sX,     sY - 3, sX + 1, sY + 3, 0xFF55FFFF);
        g.drawString(font, "" + stats.getSouls(), startX + 26, startY + hudHeight - 14, 0x66FFFF, true);

        // Ability slots centered at bottom
        int slotSize = 36;
        // Three 36-pixel slots with two 10-pixel gaps make 128 pixels, centred at startX + 62
        // inside the 252-pixel bar. Each following slot steps 46 pixels to the right.
        int totalW = 3 * slotSize + 20;
        int abilityStartX = startX + (hudWidth - totalW) / 2;
        int abilityStartY = startY + 22;

        for (int slot = 1; slot <= 3; slot++) {
            int x = abilityStartX + (slot - 1) * (slotSize + 10);
            drawAbilitySlot(g, font, stats, tick, x, abilityStartY, slotSize, slot);
        }
    }

    // ── Peacetime Loadout (bottom-center, compact) ────────────────────

    private void renderPeacetimeLoadout(GuiGraphics g, Font font, PlayerStats stats, int sw, int sh, long tick) {
        int slotW = 150;
        int gap = 6;
        int totalW = slotW * 3 + gap * 2;
        int startX = (sw - totalW) / 2;
        // Three 150-pixel slots with two 6-pixel gaps span 462 pixels. The row is centred
        // horizontally, 70 pixels above the bottom.
        int slotY = sh - 70;

        for (int slot = 1; slot <= 3; slot++) {
            int x = startX + (slot - 1) * (slotW + gap);
            String abilityId = stats.getEquippedAbility(slot);

            // Slot background
            g.fill(x, slotY, x + slotW, slotY + 20, 0x44000000);
            g.fill(x, slotY, x + slotW, slotY + 1, 0xFF7A2E9A);
            g.fill(x, slotY + 19, x + slotW, slotY + 20, 0xFF7A2E9A);

            String key = keyLabel(slot);
            // If an id is equipped but the registry lookup returns null, only the slot frame is
            // drawn.
            if (abilityId != null) {
                Ability ability = AbilityRegistry.getAbility(abilityId);
                if (ability != null) {
                    // Any cooldown progress above zero turns the icon grey instead of the
                    // ability's colour.
                    int accent = stats.getCooldownProgress(abilityId, tick) > 0f ? 0xFF555555 : ability.getColor();
                    // Icon
                    g.fill(x + 3, slotY + 3, x + 18, slotY + 17, accent);
                    // The icon shows the name's first character, or "?" for an empty name.
                    String letter = ability.getName().isEmpty() ? "?" : ability.getName().substring(0, 1);
                    g.drawCenteredString(font, letter, x + 10, slotY + 5, 0x101010);
                    // Name + key
                    String label = "[" + key + "] " + font.plainSubstrByWidth(ability.getName(), slotW - 26);
                    int color = stats.getCooldownProgress(abilityId, tick) > 0f ? 0x777777 : 0xDDDDDD;
                    g.drawString(font, label, x + 23, slotY + 5, color, true);
                }
            } else {
                g.drawString(font, "[" + key + "] Empty", x + 4, slotY + 5, 0x666666, true);
            }
        }
    }

    // ── Shared: draws a single ability slot in the combat HUD ─────────

    private void drawAbilitySlot(GuiGraphics g, Font font, PlayerStats stats, long tick, int x, int y, int size, int slot) {
        String abilityId = stats.getEquippedAbility(slot);

        // Border + background
        g.fill(x - 1, y - 1, x + size + 1, y + size + 1, 0xFFAA2222); // red border
        g.fill(x, y, x + size, y + size, 0xFF222222);
        // Three nested fills leave a 1-pixel red border outside the slot, a 1-pixel grey ring and
        // a near-black face.
        g.fill(x + 1, y + 1, x + size - 1, y + size - 1, 0xFF101010);

        if (abilityId != null) {
            Ability ability = AbilityRegistry.getAbility(abilityId);
            if (ability != null) {
                float cd = stats.getCooldownProgress(abilityId, tick);
                int inner = size - 6;

                // Large ability letter
                String letter = ability.getName().isEmpty() ? "?" : ability.getName().substring(0, 1).toUpperCase();
                g.drawCenteredString(font, letter, x + size / 2, y + size / 2 - 4, ability.getColor());

                // Cooldown overlay (top-down wipe)
                if (cd > 0f) {
                    // inner is the slot size minus a 3-pixel inset on each side. Example: size 36
                    // and cd 0.5 give inner 30, so the top 15 pixels darken and the blue bar along
                    // the bottom is 15 pixels wide. A higher cd darkens more of the slot and
                    // shortens the bar.
                    int overlayH = (int)(inner * cd);
                    g.fill(x + 3, y + 3, x + 3 + inner, y + 3 + overlayH, 0x99000000);
                    g.fill(x + 3, y + 3 + inner - 2, x + 3 + (int)(inner * (1f - cd)), y + 3 + inner, 0xFF66CCFF);
                }
            }
        }

        // Key label below slot
        String key = keyLabel(slot);
        // The pill is as wide as the bracketed key text plus 6 pixels, and is centred under the
        // slot.
        int kw = font.width("[" + key + "]") + 6;
        g.fill(x + size / 2 - kw / 2, y + size + 2, x + size / 2 + kw / 2, y + size + 13, 0xCC2A11F6);
        g.drawCenteredString(font, "[" + key + "]", x + size / 2, y + size + 4, 0xFFAAAA);
    }

    private String keyLabel(int slot) {
        // Slots 1 and 2 map to their own keys; any other slot number falls through to the third
        // key. The label is the key's current bound name, translated.
        Component c = switch (slot) {
            case 1 -> Keybinds.ABILITY_1_KEY.getTranslatedKeyMessage();
            case 2 -> Keybinds.ABILITY_2_KEY.getTranslatedKeyMessage();
            default -> Keybinds.ABILITY_3_KEY.getTranslatedKeyMessage();
        };
        return c.getString();
    }

    private float playerHealth() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null ? mc.player.getHealth() : 0f;
    }

    private float playerMaxHealth() {
        Minecraft mc = Minecraft.getInstance();
        // Returns 1 rather than 0 when there is no player, keeping the health ratio's divisor
        // positive.
        return mc.player != null ? mc.player.getMaxHealth() : 1f;
    }
}
