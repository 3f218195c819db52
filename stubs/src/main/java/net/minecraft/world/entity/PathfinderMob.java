// Stand-in for Minecraft's PathfinderMob (the real game can't be had here): a mob that can walk to targets.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(EntityType<?> type, Level level) {
        super(type, level);
    }
}
