/*
 * Turns the caster invisible for a time that grows with the ability level. On a server level it
 * then plays a cloak effect and a low-pitched teleport sound at the caster's position.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.vfx.VFXLibrary;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class AbyssalCloak extends Ability {
    public AbyssalCloak() {
        super("abyssal_cloak", "Abyssal Cloak",
                "Wraps you in the abyss, hiding you from sight.",
                3, 20, 10, true);
    }

    @Override
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {
        // Level 1 hides the player for 8 seconds; each level adds 3 seconds.
        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 100 + level * 60, 0));

        // The visuals and sound need a ServerLevel, but the invisibility above is applied before
        // this check in every case.
        if (player.level() instanceof ServerLevel serverLevel) {
            VFXLibrary.abyssalCloakVFX(serverLevel, player.getX(), player.getY(), player.getZ());
            VFXLibrary.playSound(serverLevel, player.position(), SoundEvents.ENDERMAN_TELEPORT, 0.8f, 0.5f);
        }
    }
}
