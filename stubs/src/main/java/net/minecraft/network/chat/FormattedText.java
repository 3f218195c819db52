// Stand-in for Minecraft's FormattedText (the real game can't be had here): text that may carry § codes.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();

    /** The text with its styles written as § codes, as the font draws it. */
    default String toLegacyString() { return getString(); }

    static FormattedText of(String text) { return () -> text; }
}
