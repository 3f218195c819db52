/*
 * Casts a ray from the caster's eyes along the look direction, ignoring fluids, and teleports the
 * caster to the exact point where the ray first meets a block. The visuals run between the two
 * points and the sound plays at the arrival point.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.vfx.VFXLibrary;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ShadowTeleportAbility extends Ability {
    public ShadowTeleportAbility() {
        super("shadow_teleport", "Shadow Teleport",
                "Steps through the shadows to the spot you are looking at.",
                3, 20, 10, true);
    }

    @Override
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {
        // Level 1 reaches 15 blocks; each level adds 5. A miss ends the cast with no effect.
        HitResult hit = player.pick(10.0 + level * 5.0, 0.0f, false);
        // Any result other than a block ends the cast before the player moves.
        if (hit.getType() != HitResult.Type.BLOCK) return;

        Vec3 from = player.position();
        Vec3 to = hit.getLocation();
        player.teleportTo(to.x, to.y, to.z);

        if (player.level() instanceof ServerLevel serverLevel) {
            VFXLibrary.shadowTeleportVFX(serverLevel, from, to);
            VFXLibrary.playSound(serverLevel, to, SoundEvents.ENDERMAN_TELEPORT, 1.0f, 0.7f);
        }
    }
}
