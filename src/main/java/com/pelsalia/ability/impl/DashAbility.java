package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.config.ModConfig;
import com.pelsalia.vfx.VFXLibrary;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;

public class DashAbility extends Ability {
    public DashAbility() {
        super("dash", "Dash",
                "Throws you forward in the direction you are looking.",
                3, 5, 5, true);
    }

    @Override
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {
        // Level 1 with the default base speed 1.5 gives 2.0; each level adds 0.5.
        double speed = ModConfig.DASH_BASE_SPEED.get() + level * 0.5;
        Vec3 look = player.getLookAngle();
        Vec3 from = player.position();

        player.setDeltaMovement(look.scale(speed));
        // Tells the server to send the new motion to the client.
        player.hurtMarked = true;

        if (player.level() instanceof ServerLevel serverLevel) {
            // The trail is drawn along the path the dash is about to take.
            VFXLibrary.dashVFX(serverLevel, from, from.add(look.scale(speed * 2)));
            VFXLibrary.playSound(serverLevel, from, SoundEvents.ENDER_DRAGON_FLAP, 1.0f, 1.5f);
        }
    }
}
