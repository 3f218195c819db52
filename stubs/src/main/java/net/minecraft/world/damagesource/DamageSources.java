// Stand-in for Minecraft's DamageSources (the real game can't be had here): makes the damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource magic() { return new DamageSource("magic", null); }
    public DamageSource generic() { return new DamageSource("generic", null); }
    public DamageSource genericKill() { return new DamageSource("outOfWorld", null); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
}
