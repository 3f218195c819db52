/*
 * Permanent knockback-resistance upgrade: onUpgrade swaps one fixed-ID modifier for a flat
 * newLevel*0.2. The value is added directly, not as a multiplier. Level 5 therefore adds 1.0,
 * which is the vanilla ceiling for this attribute, so the top level reaches full resistance.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Permanent: +20% knockback resistance per ability level. */
public class KnockbackResistUpgrade extends Ability {
    private static final ResourceLocation KB_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("pelsalia", "knockback_resist_upgrade");

    public KnockbackResistUpgrade() {
        // Max level 5; getCostForLevel gives 10 + (level-1)*4, so level 5 costs 26 and level 6
        // returns -1.
        super("knockback_resist", "Immovable Will", "Increases your knockback resistance permanently.", 5, 10, 4, false);
    }

    @Override
    public void onUpgrade(ServerPlayer player, int newLevel) {
        AttributeInstance kbResist = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (kbResist != null) {
            // Removing by ID first makes the stored bonus equal to the new level's value, not a
            // sum of every past upgrade.
            kbResist.removeModifier(KB_MODIFIER_ID);
            AttributeModifier modifier = new AttributeModifier(
                    KB_MODIFIER_ID,
                    newLevel * 0.2,
                    AttributeModifier.Operation.ADD_VALUE);
            kbResist.addPermanentModifier(modifier);
        }
    }
}
