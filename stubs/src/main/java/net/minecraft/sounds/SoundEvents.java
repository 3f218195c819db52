// Stand-in for Minecraft's SoundEvents (the real game can't be had here): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    private SoundEvents() {}

    /**
     * A direct holder here; Minecraft's is a registry reference holder.
     */
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(SoundEvent.of("entity.generic.explode"));
    public static final SoundEvent WARDEN_SONIC_BOOM = SoundEvent.of("entity.warden.sonic_boom");
    public static final SoundEvent WARDEN_ROAR = SoundEvent.of("entity.warden.roar");
    public static final SoundEvent ENDER_DRAGON_FLAP = SoundEvent.of("entity.ender_dragon.flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = SoundEvent.of("entity.ender_dragon.growl");
    public static final SoundEvent WITHER_SPAWN = SoundEvent.of("entity.wither.spawn");
    public static final SoundEvent WITHER_SHOOT = SoundEvent.of("entity.wither.shoot");
    public static final SoundEvent BEACON_ACTIVATE = SoundEvent.of("block.beacon.activate");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = SoundEvent.of("entity.player.attack.sweep");
    public static final SoundEvent ENDERMAN_TELEPORT = SoundEvent.of("entity.enderman.teleport");
}
