// Stand-in for Minecraft's LivingEntity (the real game can't be had here): health, attributes, effects, damage and death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Builds one attribute instance per default of its type and starts at full health; effects, armor
 * and Resistance then work through those attributes as in vanilla, but with less of the game's
 * damage handling.
 */
public class LivingEntity extends Entity {
    public float yHeadRot, yBodyRot, yHeadRotO, yBodyRotO;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        type.getDefaultAttributes().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }
    public Collection<AttributeInstance> getAttributes() { return attributes.values(); }
    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? 0 : instance.getValue();
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }

    // ── Effects ───────────────────────────────────────────────────────────

    /** As vanilla: a stronger effect, or the same one lasting longer, replaces the one running. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.getEffect());
        if (old != null && (old.getAmplifier() > instance.getAmplifier()
                || old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration())) {
            return false;
        }
        removeEffect(instance.getEffect());
        effects.put(instance.getEffect(), instance);
        MobEffect effect = instance.getEffect().value();
        AttributeInstance attribute = effect.attribute() == null ? null : getAttribute(effect.attribute());
        if (attribute != null) attribute.addTransientModifier(effect.modifierFor(instance.getAmplifier()));
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = effects.remove(effect);
        if (old != null && effect.value().attribute() != null && getAttribute(effect.value().attribute()) != null) {
            getAttribute(effect.value().attribute()).removeModifier(effect.value().modifierFor(0).id());
        }
        return old != null;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    // ── Damage ────────────────────────────────────────────────────────────

    /** Armor (unless the source goes through it), then Resistance, reduce the damage as vanilla does. */
    public boolean hurt(DamageSource source, float amount) {
        // Unlike the game, there is no invulnerability window after a hit, no absorption and no
        // enchantment protection, so repeated hits each land in full.
        if (!isAlive()) return false;
        if (!source.bypassesArmor()) {
            float armor = (float) getAttributeValue(Attributes.ARMOR);
            float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float effective = Math.max(armor * 0.2f, Math.min(20f, armor - amount / (2f + toughness / 4f)));
            amount *= 1f - effective / 25f;
        }
        MobEffectInstance resistance = effects.get(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.type().equals("outOfWorld")) {
            amount = Math.max(amount * (25 - (resistance.getAmplifier() + 1) * 5) / 25f, 0f);
        }
        if (amount <= 0) return false;
        setHealth(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        health = 0;
        // The game leaves a dead entity in the world for its death animation, about 20 ticks,
        // before removing it; here it is removed at once.
        discard();
    }

    @Override
    public void tick() {
        super.tick();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            if (!instance.tick()) removeEffect(instance.getEffect());
        }
    }
}
