// Stand-in for Minecraft's DamageSource (the real game can't be had here): the kind of damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity getEntity) {
    /** Magic and the void go through armor, as in vanilla. */
    public boolean bypassesArmor() { return type.equals("magic") || type.equals("outOfWorld"); }
}
