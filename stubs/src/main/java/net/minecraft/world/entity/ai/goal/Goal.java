// Stand-in for Minecraft's Goal (the real game can't be had here): goals are kept, not run.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    @Override public String toString() { return getClass().getSimpleName(); }
}
