// Stand-in for Minecraft's LayeredDraw (the real game can't be had here): the HUD is drawn as a list of layers.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    public interface Layer {
        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }
}
