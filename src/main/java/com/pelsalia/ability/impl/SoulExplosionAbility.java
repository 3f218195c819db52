/*
 * Hurts every living entity in a sphere around the caster with magic damage, then plays an
 * explosion, a purple shockwave and a sound, and shakes the caster's screen. The base damage comes
 * from the config. Level widens the radius and raises the damage, and a won QTE raises both and
 * strengthens the shake.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.config.ModConfig;
import com.pelsalia.network.ScreenShakePacket;
import com.pelsalia.vfx.VFXLibrary;

import java.awt.Color;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

public class SoulExplosionAbility extends Ability {
    public SoulExplosionAbility() {
        super("soul_explosion", "Soul Explosion",
                "Releases the souls you carry in a blast that hurts everything around you.",
                3, 15, 10, true);
    }

    @Override
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {
        // Level 1 with the default base damage 4 gives radius 5 and damage 4; each level adds 1
        // block and 2 damage. A successful QTE doubles the damage and widens the blast by half.
        double radius = 4.0 + level;
        // At level 1 with a won QTE this comes to 8 damage over a radius of 7.5, so a zombie 6
        // blocks away drops from 20 to 12.
        float damage = ModConfig.SOUL_EXPLOSION_BASE_DAMAGE.get().floatValue() + (level - 1) * 2.0f;
        if (qteSuccess) {
            damage *= 2.0f;
            radius *= 1.5;
        }

        if (player.level() instanceof ServerLevel serverLevel) {
            for (LivingEntity entity : serverLevel.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(radius), e -> e != player)) {
                // The box is trimmed to a sphere around the player.
                if (entity.distanceTo(player) <= radius) {
                    entity.hurt(serverLevel.damageSources().magic(), damage);
                }
            }

            VFXLibrary.explosion(serverLevel, player.getX(), player.getY(), player.getZ(), radius, 80);
            VFXLibrary.shockwave(serverLevel, player.getX(), player.getY(), player.getZ(), radius, new Color(130, 40, 200));
            VFXLibrary.playSound(serverLevel, player.position(), SoundEvents.GENERIC_EXPLODE.value(), 1.5f, 0.8f);
            // A won QTE shakes at 1.5 instead of 0.8, for 20 ticks either way.
            PacketDistributor.sendToPlayer(player, new ScreenShakePacket(qteSuccess ? 1.5f : 0.8f, 20));
        }
    }
}
