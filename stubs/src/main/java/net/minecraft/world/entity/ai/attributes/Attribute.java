// Stand-in for Minecraft's Attribute (the real game can't be had here): a named value with a default and a range.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue, double min, double max) {
    public double sanitizeValue(double value) {
        return Math.max(min, Math.min(max, value));
    }
}
