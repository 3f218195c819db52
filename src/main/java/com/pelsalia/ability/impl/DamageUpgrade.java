/*
 * Permanent attack-damage upgrade: each time the level rises, a single fixed-ID modifier is
 * rebuilt as a flat +1 per level. Level 7, for example, adds exactly 7 damage no matter how many
 * earlier levels were applied.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Permanent: +1 attack damage per ability level. */
public class DamageUpgrade extends Ability {
    private static final ResourceLocation DAMAGE_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("pelsalia", "damage_upgrade");

    public DamageUpgrade() {
        // Max level 10; getCostForLevel gives 8 + (level-1)*3, so level 1 costs 8, level 10 costs
        // 35 and level 11 returns -1.
        super("damage", "Unholy Strength", "Increases your attack damage permanently.", 10, 8, 3, false);
    }

    @Override
    public void onUpgrade(ServerPlayer player, int newLevel) {
        AttributeInstance attackDamage = player.getAttribute(Attributes.ATTACK_DAMAGE);
        // A player without this attribute gets no bonus, and nothing is thrown.
        if (attackDamage != null) {
            attackDamage.removeModifier(DAMAGE_MODIFIER_ID);
            AttributeModifier modifier = new AttributeModifier(
                    DAMAGE_MODIFIER_ID,
                    newLevel * 1.0,
                    AttributeModifier.Operation.ADD_VALUE);
            attackDamage.addPermanentModifier(modifier);
        }
    }
}
