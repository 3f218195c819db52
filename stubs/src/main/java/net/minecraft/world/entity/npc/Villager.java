// Stand-in for Minecraft's Villager (the real game can't be had here).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    public Villager(EntityType<?> type, Level level) {
        super(type, level);
    }
}
