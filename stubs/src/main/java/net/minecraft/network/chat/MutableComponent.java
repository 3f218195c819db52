// Stand-in for Minecraft's MutableComponent (the real game can't be had here): text with one style and appended parts that inherit it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting style;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) { this.text = text; }

    public MutableComponent withStyle(ChatFormatting style) {
        // Replaces any earlier style; Minecraft merges, so chained withStyle calls keep every
        // format.
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public String toLegacyString() {
        StringBuilder sb = new StringBuilder(style == null ? "" : style.toString()).append(text);
        for (Component c : siblings) sb.append(c.toLegacyString());
        return sb.toString();
    }
}
