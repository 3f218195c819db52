package com.pelsalia.trait.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.trait.Trait;
import com.pelsalia.vfx.VFXLibrary;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;

/**
 * ManipulationTrait — Common Trait.
 * "Allows manipulation of nearby entities."
 *
 * Passive implementation: Every time you use an ability, 
 * nearby enemies (within 8 blocks) are confused and weakened.
 */
public class ManipulationTrait extends Trait {

    public ManipulationTrait() {
        super("manipulation", "Manipulation",
                "Allows manipulation of nearby entities. Every time you use an ability, nearby enemies are confused and weakened.",
                TraitRarity.COMMON);
    }

    @Override
    public boolean onAbilityUse(ServerPlayer player, Ability ability, int level) {
        float radius = 8.0f;
        // inflate() grows the box by 8 on every side, so this is a cube and reaches further than 8
        // blocks at its corners.
        // Mobs only: other players are left alone.
        List<Mob> targets = player.level().getEntitiesOfClass(
                Mob.class,
                player.getBoundingBox().inflate(radius)
        );

        for (Mob target : targets) {
            // Duration 100 ticks is 5 seconds; amplifier 1 is level II; no ambient flag, particles
            // visible.
            target.addEffect(new MobEffectInstance(
                    MobEffects.CONFUSION, 100, 1, false, true
            ));
            target.addEffect(new MobEffectInstance(
                    MobEffects.WEAKNESS, 100, 1, false, true
            ));
        }

        if (player.level() instanceof ServerLevel sl) {
            // Spawned once per cast, even when no entity was in range.
            VFXLibrary.manipulationVFX(sl, player.getX(), player.getY(), player.getZ());
        }

        return false;
    }
}
