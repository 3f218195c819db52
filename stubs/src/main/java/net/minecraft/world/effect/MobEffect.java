// Stand-in for Minecraft's MobEffect (the real game can't be had here): an effect and the attribute it changes per level.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** attribute is null for effects that change no attribute; amount is per level (amplifier + 1). */
public record MobEffect(String name, Holder<Attribute> attribute, double amount, AttributeModifier.Operation operation) {
    public AttributeModifier modifierFor(int amplifier) {
        return new AttributeModifier(ResourceLocation.withDefaultNamespace("effect." + name), amount * (amplifier + 1), operation);
    }
}
