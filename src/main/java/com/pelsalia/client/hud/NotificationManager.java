/*
 * Queues toast cards in a static list and draws them each frame as a HUD layer. showNotification
 * stamps each card with the level's game time, and render measures a card's age against that
 * stamp. A card slides in from the right edge over its first 10 ticks and back out over its last
 * 10. Cards stack down from y 20 in the order they were added, and any card older than its
 * duration is removed.
 */
package com.pelsalia.client.hud;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;

/**
 * A custom, animated slide-in toast notification queue.
 * Notifications stack from the top and expire based on level game time.
 */
public class NotificationManager implements LayeredDraw.Layer {
    private static class Notification {
        String title;
        String message;
        int color;
        /**
         * Game tick at which the card was queued, or 0 when no level was loaded at that moment.
         */
        long startTime;
        long duration;
    }

    private static final List<Notification> notifications = new ArrayList<>();

    /**
     * Pushes a new slide-in notification to the stack.
     */
    public static void showNotification(String title, String message, int color, long durationTicks) {
        Notification n = new Notification();
        n.title = title;
        n.message = message;
        n.color = color;
        n.startTime = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0;
        n.duration = durationTicks;
        notifications.add(n);
    }

    /**
     * Triggers a visual true power notification card.
     */
    public static void showTruePowerRoll(int percentage) {
        showNotification(
            "True Power Awakened", 
            "Power level: " + percentage + "%", 
            0xFFFF55FF, 
            100L
        );
    }

    @Override
    public void render(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        long currentTick = mc.level.getGameTime();
        Font font = mc.font;
        int screenW = g.guiWidth();
        int screenH = g.guiHeight();

        // Draw from top to bottom
        int yOffset = 20;

        // An explicit Iterator lets expired cards be removed while the list is being walked.
        Iterator<Notification> it = notifications.iterator();
        while (it.hasNext()) {
            Notification n = it.next();
            long elapsed = currentTick - n.startTime;
            if (elapsed > n.duration) {
                it.remove();
                continue;
            }

            // Calculate horizontal slide position
            float slide = 1.0f;
            if (elapsed < 10) {
                slide = elapsed / 10.0f;
            } else if (elapsed > n.duration - 10) {
                // Example: with duration 100 and elapsed 95, slide is 0.5. The cubic ease below
                // turns that into 0.875, so the card sits at screenW - 166.
                slide = (n.duration - elapsed) / 10.0f;
            }

            // Ease out slide
            slide = 1.0f - (float) Math.pow(1.0f - slide, 3.0);

            int boxW = 180;
            int boxH = 34;
            // At slide 1 the card's right edge is 10 pixels in from the screen edge. At slide 0
            // the card starts at screenW, fully off screen.
            int x = (int) (screenW - (boxW + 10) * slide);

            // Render sleek translucent notification panel
            g.fill(x, yOffset, x + boxW, yOffset + boxH, 0xDD120820);
            g.fill(x, yOffset, x + 2, yOffset + boxH, n.color);

            // Render contents
            g.drawString(font, n.title, x + 8, yOffset + 6, n.color, true);
            g.drawString(font, n.message, x + 8, yOffset + 18, 0xCCCCCC, true);

            // The 39-pixel step is the 34-pixel card height plus a 5-pixel gap.
            yOffset += 39;
        }
    }
}
