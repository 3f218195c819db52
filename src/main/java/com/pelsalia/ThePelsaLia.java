/*
 * Mod entry point: the loader builds this class with the mod event bus, and the constructor wires
 * up data attachments, the common config and two event listeners. Traits and abilities are not
 * registered here but in the common setup event, so the two registries hold nothing from this
 * class until that event fires. The instance is also put on the game event bus so its annotated
 * server-start handler runs. Active abilities and permanent upgrades share one registry and are
 * told apart only by the category each passes to the Ability constructor.
 */
package com.pelsalia;

import com.mojang.logging.LogUtils;
import com.pelsalia.ability.AbilityRegistry;
import com.pelsalia.ability.impl.AbyssalCloak;
import com.pelsalia.ability.impl.ArmorUpgrade;
import com.pelsalia.ability.impl.AttackSpeedUpgrade;
import com.pelsalia.ability.impl.CataclysmAbility;
import com.pelsalia.ability.impl.DarkSlashAbility;
import com.pelsalia.ability.impl.DamageUpgrade;
import com.pelsalia.ability.impl.DashAbility;
import com.pelsalia.ability.impl.FearAuraAbility;
import com.pelsalia.ability.impl.HealthUpgrade;
import com.pelsalia.ability.impl.InvulnerabilityAbility;
import com.pelsalia.ability.impl.KnockbackResistUpgrade;
import com.pelsalia.ability.impl.LifeStealAbility;
import com.pelsalia.ability.impl.ShadowTeleportAbility;
import com.pelsalia.ability.impl.SoulBeamAbility;
import com.pelsalia.ability.impl.SoulExplosionAbility;
import com.pelsalia.ability.impl.SpeedUpgrade;
import com.pelsalia.ability.impl.VoidCrush;
import com.pelsalia.data.ModAttachments;
import com.pelsalia.trait.TraitRegistry;
import com.pelsalia.trait.impl.CreationTrait;
import com.pelsalia.trait.impl.ManipulationTrait;
import com.pelsalia.trait.impl.SpaceManipulationTrait;
import com.pelsalia.trait.impl.TruePowerTrait;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

/**
 * The id here and the MODID constant must match, and the upgrade classes also hard-code
 * "pelsalia" as their modifier namespace.
 */
@Mod("pelsalia")
public class ThePelsaLia {
    public static final String MODID = "pelsalia";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs once at load with the mod-specific bus; commonSetup is only attached as a listener
     * here, so none of its registrations happen during construction.
     */
    public ThePelsaLia(IEventBus modEventBus) {
        ModAttachments.register(modEventBus);
        modEventBus.addListener(this::commonSetup);
        // Registering the instance rather than the class lets NeoForge find the non-static
        // @SubscribeEvent method onServerStarting; commonSetup has no annotation and reaches the
        // mod bus through addListener instead.
        NeoForge.EVENT_BUS.register(this);

        ModContainer modContainer = ModLoadingContext.get().getActiveContainer();
        // The spec comes from the mod's own com.pelsalia.config.ModConfig, which is a different
        // class from the FML ModConfig imported above and used here only for its Type enum.
        modContainer.registerConfig(ModConfig.Type.COMMON, com.pelsalia.config.ModConfig.SPEC);

        LOGGER.info("The UnHoly One mod initialized.");
    }

    /**
     * Each ability is constructed once here, and the player and level reach it as arguments to
     * onUpgrade or onUse instead of being stored on the object.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        // Register Traits
        TraitRegistry.register(new CreationTrait());
        TraitRegistry.register(new ManipulationTrait());
        TraitRegistry.register(new SpaceManipulationTrait());
        TraitRegistry.register(new TruePowerTrait());

        // Register Abilities
        AbilityRegistry.register(new DashAbility());
        AbilityRegistry.register(new SoulExplosionAbility());
        AbilityRegistry.register(new LifeStealAbility());
        AbilityRegistry.register(new FearAuraAbility());
        AbilityRegistry.register(new DarkSlashAbility());
        AbilityRegistry.register(new ShadowTeleportAbility());
        AbilityRegistry.register(new SoulBeamAbility());
        AbilityRegistry.register(new InvulnerabilityAbility());
        AbilityRegistry.register(new AbyssalCloak());
        AbilityRegistry.register(new VoidCrush());
        AbilityRegistry.register(new CataclysmAbility());

        // Register Permanent Upgrades
        AbilityRegistry.register(new ArmorUpgrade());
        // These upgrades pass isActive=false, so Ability gives them TRAIT_PASSIVE, no mastery
        // requirement and a blue-leaning color from computeColor.
        AbilityRegistry.register(new AttackSpeedUpgrade());
        AbilityRegistry.register(new DamageUpgrade());
        AbilityRegistry.register(new HealthUpgrade());
        AbilityRegistry.register(new KnockbackResistUpgrade());
        AbilityRegistry.register(new SpeedUpgrade());

        // The sizes are read from the registries at this moment, so they count every entry
        // present, not only the ones added above.
        LOGGER.info("The UnHoly One: {} abilities and {} traits registered.", 
            AbilityRegistry.getAbilities().size(), TraitRegistry.getTraits().size());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }
}
