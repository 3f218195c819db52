/*
 * Holds one player's progress: souls, the perfection flag and level, combat mode, a trait with its
 * integer data, ability levels, equipped slots and per-ability cooldowns. CODEC saves everything
 * except the two cooldown maps, and both constructors start those maps empty, so a decoded copy
 * has no ability cooling down. The event handlers take the instance from the player attachment,
 * change it in place, then send it in a sync packet. The map getters return the live maps, so
 * writes through them change the stored state.
 */
package com.pelsalia.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

public class PlayerStats {
    private int souls;
    private boolean isPerfected;
    private boolean hasSeenIntro;
    private int perfectionLevel;

    // Combat Mode
    private boolean combatMode;

    // Map<AbilityID, Level>
    private Map<String, Integer> unlockedAbilities;

    // Map<Slot, AbilityID>
    private Map<Integer, String> equippedSlots;

    // Map<AbilityID, EndTick>
    private Map<String, Long> cooldowns;

    // Store the total cooldown duration to allow accurate progress rendering
    private Map<String, Integer> cooldownDurations;

    // Trait System
    private String traitId;
    private Map<String, Integer> traitData;

    /**
     * Fields read with fieldOf (souls, isPerfected, unlockedAbilities, equippedSlots) are
     * required. Fields read with optionalFieldOf decode to false, 0, "" or an empty map when
     * absent. The order of the group entries must match the parameter order of the lambda in
     * apply.
     */
    public static final Codec<PlayerStats> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.INT.fieldOf("souls").forGetter(PlayerStats::getSouls),
        Codec.BOOL.fieldOf("isPerfected").forGetter(PlayerStats::isPerfected),
        Codec.BOOL.optionalFieldOf("hasSeenIntro", false).forGetter(PlayerStats::hasSeenIntro),
        Codec.INT.optionalFieldOf("perfectionLevel", 0).forGetter(PlayerStats::getPerfectionLevel),
        Codec.BOOL.optionalFieldOf("combatMode", false).forGetter(PlayerStats::isCombatMode),
        Codec.STRING.optionalFieldOf("traitId", "").forGetter(PlayerStats::getTraitId),
        Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("traitData", new HashMap<>()).forGetter(PlayerStats::getTraitData),
        Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("unlockedAbilities").forGetter(PlayerStats::getUnlockedAbilities),

        Codec.unboundedMap(Codec.STRING, Codec.STRING).xmap(
            strMap -> {
                Map<Integer, String> intMap = new HashMap<>();
                strMap.forEach((k, v) -> intMap.put(Integer.parseInt(k), v));
                return intMap;
            },
            intMap -> {
                Map<String, String> strMap = new HashMap<>();
                intMap.forEach((k, v) -> strMap.put(String.valueOf(k), v));
                return strMap;
            }
        ).fieldOf("equippedSlots").forGetter(PlayerStats::getEquippedSlots)
    ).apply(instance, (souls, isPerfected, hasSeenIntro, perfectionLevel, combatMode, traitId, traitData, unlockedAbilities, equippedSlots) ->
        new PlayerStats(souls, isPerfected, hasSeenIntro, perfectionLevel, combatMode, traitId, traitData, unlockedAbilities, equippedSlots)
    ));

    public PlayerStats() {
        this.souls = 0;
        this.isPerfected = false;
        this.hasSeenIntro = false;
        this.perfectionLevel = 0;
        this.combatMode = false;
        this.unlockedAbilities = new HashMap<>();
        this.equippedSlots = new HashMap<>();
        this.cooldowns = new HashMap<>();
        this.cooldownDurations = new HashMap<>();
        this.traitId = "";
        this.traitData = new HashMap<>();
    }

    /**
     * Each map is copied into a new HashMap. Later puts therefore never touch the caller's maps,
     * and they still work if the given map rejects changes.
     */
    public PlayerStats(int souls, boolean isPerfected, boolean hasSeenIntro, int perfectionLevel, boolean combatMode,
                       String traitId, Map<String, Integer> traitData,
                       Map<String, Integer> unlockedAbilities, Map<Integer, String> equippedSlots) {
        this.souls = souls;
        this.isPerfected = isPerfected;
        this.hasSeenIntro = hasSeenIntro;
        this.perfectionLevel = perfectionLevel;
        this.combatMode = combatMode;
        this.traitId = traitId;
        this.traitData = new HashMap<>(traitData);
        this.unlockedAbilities = new HashMap<>(unlockedAbilities);
        this.equippedSlots = new HashMap<>(equippedSlots);
        this.cooldowns = new HashMap<>();
        this.cooldownDurations = new HashMap<>();
    }

    public boolean hasSeenIntro() {
        return hasSeenIntro;
    }

    public void setHasSeenIntro(boolean hasSeenIntro) {
        this.hasSeenIntro = hasSeenIntro;
    }

    public int getSouls() {
        return souls;
    }

    public void setSouls(int souls) {
        this.souls = souls;
    }

    /**
     * The amount is added as given. A negative amount lowers the count, and nothing keeps the
     * count at or above zero.
     */
    public void addSouls(int amount) {
        this.souls += amount;
    }

    public boolean isPerfected() {
        return isPerfected;
    }

    public void setPerfected(boolean perfected) {
        this.isPerfected = perfected;
    }

    public int getPerfectionLevel() {
        return perfectionLevel;
    }

    public void setPerfectionLevel(int level) {
        this.perfectionLevel = level;
    }

    // Combat Mode
    public boolean isCombatMode() {
        return combatMode;
    }

    public void setCombatMode(boolean mode) {
        this.combatMode = mode;
    }

    // --- Trait System ---

    public String getTraitId() {
        // setTraitId can store null, but this getter turns null into "", so readers and CODEC
        // always get a string.
        return traitId == null ? "" : traitId;
    }

    public void setTraitId(String traitId) {
        this.traitId = traitId;
    }

    public Map<String, Integer> getTraitData() {
        return traitData;
    }

    /**
     * Adds the key or replaces its value. The map-returning getTraitData above is a different
     * overload.
     */
    public void setTraitData(String key, int value) {
        this.traitData.put(key, value);
    }

    public int getTraitData(String key) {
        // Keys that were never set read as 0.
        return this.traitData.getOrDefault(key, 0);
    }

    // --- Ability Slot Logic ---

    /**
     * Active slots expand with perfection level.
     * Base = 3 slots. Each perfection level unlocks 1 additional slot up to max 9.
     */
    public int getActiveSlotCount() {
        // Worked example: level 0 gives 3 slots, level 2 gives 5, and level 6 or higher gives the
        // cap of 9.
        return Math.min(9, 3 + perfectionLevel);
    }

    public Map<String, Integer> getUnlockedAbilities() {
        return unlockedAbilities;
    }

    public Map<Integer, String> getEquippedSlots() {
        return equippedSlots;
    }

    public int getAbilityLevel(String abilityId) {
        return unlockedAbilities.getOrDefault(abilityId, 0);
    }

    public void setAbilityLevel(String abilityId, int level) {
        unlockedAbilities.put(abilityId, level);
    }

    public void equipAbility(int slot, String abilityId) {
        equippedSlots.put(slot, abilityId);
    }

    public String getEquippedAbility(int slot) {
        // Returns null for a slot that has no ability in it.
        return equippedSlots.get(slot);
    }

    // --- Cooldown Logic ---

    public void setCooldown(String abilityId, long endTick, int durationTicks) {
        // The end tick and the full duration are stored together, so getCooldownProgress can
        // divide by the original length.
        this.cooldowns.put(abilityId, endTick);
        this.cooldownDurations.put(abilityId, durationTicks);
    }

    /** The end ticks and durations, handed to the client by the stats sync; CODEC leaves them out. */
    public Map<String, Long> getCooldowns() {
        return cooldowns;
    }

    public Map<String, Integer> getCooldownDurations() {
        return cooldownDurations;
    }

    public boolean isOnCooldown(String abilityId, long currentTick) {
        // An unknown id defaults to end tick 0, so it is not on cooldown at any positive tick. The
        // strict comparison means the cooldown is already over at the end tick itself.
        return this.cooldowns.getOrDefault(abilityId, 0L) > currentTick;
    }

    public float getCooldownProgress(String abilityId, long currentTick) {
        long end = this.cooldowns.getOrDefault(abilityId, 0L);
        // A missing duration defaults to 1. A stored duration of 0 skips the division below and
        // gives 0.
        int duration = this.cooldownDurations.getOrDefault(abilityId, 1);

        if (end > currentTick && duration > 0) {
            // This is the fraction of the cooldown still remaining. Example: with end 160, current
            // 130 and duration 60, the result is 30 / 60 = 0.5, and it falls toward 0 as the end
            // tick nears.
            return (float)(end - currentTick) / duration;
        }
        return 0f;
    }
}
