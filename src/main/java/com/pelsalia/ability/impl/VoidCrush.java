/*
 * Active ground strike: it aims a block-range ray up to 20 blocks and, on a hit, damages living
 * entities in a box around the impact point and drives them downward. A successful QTE multiplies
 * the damage, widens the radius and starts a cutscene that freezes nearby entities. It also adds a
 * pillar effect, stronger screen shake and extra sounds. If the ray finds nothing, the method does
 * nothing at all, with no sound or effect.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.event.CutsceneFreezeManager;
import com.pelsalia.event.StorySequenceManager;
import com.pelsalia.network.ScreenShakePacket;
import com.pelsalia.network.TriggerCutscenePacket;
import com.pelsalia.vfx.VFXLibrary;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class VoidCrush extends Ability {
    public VoidCrush() {
        // ACTIVE with mastery 3 required; max level 3 with cost 50 + (level-1)*20, so level 3
        // costs 90.
        super("void_crush", "Void Crush",
                "Calls down a crushing pillar of dark energy.",
                3, 50, 20, Ability.AbilityCategory.ACTIVE, 3, false);
    }

    @Override
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {
        // Casts up to 20 blocks with zero partial tick and ignores fluids, so aiming at water
        // targets the block beneath.
        HitResult hit = player.pick(20.0, 0.0f, false);
        if (hit.getType() == HitResult.Type.BLOCK || hit.getType() == HitResult.Type.ENTITY) {
            Vec3 target = hit.getLocation();
            if (player.level() instanceof ServerLevel serverLevel) {
                // Level 2 gives radius 5 and damage 20; with a QTE success these become 7.5 and
                // 100.
                double radius = 3.0 + level;
                float damage = 10.0f + (level * 5.0f);

                // The cutscene packet, story sequence and freeze all start before any damage is
                // dealt in this call.
                if (qteSuccess) {
                    damage *= 5.0f;
                    radius *= 1.5;
                    // CUTSCENE TRIGGER on success
                    PacketDistributor.sendToPlayer(player, new TriggerCutscenePacket(TriggerCutscenePacket.TYPE_ABILITY));
                    StorySequenceManager.startAbilityCutscene(player, getName());
                    // Freeze nearby for the duration of this cutscene
                    CutsceneFreezeManager.freezeNearby(serverLevel, player, 15.0, 100);
                }

                // Trigger VFX and screen shake
                if (qteSuccess) {
                    VFXLibrary.voidCrushVFX(serverLevel, target.x, target.y, target.z);
                    VFXLibrary.pillar(serverLevel, target.x, target.y, target.z, 10.0, 100);
                    PacketDistributor.sendToPlayer(player, new ScreenShakePacket(2.5f, 50));
                } else {
                    VFXLibrary.voidCrushVFX(serverLevel, target.x, target.y, target.z);
                    PacketDistributor.sendToPlayer(player, new ScreenShakePacket(1.2f, 20));
                }

                // Trigger Sounds
                serverLevel.playSound(null, target.x, target.y, target.z, SoundEvents.GENERIC_EXPLODE.value(),
                        SoundSource.PLAYERS, 2.0f, 0.5f);
                if (qteSuccess) {
                    serverLevel.playSound(null, target.x, target.y, target.z, SoundEvents.WARDEN_SONIC_BOOM,
                            SoundSource.PLAYERS, 2.5f, 0.6f);
                    serverLevel.playSound(null, target.x, target.y, target.z, SoundEvents.ENDER_DRAGON_FLAP,
                            SoundSource.PLAYERS, 2.0f, 0.2f);
                } else {
                    serverLevel.playSound(null, target.x, target.y, target.z, SoundEvents.WARDEN_SONIC_BOOM,
                            SoundSource.PLAYERS, 1.5f, 0.6f);
                }

                // The box reaches radius blocks on each horizontal side and runs from 2 below to 6
                // above the impact point, so it is taller upward.
                AABB area = new AABB(
                        target.x - radius, target.y - 2, target.z - radius,
                        target.x + radius, target.y + 6, target.z + radius);

                for (LivingEntity entity : serverLevel.getEntitiesOfClass(LivingEntity.class, area)) {
                    if (entity != player) {
                        entity.hurt(serverLevel.damageSources().magic(), damage);
                        // This sets the whole velocity, wiping any horizontal motion and pushing
                        // the entity straight down at 1 block per tick.
                        entity.setDeltaMovement(0, -1, 0);
                    }
                }
            }
        }
    }
}
