// Stand-in for Minecraft's Font (the real game can't be had here): measures text, § codes aside, with the AWT font
// that GuiGraphics draws with, in GUI units.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;

public class Font {
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    /**
     * Widths come from an AWT sans-serif font at size 8, not from the game's glyph widths, so
     * measured text can differ from the game's.
     */
    private static final java.awt.Font PLAIN = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private static final java.awt.Font BOLD = PLAIN.deriveFont(java.awt.Font.BOLD);
    public final int lineHeight = 9;

    java.awt.Font awtFont(boolean bold) { return bold ? BOLD : PLAIN; }

    float segmentWidth(String text, boolean bold) {
        return (float) awtFont(bold).getStringBounds(text, FRC).getWidth();
    }

    public int width(String text) {
        float total = 0;
        boolean bold = false;
        StringBuilder seg = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§' && i + 1 < text.length()) {
                total += segmentWidth(seg.toString(), bold);
                seg.setLength(0);
                char code = Character.toLowerCase(text.charAt(++i));
                bold = code == 'l' || bold && !(code == 'r' || Character.digit(code, 16) >= 0);
            } else {
                seg.append(c);
            }
        }
        return (int) Math.ceil(total + segmentWidth(seg.toString(), bold));
    }

    public int width(FormattedText text) { return width(text.toLegacyString()); }

    /** The longest start of the text that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = text.length();
        while (end > 0 && width(text.substring(0, end)) > maxWidth) end--;
        return text.substring(0, end);
    }

    /** Breaks the text into lines no wider than maxWidth, at spaces where it can, and at each newline. */
    public List<String> split(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && width(candidate) > maxWidth) {
                    lines.add(line);
                    line = word;
                } else {
                    line = candidate;
                }
                while (width(line) > maxWidth && line.length() > 1) {
                    String head = plainSubstrByWidth(line, maxWidth);
                    if (head.isEmpty()) head = line.substring(0, 1);
                    lines.add(head);
                    line = line.substring(head.length());
                }
            }
            lines.add(line);
        }
        return lines;
    }
}
