// Stand-in for NeoForge's EntityAttributeModificationEvent (NeoForge can't be had here): lets mods widen each type's default attributes.
package net.neoforged.neoforge.event.entity;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    public List<EntityType<? extends LivingEntity>> getTypes() {
        @SuppressWarnings("unchecked")
        List<EntityType<? extends LivingEntity>> types = (List<EntityType<? extends LivingEntity>>) (List<?>) EntityType.LIVING;
        return types;
    }

    public boolean has(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
        return type.getDefaultAttributes().containsKey(attribute);
    }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute, double value) {
        // Writes straight into the type's defaults at once; NeoForge collects additions and merges
        // them after the event.
        type.getDefaultAttributes().put(attribute, value);
    }
}
