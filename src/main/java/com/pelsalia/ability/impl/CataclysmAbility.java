/*
 * Strikes every living entity in a sphere around the caster with magic damage and throws each one
 * away from the caster. It then plays a large explosion, a red shockwave and two sounds, and
 * shakes the screen for the caster alone. Damage and radius grow with level, and a won QTE raises
 * both and strengthens the shake.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.network.ScreenShakePacket;
import com.pelsalia.vfx.VFXLibrary;

import java.awt.Color;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class CataclysmAbility extends Ability {
    /**
     * Needs mastery level 5, so it sits on the tier above Void Crush.
     */
    public CataclysmAbility() {
        super("cataclysm", "Cataclysm",
                "Unleashes the full wrath of the UnHoly on everything around you.",
                3, 60, 25, Ability.AbilityCategory.ACTIVE, 5, false);
    }

    @Override
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {
        // Level 1 gives radius 10 and damage 30; each level adds 2 blocks and 10 damage. A
        // successful QTE triples the damage and widens the blow by half.
        double radius = 8.0 + level * 2.0;
        float damage = 20.0f + level * 10.0f;
        if (qteSuccess) {
            damage *= 3.0f;
            radius *= 1.5;
        }

        if (player.level() instanceof ServerLevel serverLevel) {
            // The box search is widened by the radius and then cut to a sphere by distanceTo. At
            // level 1 with a won QTE the radius is 15, so a mob 14 blocks away is hit for 90.
            for (LivingEntity entity : serverLevel.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(radius), e -> e != player)) {
                if (entity.distanceTo(player) <= radius) {
                    entity.hurt(serverLevel.damageSources().magic(), damage);
                    // Survivors are thrown away from the player and up.
                    Vec3 away = entity.position().subtract(player.position()).normalize();
                    // Only x and z of the unit vector are scaled by 1.5, so a target level with
                    // the caster flies a full 1.5 sideways and one far above or below it less far.
                    // The lift is a fixed 0.6.
                    entity.push(away.x * 1.5, 0.6, away.z * 1.5);
                }
            }

            VFXLibrary.explosion(serverLevel, player.getX(), player.getY(), player.getZ(), radius, 200);
            VFXLibrary.shockwave(serverLevel, player.getX(), player.getY(), player.getZ(), radius, new Color(200, 20, 40));
            VFXLibrary.playSound(serverLevel, player.position(), SoundEvents.GENERIC_EXPLODE.value(), 3.0f, 0.4f);
            VFXLibrary.playSound(serverLevel, player.position(), SoundEvents.WITHER_SPAWN, 1.5f, 0.6f);
            PacketDistributor.sendToPlayer(player, new ScreenShakePacket(qteSuccess ? 3.0f : 2.0f, 40));
        }
    }
}
