// Stand-in for Minecraft's MobEffects (the real game can't be had here): the effects the mod gives, with vanilla's attribute changes.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Holds only eight effects, a subset of the game's; their attribute changes match vanilla's.
 */
public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> MOVEMENT_SPEED = Holder.direct(new MobEffect("speed", Attributes.MOVEMENT_SPEED, 0.2, Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect("slowness", Attributes.MOVEMENT_SPEED, -0.15, Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> DAMAGE_BOOST = Holder.direct(new MobEffect("strength", Attributes.ATTACK_DAMAGE, 3.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> WEAKNESS = Holder.direct(new MobEffect("weakness", Attributes.ATTACK_DAMAGE, -4.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = Holder.direct(new MobEffect("resistance", null, 0, null));
    public static final Holder<MobEffect> CONFUSION = Holder.direct(new MobEffect("nausea", null, 0, null));
    public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect("blindness", null, 0, null));
    public static final Holder<MobEffect> INVISIBILITY = Holder.direct(new MobEffect("invisibility", null, 0, null));
}
