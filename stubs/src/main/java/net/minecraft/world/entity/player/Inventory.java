// Stand-in for Minecraft's Inventory (the real game can't be had here): only the selected hotbar slot.
package net.minecraft.world.entity.player;

public class Inventory {
    /** The selected hotbar slot, 0 to 8. */
    public int selected;
}
