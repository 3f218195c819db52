// Stand-in for Minecraft's DeltaTracker (the real game can't be had here): how far the frame is into the next tick.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
