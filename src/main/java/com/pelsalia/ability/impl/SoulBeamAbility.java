/*
 * Active beam: it damages living entities near a straight line from the caster's eyes along the
 * look direction. A broad box query first gathers candidates. Each candidate is then tested
 * against the line by projecting its body center. Visual effects and screen shake are sent only on
 * the server, and the QTE flag does not change the result.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.network.ScreenShakePacket;
import com.pelsalia.vfx.VFXLibrary;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class SoulBeamAbility extends Ability {
    public SoulBeamAbility() {
        // Max level 3; getCostForLevel gives 35 + (level-1)*15, so level 3 costs 65.
        super("soul_beam", "Soul Beam",
                "Fires a concentrated beam of soul energy in the direction you are looking.",
                3, 35, 15, true);
    }

    @Override
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {
        // Level 3, for example, gives a range of 30 blocks, 20 damage and a beam half-width of
        // 2.5.
        double range = 15 + level * 5;
        float damage = 8.0f + level * 4.0f;
        float width = 1.0f + level * 0.5f;

        Vec3 eyePos = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 endPos = eyePos.add(look.scale(range));

        // Damage entities in a thick line
        double minX = Math.min(eyePos.x, endPos.x) - width;
        double minY = Math.min(eyePos.y, endPos.y) - width;
        double minZ = Math.min(eyePos.z, endPos.z) - width;
        double maxX = Math.max(eyePos.x, endPos.x) + width;
        double maxY = Math.max(eyePos.y, endPos.y) + width;
        double maxZ = Math.max(eyePos.z, endPos.z) + width;
        AABB beamBox = new AABB(minX, minY, minZ, maxX, maxY, maxZ);

        List<LivingEntity> entities = player.level()
                .getEntitiesOfClass(LivingEntity.class, beamBox, e -> e != player);

        for (LivingEntity entity : entities) {
            // Basic distance check to line to be more accurate than bounding box
            Vec3 toEntity = entity.position().add(0, entity.getBbHeight() / 2, 0).subtract(eyePos);
            // The look vector is unit length, so the dot product is the distance along the beam;
            // values outside 0 to range are behind the caster or past the end.
            double projection = toEntity.dot(look);
            if (projection > 0 && projection < range) {
                Vec3 closestPoint = eyePos.add(look.scale(projection));
                double distFromBeam = entity.position().add(0, entity.getBbHeight() / 2, 0).distanceTo(closestPoint);
                // Adding half the entity's bounding-box width lets large mobs be hit when only
                // their edge is inside the beam.
                if (distFromBeam < width + entity.getBbWidth() / 2) {
                    entity.hurt(player.damageSources().magic(), damage);
                }
            }
        }

        if (player.level() instanceof ServerLevel serverLevel) {
            VFXLibrary.beam(serverLevel, eyePos, endPos, 40);
            PacketDistributor.sendToPlayer(player, new ScreenShakePacket(0.8f, 12));
        }

        // A null player argument sends the sound to every nearby player, the caster included.
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0f, 1.5f);
    }
}
