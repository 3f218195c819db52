// Stand-in for Minecraft's GuiGraphics (the real game can't be had here): draws fills, gradients and text with its §
// colour codes into a java.awt image, in GUI units scaled up to the image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class GuiGraphics {
    private final Graphics2D g;
    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose;

    public GuiGraphics(BufferedImage image, int guiWidth, int guiHeight) {
        this.g = image.createGraphics();
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        g.scale(image.getWidth() / (double) guiWidth, image.getHeight() / (double) guiHeight);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.pose = new PoseStack(g);
    }

    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }
    public PoseStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** A vertical gradient from colorFrom at the top to colorTo at the bottom. */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        g.setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.toLegacyString(), x, y, color, shadow);
    }

    /** As the game's font: a colour with no alpha bits is opaque; the shadow is the colour at a quarter. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) drawText(font, text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000, true);
        return drawText(font, text, x, y, color, false);
    }

    private int drawText(Font font, String text, int x, int y, int baseColor, boolean isShadow) {
        float cx = x;
        int color = baseColor;
        boolean bold = false;
        StringBuilder seg = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            boolean code = i < text.length() - 1 && text.charAt(i) == '§';
            if (i == text.length() || code) {
                g.setFont(font.awtFont(bold));
                g.setColor(new Color(color, true));
                g.drawString(seg.toString(), cx, y + 7f);
                cx += font.segmentWidth(seg.toString(), bold);
                seg.setLength(0);
                if (!code) break;
                ChatFormatting f = ChatFormatting.getByCode(text.charAt(++i));
                if (f == ChatFormatting.RESET) {
                    color = baseColor;
                    bold = false;
                } else if (f != null && f.getColor() != null) {
                    int rgb = isShadow ? (f.getColor() & 0xFCFCFC) >> 2 : f.getColor();
                    color = baseColor & 0xFF000000 | rgb;
                    bold = false;
                } else if (f == ChatFormatting.BOLD) {
                    bold = true;
                }
            } else {
                seg.append(text.charAt(i));
            }
        }
        return (int) Math.ceil(cx);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
        for (String line : font.split(text.toLegacyString(), width)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    /** A tooltip box beside the mouse, one line per newline, kept on the screen. */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        List<String> lines = new ArrayList<>();
        String carried = "";
        // Each newline starts a new line, carrying the previous line's last § code; the game draws
        // a single Component tooltip as one line.
        for (String line : text.toLegacyString().split("\n")) {
            lines.add(carried + line);
            int at = line.lastIndexOf('§');
            if (at >= 0 && at + 1 < line.length()) carried = line.substring(at, at + 2);
        }
        int w = 0;
        for (String line : lines) w = Math.max(w, font.width(line));
        int h = lines.size() * 10 - 2;
        // Overflow is clamped to the right edge, where the game's tooltip positioner flips the box
        // to the left of the mouse.
        int x = Math.min(mouseX + 12, guiWidth - w - 4);
        int y = Math.max(4, Math.min(mouseY - 12, guiHeight - h - 4));
        fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xF0100010);
        // Only a top strip of one colour is drawn, where the game frames the whole box with a
        // border gradient.
        fillGradient(x - 3, y - 3, x + w + 3, y - 2, 0x505000FF, 0x505000FF);
        for (String line : lines) {
            drawString(font, line, x, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }
}
