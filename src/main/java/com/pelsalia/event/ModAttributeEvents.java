package com.pelsalia.event;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

/**
 * Gives every entity type an ATTACK_DAMAGE attribute (base 2.0) if it lacks one.
 */
@EventBusSubscriber(modid = "pelsalia", bus = EventBusSubscriber.Bus.MOD)
public class ModAttributeEvents {

    @SubscribeEvent
    public static void onAttributeModification(EntityAttributeModificationEvent event) {
        // Ensure all LivingEntity types have ATTACK_DAMAGE registered so
        // lookups of this attribute on any entity succeed.
        for (EntityType<?> type : event.getTypes()) {
            // Every listed type goes through the has/add calls via this cast. The 2.0 default is
            // only added where the attribute is missing, so existing base values stay as they are.
            @SuppressWarnings("unchecked")
            EntityType<? extends LivingEntity> livingType =
                (EntityType<? extends LivingEntity>) type;

            if (!event.has(livingType, Attributes.ATTACK_DAMAGE)) {
                event.add(livingType, Attributes.ATTACK_DAMAGE, 2.0D);
            }
        }
    }
}
