/*
 * Gives a player a flat +6 attack damage bonus when they join a world. The bonus is a permanent
 * attribute modifier under one fixed id, and the id check makes repeated joins leave a single +6
 * rather than stacking.
 */
package com.pelsalia.trait.impl;

import com.pelsalia.trait.Trait;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * CreationTrait — Common Trait.
 * "Allows user to create an energy weapon from nothing."
 * Passive bonus: grants significant attack damage bonus on worldJoin.
 */
public class CreationTrait extends Trait {

    /**
     * Fixed id for the bonus: the guard below finds an earlier copy by it, so every join refers to
     * the same modifier.
     */
    private static final ResourceLocation CREATION_DAMAGE_ID =
            ResourceLocation.fromNamespaceAndPath("pelsalia", "creation_damage");

    public CreationTrait() {
        super("creation", "Creation",
                "Allows the user to create an energy weapon from nothing. " +
                "Passively grants significant bonus attack damage.",
                TraitRarity.COMMON);
    }

    @Override
    public void onWorldJoin(ServerPlayer player) {
        AttributeInstance attr = player.getAttribute(Attributes.ATTACK_DAMAGE);
        // Skips players without an attack damage attribute, and players who already carry this id,
        // so a second join adds nothing.
        if (attr != null && attr.getModifier(CREATION_DAMAGE_ID) == null) {
            attr.addPermanentModifier(new AttributeModifier(
                    CREATION_DAMAGE_ID,
                    6.0,
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }
    }
}
