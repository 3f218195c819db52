package com.pelsalia.ability;

import net.minecraft.server.level.ServerPlayer;

/**
 * Base for all abilities. Subclasses set fixed stats through a super call and override onUpgrade
 * or onUse for their effects.
 */
public abstract class Ability {
    /** Category of the ability. */
    public enum AbilityCategory {
        ACTIVE,
        TRAIT_PASSIVE
    }

    private final String id;
    private final String name;
    private final String description;
    private final int maxLevel;
    private final int baseCost;
    private final int costPerLevel;
    private final AbilityCategory category;
    /** Mastery level required to obtain this ability */
    private final int requiredMastery;
    private final int color;
    private final boolean cutscene;

    public boolean isCutscene() {
        return cutscene;
    }

    /** Maps isActive to ACTIVE and !isActive to TRAIT_PASSIVE, with no mastery requirement and no cutscene */
    public Ability(String id, String name, String description, int maxLevel, int baseCost, int costPerLevel, boolean isActive) {
        this(id, name, description, maxLevel, baseCost, costPerLevel,
             isActive ? AbilityCategory.ACTIVE : AbilityCategory.TRAIT_PASSIVE, 0, false);
    }

    public Ability(String id, String name, String description, int maxLevel, int baseCost, int costPerLevel, AbilityCategory category, int requiredMastery, boolean cutscene) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.maxLevel = maxLevel;
        this.baseCost = baseCost;
        this.costPerLevel = costPerLevel;
        this.category = category;
        this.requiredMastery = requiredMastery;
        // The color depends only on id and category. String.hashCode is fixed by the language, so
        // an ability keeps the same color across runs.
        this.color = computeColor(id, category == AbilityCategory.ACTIVE);
        this.cutscene = cutscene;
    }

    /** Derives a stable color from the ability ID. */
    private static int computeColor(String id, boolean active) {
        int hash = Math.abs(id.hashCode());
        // For a non-negative hash, each channel starts in 70..179. The +70 tint then lifts one
        // channel to at most 249.
        int r = 70 + (hash % 110);
        int g = 70 + ((hash / 7) % 110);
        int b = 70 + ((hash / 13) % 110);
        if (active) {
            r = Math.min(255, r + 70);  // Active leans red
        } else {
            b = Math.min(255, b + 70);  // Passive leans blue
        }
        // The alpha byte is forced to 0xFF, so the packed ARGB color is fully opaque.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    public int getColor() { return color; }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getMaxLevel() { return maxLevel; }
    public boolean isActive() { return category == AbilityCategory.ACTIVE; }
    public AbilityCategory getCategory() { return category; }
    public int getRequiredMastery() { return requiredMastery; }

    /**
     * Returns -1 above maxLevel. Level 1 costs baseCost and each further level adds costPerLevel;
     * for example base 6, step 2, level 3 gives 6 + 2*2 = 10. Levels of 0 or less are not
     * rejected.
     */
    public int getCostForLevel(int targetLevel) {
        if (targetLevel > maxLevel) return -1;
        return baseCost + ((targetLevel - 1) * costPerLevel);
    }

    /** Called when level increases. Override to apply upgrade effects. */
    public void onUpgrade(ServerPlayer player, int newLevel) {}

    /** Called when an active ability is cast. Override to implement effects. */
    public void onUse(ServerPlayer player, int level, boolean qteSuccess) {}
}
