/*
 * Permanent max-health upgrade: onUpgrade replaces one fixed-ID modifier with a flat amount of two
 * per level. That is one heart per level, so level 10 gives +20 max health. Removing before adding
 * keeps the value from piling up across upgrades.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Permanent: +2 max health per ability level. */
public class HealthUpgrade extends Ability {
    private static final ResourceLocation HEALTH_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("pelsalia", "health_upgrade");

    public HealthUpgrade() {
        // Max level 10; getCostForLevel gives 5 + (level-1)*2, so level 1 costs 5, level 10 costs
        // 23 and level 11 returns -1.
        super("health", "Demonic Vitality", "Increases your maximum health permanently.", 10, 5, 2, false);
    }

    @Override
    public void onUpgrade(ServerPlayer player, int newLevel) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            maxHealth.removeModifier(HEALTH_MODIFIER_ID);
            AttributeModifier modifier = new AttributeModifier(
                    HEALTH_MODIFIER_ID,
                    newLevel * 2.0, // +2 HP per level
                    AttributeModifier.Operation.ADD_VALUE);
            maxHealth.addPermanentModifier(modifier);
        }
    }
}
