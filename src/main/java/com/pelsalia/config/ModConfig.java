/*
 * Builds a NeoForge config spec once, in a static initializer, with five sections (hostility,
 * souls, perfection, abilities, story) nested inside one "general" section. Each setting is kept
 * as a typed value handle in a public static field, and other code reads its current value through
 * get(), as the event handlers do for soul gain, soul loss on death, the perfection health bounds
 * and the intro toggle. The push and pop calls must stay balanced, and SPEC is built only after
 * every define, so any value defined after the build is not part of it.
 */
package com.pelsalia.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    /**
     * Every value handle below is created from this builder before SPEC is built from it.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // Hostility Config
    public static final ModConfigSpec.BooleanValue ENABLE_HOSTILITY;
    public static final ModConfigSpec.BooleanValue HOSTILE_ANIMALS;
    public static final ModConfigSpec.BooleanValue HOSTILE_VILLAGERS;

    // Soul Acquisition Config
    public static final ModConfigSpec.IntValue SOULS_PER_KILL;
    public static final ModConfigSpec.BooleanValue LOSE_SOULS_ON_DEATH;

    // Perfection Logic
    public static final ModConfigSpec.DoubleValue PERFECTION_MIN_HEALTH;
    public static final ModConfigSpec.DoubleValue PERFECTION_MAX_HEALTH;
    public static final ModConfigSpec.BooleanValue ENABLE_PERFECTION;

    // Ability balance values
    public static final ModConfigSpec.IntValue DEFAULT_ABILITY_COOLDOWN_TICKS;
    public static final ModConfigSpec.DoubleValue DASH_BASE_SPEED;
    public static final ModConfigSpec.DoubleValue SOUL_EXPLOSION_BASE_DAMAGE;
    public static final ModConfigSpec.DoubleValue LIFE_STEAL_HEAL_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue DARK_SLASH_BASE_DAMAGE;
    public static final ModConfigSpec.DoubleValue FEAR_AURA_BASE_RADIUS;

    // Intro Sequence Config
    public static final ModConfigSpec.BooleanValue ENABLE_INTRO_SEQUENCE;

    static {
        // This push is closed by the last pop before build(), so each key sits two levels deep,
        // for example general.souls.soulsPerKill.
        BUILDER.comment("The UnHoly One - Configuration").push("general");

        // Hostility Settings
        BUILDER.comment("Hostility Settings").push("hostility");
        ENABLE_HOSTILITY = BUILDER.comment("Enable the global hostility system")
                .define("enableHostility", true);
        HOSTILE_ANIMALS = BUILDER.comment("Should passive animals attack the player?")
                .define("hostileAnimals", true);
        HOSTILE_VILLAGERS = BUILDER.comment("Should villagers attack the player?")
                .define("hostileVillagers", true);
        BUILDER.pop();

        // Soul Acquisition Settings
        BUILDER.comment("Soul Settings").push("souls");
        SOULS_PER_KILL = BUILDER.comment("Number of souls gained per kill")
                .defineInRange("soulsPerKill", 1, 1, 100);
        LOSE_SOULS_ON_DEATH = BUILDER.comment("Should the player lose souls on death?")
                .define("loseSoulsOnDeath", false);
        BUILDER.pop();

        // Perfection Settings
        BUILDER.comment("Perfection Settings").push("perfection");
        ENABLE_PERFECTION = BUILDER.comment("Enable the perfection system")
                .define("enablePerfection", true);
        // The kill handler checks health inclusively at both ends. With the defaults 1.0 and 4.0,
        // a killer at exactly 4.0 HP (two hearts) qualifies, and one at 4.5 HP does not.
        PERFECTION_MIN_HEALTH = BUILDER.comment("Minimum health (in HP, 2 = 1 heart) to trigger perfection")
                .defineInRange("perfectionMinHealth", 1.0, 0.5, 20.0);
        PERFECTION_MAX_HEALTH = BUILDER.comment("Maximum health (in HP, 2 = 1 heart) to trigger perfection")
                .defineInRange("perfectionMaxHealth", 4.0, 1.0, 20.0);
        BUILDER.pop();

        // Ability Balance Settings
        BUILDER.comment("Ability Settings").push("abilities");
        DEFAULT_ABILITY_COOLDOWN_TICKS = BUILDER.comment("Default cooldown for abilities in ticks (20 ticks = 1 second)")
                .defineInRange("defaultCooldownTicks", 60, 0, 6000);
        DASH_BASE_SPEED = BUILDER.comment("Base speed multiplier for Dash ability")
                .defineInRange("dashBaseSpeed", 1.5, 0.5, 10.0);
        SOUL_EXPLOSION_BASE_DAMAGE = BUILDER.comment("Base damage for Soul Explosion")
                .defineInRange("soulExplosionBaseDamage", 4.0, 1.0, 50.0);
        LIFE_STEAL_HEAL_MULTIPLIER = BUILDER.comment("Heal multiplier for Life Steal ability")
                .defineInRange("lifeStealHealMultiplier", 0.5, 0.1, 5.0);
        DARK_SLASH_BASE_DAMAGE = BUILDER.comment("Base damage for Dark Slash")
                .defineInRange("darkSlashBaseDamage", 6.0, 1.0, 50.0);
        FEAR_AURA_BASE_RADIUS = BUILDER.comment("Base radius for Fear Aura")
                .defineInRange("fearAuraBaseRadius", 6.0, 2.0, 20.0);
        BUILDER.pop();

        // Story / Intro Settings
        BUILDER.comment("Story Settings").push("story");
        ENABLE_INTRO_SEQUENCE = BUILDER.comment("Enable the intro story sequence on first join")
                .define("enableIntroSequence", true);
        BUILDER.pop();

        // This closes the "general" section. It has to run before build() so the nesting is
        // complete.
        BUILDER.pop();
        SPEC = BUILDER.build();
    }
}
