package com.pelsalia.trait.impl;

import com.pelsalia.ability.Ability;
import com.pelsalia.data.ModAttachments;
import com.pelsalia.data.PlayerStats;
import com.pelsalia.network.TruePowerRollPacket;
import com.pelsalia.trait.Trait;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * TruePowerTrait — Rare Trait.
 * "Returns 'True Power', uses a random % between 1% and 1000%."
 *
 * Passive: onAbilityUse — generates a random multiplier, stores it
 * as a percentage in trait data and shows it to the player.
 */
public class TruePowerTrait extends Trait {

    private static final Random random = new Random();

    public TruePowerTrait() {
        super("true_power", "True Power",
                "Your power is untamed. Every ability cast triggers a random power modifier ranging from 1% to 1000%.",
                TraitRarity.RARE);
    }

    @Override
    public boolean onAbilityUse(ServerPlayer player, Ability ability, int level) {
        // Random roll 1% to 1000% -> 0.01 to 10.0
        float roll = 0.01f + random.nextFloat() * 9.99f;
        
        PlayerStats stats = player.getData(ModAttachments.PLAYER_STATS);
        // Store the rolled percentage in trait data
        stats.setTraitData("last_roll", (int)(roll * 100)); 

        // Send roll popup
        PacketDistributor.sendToPlayer(player, new TruePowerRollPacket((int)(roll * 100)));

        return false;
    }
}
