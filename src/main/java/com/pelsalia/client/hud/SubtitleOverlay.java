/*
 * Shows one line of subtitle text, centred at three quarters of the screen height, and fades it in
 * and out by game time. showSubtitle stores the text and stamps start and end ticks from the level
 * clock. render derives alpha from how close the current tick is to either end, smoothed with the
 * partial tick, and clears the text once the end tick passes.
 */
package com.pelsalia.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;

public class SubtitleOverlay implements LayeredDraw.Layer {
    private static String currentSubtitle = "";
    private static long subtitleEndTime = 0;
    private static long fadeDuration = 10; // 0.5 seconds fade in/out
    private static long displayDuration = 0;
    private static long startTime = 0;

    /**
     * Without a loaded level the text is stored, but the start and end ticks keep their previous
     * values.
     */
    public static void showSubtitle(String text, int displayTicks) {
        currentSubtitle = text;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            startTime = mc.level.getGameTime();
            subtitleEndTime = startTime + displayTicks;
            displayDuration = displayTicks;
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (currentSubtitle.isEmpty()) return;

        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        long currentTime = mc.level.getGameTime();
        if (currentTime > subtitleEndTime) {
            currentSubtitle = "";
            return;
        }

        // Calculate opacity for fade in and fade out
        long timeActive = currentTime - startTime;
        long timeRemaining = subtitleEndTime - currentTime;
        
        float alpha = 1.0f;
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);

        if (timeActive < fadeDuration) {
            // Example: 5 ticks in with partial tick 0.5, alpha is 0.55, giving alpha byte 140 and
            // colour 0x8CFFFFFF.
            alpha = (timeActive + partialTick) / fadeDuration;
        } else if (timeRemaining < fadeDuration) {
            alpha = (timeRemaining - partialTick) / fadeDuration;
        }

        alpha = Math.max(0, Math.min(1, alpha));
        // Text at near-zero alpha is not drawn at all.
        if (alpha <= 0.05f) return;

        int alphaInt = (int) (alpha * 255);
        int color = (alphaInt << 24) | 0xFFFFFF;

        Font font = mc.font;
        Component textComp = Component.literal(currentSubtitle);
        int textWidth = font.width(textComp);
        
        int x = (screenWidth - textWidth) / 2;
        int y = (int) (screenHeight * 0.75); // Draw at 75% height (cinematic subtitle position)

        guiGraphics.pose().pushPose();
        // Blending is switched on only around this draw so the alpha byte in the colour mixes the
        // text with the scene.
        RenderSystem.enableBlend();
        guiGraphics.drawString(font, textComp, x, y, color, true);
        RenderSystem.disableBlend();
        guiGraphics.pose().popPose();
    }
}
