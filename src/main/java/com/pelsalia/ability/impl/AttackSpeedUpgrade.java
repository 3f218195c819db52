/*
 * Permanent attack-speed upgrade: each level increase replaces one fixed-ID modifier with
 * ADD_MULTIPLIED_BASE newLevel*0.1. This multiplier applies to the attribute's base value only. At
 * level 3, for instance, a base of 4.0 gains 1.2. The bonus tracks the current level rather than
 * stacking.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Permanent: +10% attack speed per ability level. */
public class AttackSpeedUpgrade extends Ability {
    private static final ResourceLocation ATTACK_SPEED_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("pelsalia", "attack_speed_upgrade");

    public AttackSpeedUpgrade() {
        // Max level 5; getCostForLevel gives 8 + (level-1)*3, so level 5 costs 20 and any level
        // above 5 returns -1.
        super("attack_speed", "Blinding Fury", "Increases your attack speed permanently.", 5, 8, 3, false);
    }

    @Override
    public void onUpgrade(ServerPlayer player, int newLevel) {
        AttributeInstance attackSpeed = player.getAttribute(Attributes.ATTACK_SPEED);
        if (attackSpeed != null) {
            // The old modifier must be removed first; re-adding the same ID would otherwise clash
            // with the one already on the attribute.
            attackSpeed.removeModifier(ATTACK_SPEED_MODIFIER_ID);
            AttributeModifier modifier = new AttributeModifier(
                    ATTACK_SPEED_MODIFIER_ID,
                    newLevel * 0.1,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            attackSpeed.addPermanentModifier(modifier);
        }
    }
}
