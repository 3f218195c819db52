package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.config.ModConfig;
import com.pelsalia.network.ScreenShakePacket;
import com.pelsalia.vfx.VFXLibrary;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class DarkSlashAbility extends Ability {
    public DarkSlashAbility() {
        super("dark_slash", "Dark Slash",
                "Cuts through everything in front of you with a blade of darkness.",
                3, 15, 10, true);
    }

    @Override
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {
        // Level 1 with the default base damage 6 reaches 4 blocks and deals 8; each level adds 1
        // block and 2 damage. A successful QTE doubles the damage and adds 2 blocks of reach.
        double reach = 3.0 + level;
        float damage = ModConfig.DARK_SLASH_BASE_DAMAGE.get().floatValue() + level * 2.0f;
        if (qteSuccess) {
            damage *= 2.0f;
            reach += 2.0;
        }

        Vec3 look = player.getLookAngle();
        Vec3 eyePos = player.getEyePosition();

        if (player.level() instanceof ServerLevel serverLevel) {
            for (LivingEntity entity : serverLevel.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(reach), e -> e != player)) {
                // Only what stands ahead of the player, within reach, is cut.
                Vec3 toEntity = entity.position().subtract(player.position());
                if (toEntity.dot(look) > 0 && toEntity.length() <= reach) {
                    entity.hurt(serverLevel.damageSources().magic(), damage);
                }
            }

            // The slash sweeps across the player's view, halfway along the reach.
            Vec3 center = eyePos.add(look.scale(reach / 2));
            Vec3 side = new Vec3(-look.z, 0, look.x).normalize().scale(reach / 2);
            VFXLibrary.slash(serverLevel, center.add(side), center.subtract(side), 30);
            VFXLibrary.playSound(serverLevel, player.position(), SoundEvents.PLAYER_ATTACK_SWEEP, 1.2f, 0.6f);
            if (qteSuccess) {
                PacketDistributor.sendToPlayer(player, new ScreenShakePacket(1.0f, 15));
            }
        }
    }
}
