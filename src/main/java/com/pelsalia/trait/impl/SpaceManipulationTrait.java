/*
 * Gives the player two passives that share per-player trait data in PlayerStats. Ability use
 * alternates on the "math_qte_pending" flag: a cast with the flag clear sets it, sends the math
 * QTE packet and returns true; the next cast clears it and returns false, so casts swing between
 * the two branches. Each tick, once game time passes "barrier_cooldown_end", living entities
 * within 3 blocks horizontally are pushed outward, and the cooldown restarts only if something was
 * pushed.
 */
package com.pelsalia.trait.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.data.ModAttachments;
import com.pelsalia.data.PlayerStats;
import com.pelsalia.network.QTEResultPacket;
import com.pelsalia.trait.Trait;
import com.pelsalia.vfx.VFXLibrary;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * SpaceManipulationTrait — Legendary Trait.
 *
 * Passive 1: onAbilityUse - triggers QTE (Math sequence).
 *
 * Passive 2: onTick - Spatial Barrier.
 * When off cooldown, pushes entities within 3 blocks away from you;
 * each push puts the barrier on a 30 second cooldown.
 */
public class SpaceManipulationTrait extends Trait {

    public SpaceManipulationTrait() {
        super("space_manipulation", "Space Manipulation",
                "The rarest and strongest trait. Ability casts trigger a complex math sequence; success amplifies the ability by 200%. Grants a spatial barrier on a 30s cooldown.",
                TraitRarity.LEGENDARY);
    }

    @Override
    public boolean onAbilityUse(ServerPlayer player, Ability ability, int level) {
        PlayerStats stats = player.getData(ModAttachments.PLAYER_STATS);
        // The cast that answers the QTE goes through, strengthened by the QTE's success.
        if (stats.getTraitData("math_qte_pending") == 1) {
            // Clearing the flag means the cast after this one starts a new QTE.
            stats.setTraitData("math_qte_pending", 0);
            return false;
        }
        // The flag is set before the packet goes out, so the next cast takes the branch above
        // whatever the client answers.
        stats.setTraitData("math_qte_pending", 1);
        // Send QTE packet
        PacketDistributor.sendToPlayer(player, new QTEResultPacket(QTEResultPacket.ID_MATH_QTE));
        return true;
    }

    @Override
    public void onTick(ServerPlayer player) {
        PlayerStats stats = player.getData(ModAttachments.PLAYER_STATS);
        long now = player.serverLevel().getGameTime();
        long barrierCooldownEnd = stats.getTraitData("barrier_cooldown_end");

        // The comparison is strict: with a stored end of 5600, the barrier stays idle at tick 5600
        // and checks again from 5601.
        if (now > barrierCooldownEnd) {
            // Check for nearby entities to push
            List<LivingEntity> nearby = player.level().getEntitiesOfClass(
                    LivingEntity.class,
                    player.getBoundingBox().inflate(3.0),
                    e -> e != player
            );

            boolean pushed = false;
            for (LivingEntity e : nearby) {
                double dx = e.getX() - player.getX();
                double dz = e.getZ() - player.getZ();
                double dist = Math.sqrt(dx * dx + dz * dz);
                // The box from inflate(3.0) is a cube, so this horizontal test cuts it to a
                // circle. Zero distance is skipped because no direction can be derived from it.
                // Example: dx 1.2 and dz 1.6 give dist 2.0, so the push is (0.9, 0.2, 1.2), which
                // is always 1.5 sideways plus a small lift.
                if (dist > 0 && dist < 3.0) {
                    e.push((dx / dist) * 1.5, 0.2, (dz / dist) * 1.5);
                    pushed = true;
                }
            }

            // With no one in range there is no cooldown and no effect, so the check runs again on
            // the next tick.
            if (pushed) {
                // 600 ticks at 20 per second is 30 seconds. For example, a push at tick 5000
                // stores 5600.
                stats.setTraitData("barrier_cooldown_end", (int)(now + 600L)); // 30s
                if (player.level() instanceof ServerLevel sl) {
                    VFXLibrary.spaceBarrierVFX(sl, player.getX(), player.getY(), player.getZ());
                }
            }
        }
    }
}
