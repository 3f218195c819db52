package com.pelsalia.trait;

import com.pelsalia.ability.Ability;

import net.minecraft.server.level.ServerPlayer;

/**
 * Base for all traits. Subclasses set their id, name, description and rarity through a super call
 * and override the hooks they need.
 */
public abstract class Trait {
    /** How rare a trait is. */
    public enum TraitRarity {
        COMMON,
        RARE,
        LEGENDARY
    }

    private final String id;
    private final String name;
    private final String description;
    private final TraitRarity rarity;

    public Trait(String id, String name, String description, TraitRarity rarity) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.rarity = rarity;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public TraitRarity getRarity() { return rarity; }

    /** Called when the player joins the world or respawns, and when the trait is set by command. */
    public void onWorldJoin(ServerPlayer player) {}

    /** Called before an active ability is cast. Returning true blocks the cast. */
    public boolean onAbilityUse(ServerPlayer player, Ability ability, int level) {
        return false;
    }

    /** Called on every player tick. */
    public void onTick(ServerPlayer player) {}
}
