/*
 * Slows and weakens every mob within a radius of the caster, then on a server level plays a smoke
 * aura and a roar. The radius starts from a config value and, like the effects' duration and
 * strength, grows with level.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.config.ModConfig;
import com.pelsalia.vfx.VFXLibrary;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;

public class FearAuraAbility extends Ability {
    public FearAuraAbility() {
        super("fear_aura", "Fear Aura",
                "Fills the mobs around you with dread, slowing and weakening them.",
                3, 12, 8, true);
    }

    @Override
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {
        // The default base radius 6 gives 8 at level 1; each level adds 2 blocks, 2 seconds and
        // one effect level.
        double radius = ModConfig.FEAR_AURA_BASE_RADIUS.get() + level * 2.0;
        // In ticks: 100, five seconds, at level 1.
        int duration = 60 + level * 40;

        if (player.level() instanceof ServerLevel serverLevel) {
            // Only Mob instances are searched, so players, the caster included, are never
            // affected.
            for (Mob mob : serverLevel.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(radius))) {
                if (mob.distanceTo(player) <= radius) {
                    mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, duration, level));
                    // Amplifiers count from zero, so at level 1 this gives Slowness II and
                    // Weakness I.
                    mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, duration, level - 1));
                }
            }

            VFXLibrary.fearAuraVFX(serverLevel, player.getX(), player.getY(), player.getZ());
            VFXLibrary.playSound(serverLevel, player.position(), SoundEvents.WARDEN_ROAR, 1.0f, 0.8f);
        }
    }
}
