package com.pelsalia.ability.impl;

import com.pelsalia.ability.Ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Permanent: +10% movement speed per ability level. */
public class SpeedUpgrade extends Ability {
    private static final ResourceLocation SPEED_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("pelsalia", "speed_upgrade");

    public SpeedUpgrade() {
        super("speed", "Shadow Step", "Increases your movement speed permanently.", 5, 8, 3, false);
    }

    @Override
    public void onUpgrade(ServerPlayer player, int newLevel) {
        AttributeInstance moveSpeed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (moveSpeed != null) {
            moveSpeed.removeModifier(SPEED_MODIFIER_ID);
            AttributeModifier modifier = new AttributeModifier(
                    SPEED_MODIFIER_ID,
                    newLevel * 0.1,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            moveSpeed.addPermanentModifier(modifier);
        }
    }
}
