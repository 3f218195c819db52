/*
 * Permanent armor upgrade: on each level increase, onUpgrade swaps the player's single armor
 * modifier for one worth two points per level. For example, level 4 gives +8 armor and level 10
 * gives +20.
 */
package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Permanent: +2 armor per ability level. */
public class ArmorUpgrade extends Ability {
    private static final ResourceLocation ARMOR_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("pelsalia", "armor_upgrade");

    public ArmorUpgrade() {
        // Max level 10; getCostForLevel gives 6 + (level-1)*2, so level 1 costs 6, level 10 costs
        // 24 and level 11 returns -1.
        super("armor", "Dark Carapace", "Increases your armor permanently.", 10, 6, 2, false);
    }

    @Override
    public void onUpgrade(ServerPlayer player, int newLevel) {
        AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
        if (armor != null) {
            // Removing by the fixed ID first keeps a single modifier whose value is set from the
            // level, not added on top of the last one.
            armor.removeModifier(ARMOR_MODIFIER_ID);
            AttributeModifier modifier = new AttributeModifier(
                    ARMOR_MODIFIER_ID,
                    newLevel * 2.0,
                    AttributeModifier.Operation.ADD_VALUE);
            armor.addPermanentModifier(modifier);
        }
    }
}
