package com.pelsalia.client.qte;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;

/**
 * Renders the QTE HUD element over the game screen.
 *
 * Appears as a dark bordered panel centered near the bottom of the screen
 * (above the hotbar). Contains:
 *   • A border coloured by the last result
 *   • The prompt text (e.g. "EMBRACE YOUR POWER")
 *   • The required key icon (e.g. a styled "[ E ]" box) with a pulsing border
 *   • A countdown progress bar that shrinks as time elapses
 *   • A mash-progress bar for MASH-type QTEs
 *   • A brief green "SUCCESS" or red "FAILED" flash after the QTE ends
 */
public class QTEOverlay implements LayeredDraw.Layer {

    // ── Colours ───────────────────────────────────────────────────────────────
    private static final int COL_BG           = 0xCC060310;   // near-black panel
    private static final int COL_BORDER_IDLE  = 0xFF6622AA;   // purple
    private static final int COL_BORDER_WIN   = 0xFF22FF66;   // green success
    private static final int COL_BORDER_FAIL  = 0xFFFF3333;   // red fail
    private static final int COL_BAR_BG       = 0xFF111122;
    private static final int COL_BAR_FULL     = 0xFF8833DD;   // purple
    private static final int COL_BAR_URGENT   = 0xFFFF4422;   // bright red when time is running low
    private static final int COL_BAR_WIN      = 0xFF33FF88;
    private static final int COL_TEXT         = 0xFFFFFFFF;
    private static final int COL_KEY_BG       = 0xCC221144;
    private static final int COL_KEY_BORDER   = 0xFF9944FF;   // purple soul
    private static final int COL_SUCCESS_TEXT = 0xFF44FF88;
    private static final int COL_FAIL_TEXT    = 0xFFFF4444;

    // ── Layer implementation ──────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn without a player or while the HUD is hidden.
        if (mc.player == null || mc.options.hideGui) return;

        // Show overlay if QTE is active OR we’re still showing the result
        boolean showResult = QTEManager.isShowingResult();
        boolean isActive   = QTEManager.isActive();
        // The panel stays up for the result flash after the QTE ends, because resultDisplayTicks
        // outlives activeQTE.
        if (!isActive && !showResult) return;

        Font font        = mc.font;
        int  sw          = g.guiWidth();
        int  sh          = g.guiHeight();
        // With no level this is 0, which freezes the pulse.
        long tick        = mc.level != null ? mc.level.getGameTime() : 0;

        // Panel dimensions
        int panelW = 280;
        int panelH = 80;
        int panelX = (sw - panelW) / 2;
        // In GUI-scaled units. On a 240-high GUI the panel spans y 90 to 170.
        int panelY = sh - 150; // sit above the hotbar

        // While inactive, qte is null and progress is 0, so only the result branch below can draw.
        QTEDefinition qte = isActive ? QTEManager.getActiveQTE() : null;
        float progress    = isActive ? QTEManager.getProgress()   : 0f;
        QTEManager.QTEResult result = QTEManager.getLastResult();

        // ── Border colour by result ───────────────────────────────────────────
        int borderCol = switch (result) {
            case SUCCESS -> COL_BORDER_WIN;
            case FAILURE -> COL_BORDER_FAIL;
            default      -> COL_BORDER_IDLE;
        };

        // ── Background ────────────────────────────────────────────────────────
        g.fill(panelX - 2, panelY - 2, panelX + panelW + 2, panelY + panelH + 2, 0x44000000);
        g.fillGradient(panelX, panelY, panelX + panelW, panelY + panelH, COL_BG, 0xCC0C050E);

        // Border
        g.fill(panelX, panelY, panelX + panelW, panelY + 2, borderCol);
        g.fill(panelX,                 panelY + panelH - 2, panelX + panelW, panelY + panelH, borderCol);
        g.fill(panelX,                 panelY, panelX + 2, panelY + panelH, borderCol);
        g.fill(panelX + panelW - 2,   panelY, panelX + panelW, panelY + panelH, borderCol);

        // ── Result flash ──────────────────────────────────────────────────────
        if (showResult && !isActive) {
            String resultText = result == QTEManager.QTEResult.SUCCESS
                    ? "✔  SUCCESS!"
                    : "✘  FAILED!";
            int resultCol   = result == QTEManager.QTEResult.SUCCESS ? COL_SUCCESS_TEXT : COL_FAIL_TEXT;
            g.drawCenteredString(font, resultText, panelX + panelW / 2, panelY + panelH / 2 - 4, resultCol);
            return;
        }

        if (qte == null) return;

        // ── Prompt text ───────────────────────────────────────────────────────
        g.drawCenteredString(font, qte.getPromptText(), panelX + panelW / 2, panelY + 10, COL_TEXT);

        // ── Progress / mash bar ───────────────────────────────────────────────
        int barX  = panelX + 12;
        int barY  = panelY + 26;
        int barW  = panelW - 24;
        // True above 60% of the time used. For an 80-tick QTE this starts at 49 elapsed ticks.
        boolean urgent = progress > 0.6f;

        if (qte.getType() == QTEDefinition.QTEType.MASH) {
            // Mash progress bar (fills up instead of draining)
            float mashProg = QTEManager.getMashProgress();
            // barW is 256, so half the presses fills 128 px.
            int   filled   = (int)(barW * mashProg);
            g.fill(barX, barY, barX + barW, barY + 10, COL_BAR_BG);
            g.fill(barX, barY, barX + filled, barY + 10, COL_BAR_WIN);
            // Time bar underneath (draining)
            int timeFilled = (int)(barW * (1f - progress));
            g.fill(barX, barY + 12, barX + barW, barY + 14, COL_BAR_BG);
            g.fill(barX, barY + 12, barX + timeFilled, barY + 14, COL_BAR_URGENT);
        } else {
            // Countdown bar (empties as time runs out)
            int filled = (int)(barW * (1f - progress));
            g.fill(barX, barY, barX + barW, barY + 10, COL_BAR_BG);
            g.fill(barX, barY, barX + filled, barY + 10, urgent ? COL_BAR_URGENT : COL_BAR_FULL);
            // Shimmer line on the filled portion
            g.fill(barX, barY, barX + filled, barY + 2, 0x33FFFFFF);
        }

        // ── Key prompt box ────────────────────────────────────────────────────
        // Pulsing key icon; the border turns red when time is running out
        float pulse = 0.6f + 0.4f * (float) Math.abs(Math.sin(tick * 0.15));
        // Only the alpha byte is scaled: 0x7A at pulse 0.6, 0xCC at 1.0. Shifting into bit 31
        // gives a negative int, which is still valid ARGB.
        int keyBg   = ((int)(0xCC * pulse) << 24) | 0x221144;
        int keyBord = urgent
                ? ((int)(0xFF * pulse) << 24) | 0xFF2200
                : ((int)(0xFF * pulse) << 24) | 0x9944FF;

        String keyLabel = "[  " + qte.getKeyLabel() + "  ]";
        // Adds 12 px of padding. The box is centred on the screen, which matches the centred
        // panel.
        int labelW  = font.width(keyLabel) + 12;
        int labelH  = 18;
        int labelX  = (sw - labelW) / 2;
        int labelY  = panelY + 44;

        g.fill(labelX, labelY, labelX + labelW, labelY + labelH, keyBg);
        g.fill(labelX, labelY, labelX + labelW, labelY + 1, keyBord);
        g.fill(labelX, labelY + labelH - 1, labelX + labelW, labelY + labelH, keyBord);
        g.fill(labelX, labelY, labelX + 1, labelY + labelH, keyBord);
        g.fill(labelX + labelW - 1, labelY, labelX + labelW, labelY + labelH, keyBord);

        int keyTextCol = urgent ? 0xFFFF8844 : 0xFFDD99FF;
        g.drawCenteredString(font, keyLabel, labelX + labelW / 2, labelY + 5, keyTextCol);

        // ── "PRESS NOW" urgency flash ─────────────────────────────────────────
        if (qte.getType() == QTEDefinition.QTEType.SINGLE_PRESS && progress > 0.6f) {
            String urgentMsg = "▶  NOW!  ◀";
            g.drawCenteredString(font, urgentMsg, panelX + panelW / 2, panelY + 66, COL_BAR_URGENT);
        } else if (qte.getType() == QTEDefinition.QTEType.MASH) {
            String mashMsg = "▶  MASH!  ◀";
            g.drawCenteredString(font, mashMsg, panelX + panelW / 2, panelY + 66, COL_BAR_WIN);
        }
    }
}
