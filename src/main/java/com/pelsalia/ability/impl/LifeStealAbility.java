/*
 * Picks the closest living entity within range other than the caster and hurts it with magic
 * damage. The caster is healed by the health the target actually lost, times a config multiplier.
 * A drain effect is then drawn from the target to the caster and a sound plays.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.config.ModConfig;
import com.pelsalia.vfx.VFXLibrary;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;

public class LifeStealAbility extends Ability {
    public LifeStealAbility() {
        super("life_steal", "Life Steal",
                "Drains the life of the nearest enemy and heals you with it.",
                3, 10, 8, true);
    }

    @Override
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {
        // Level 1 reaches 5 blocks and deals 6 damage; each level adds 1 block and 2 damage.
        double range = 4.0 + level;
        float damage = 4.0f + level * 2.0f;

        if (player.level() instanceof ServerLevel serverLevel) {
            // The box is widened by the range, trimmed to a sphere, and the entity with the least
            // distance is kept.
            LivingEntity target = serverLevel.getEntitiesOfClass(LivingEntity.class,
                            player.getBoundingBox().inflate(range), e -> e != player && e.isAlive())
                    .stream()
                    .filter(e -> e.distanceTo(player) <= range)
                    .min(Comparator.comparingDouble(e -> e.distanceTo(player)))
                    .orElse(null);
            // Nothing in range: the cast does nothing.
            if (target == null) return;

            // The heal is what the target really lost, after its armor, times the multiplier.
            float before = target.getHealth();
            target.hurt(serverLevel.damageSources().magic(), damage);
            // Because this is a health difference, a killing hit counts only the health the target
            // had, and a hit that does no harm heals nothing. With 6 damage and a multiplier of
            // 0.5 the caster gets 3.
            float dealt = before - target.getHealth();
            player.heal(dealt * ModConfig.LIFE_STEAL_HEAL_MULTIPLIER.get().floatValue());

            VFXLibrary.lifeStealVFX(serverLevel, target.position(), player.position());
            VFXLibrary.playSound(serverLevel, player.position(), SoundEvents.WITHER_SHOOT, 1.0f, 1.2f);
        }
    }
}
