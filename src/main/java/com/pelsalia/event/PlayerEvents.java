package com.pelsalia.event;

import com.pelsalia.ability.Ability;
import com.pelsalia.ability.AbilityRegistry;
import com.pelsalia.config.ModConfig;
import com.pelsalia.data.ModAttachments;
import com.pelsalia.data.PlayerStats;
import com.pelsalia.network.PlayerStatsSyncPacket;
import com.pelsalia.network.TriggerCutscenePacket;
import com.pelsalia.trait.Trait;
import com.pelsalia.trait.TraitRegistry;
import com.pelsalia.vfx.VFXLibrary;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "pelsalia")
public class PlayerEvents {
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerStats stats = player.getData(ModAttachments.PLAYER_STATS);
            // Sent before trait assignment so the client has current stats at once. A second sync
            // follows only if a trait is assigned below.
            PacketDistributor.sendToPlayer(player, new PlayerStatsSyncPacket(stats));

            // Assign a random trait if the player doesn't have one yet
            String traitId = stats.getTraitId();
            // getTraitId never returns null, so the empty check decides. If no random trait is
            // returned, the player stays without one until a later login.
            if (traitId == null || traitId.isEmpty()) {
                Trait randomTrait = TraitRegistry.getRandomTrait();
                if (randomTrait != null) {
                    stats.setTraitId(randomTrait.getId());
                    traitId = randomTrait.getId();
                    // Sync immediately so client sees the assigned trait
                    PacketDistributor.sendToPlayer(player, new PlayerStatsSyncPacket(stats));
                }
            }

            // Trigger trait initialization on world join
            if (traitId != null && !traitId.isEmpty()) {
                Trait trait = TraitRegistry.getTrait(traitId);
                if (trait != null) {
                    trait.onWorldJoin(player);
                }
            }

            // Re-apply passive ability effects on world join.
            reapplyPassiveUpgrades(player, stats);

            // Trigger the intro on the very first join: send the intro cutscene to the client,
            // then start the story dialogue sequence.
            if (!stats.hasSeenIntro() && ModConfig.ENABLE_INTRO_SEQUENCE.get()) {
                // The flag is set before the packet and the sequence start, so the intro runs at
                // most once while the option is on. With the option off, the flag stays false and
                // the intro can play on a later join once it is enabled.
                stats.setHasSeenIntro(true);
                PacketDistributor.sendToPlayer(player, new TriggerCutscenePacket(TriggerCutscenePacket.TYPE_INTRO));
                StorySequenceManager.startIntroSequence(player);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerStats stats = player.getData(ModAttachments.PLAYER_STATS);
            // Re-apply passive upgrades and the trait's join bonus on respawn
            reapplyPassiveUpgrades(player, stats);
            Trait trait = TraitRegistry.getTrait(stats.getTraitId());
            if (trait != null) {
                trait.onWorldJoin(player);
            }
            // Respawn creates a new player entity, so passives are reapplied before syncing.
            PacketDistributor.sendToPlayer(player, new PlayerStatsSyncPacket(stats));
            StorySequenceManager.startDefeatSequence(player);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // The stats are copied to the respawned player, so souls emptied here stay lost.
        if (event.getEntity() instanceof ServerPlayer dead && ModConfig.LOSE_SOULS_ON_DEATH.get()) {
            dead.getData(ModAttachments.PLAYER_STATS).setSouls(0);
        }

        // Gain souls for kills
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            PlayerStats stats = player.getData(ModAttachments.PLAYER_STATS);
            stats.addSouls(ModConfig.SOULS_PER_KILL.get());

            // isPerfected gates this block, so the awakening triggers at most once per player.
            if (!stats.isPerfected() && ModConfig.ENABLE_PERFECTION.get()) {
                float health = player.getHealth();
                double minHealth = ModConfig.PERFECTION_MIN_HEALTH.get();
                double maxHealth = ModConfig.PERFECTION_MAX_HEALTH.get();

                // Inclusive window in health points. With the defaults this is 1.0 to 4.0 health,
                // half a heart to two hearts.
                if (health >= minHealth && health <= maxHealth) {
                    triggerAwakening(player, stats);
                }
            }
            // Synced after every credited kill so the soul count and perfection flag reach the
            // client.
            PacketDistributor.sendToPlayer(player, new PlayerStatsSyncPacket(stats));
        }
    }

    /**
     * Marks the player perfected, then plays the awakening cutscene, effects and sound,
     * and fully heals.
     */
    private static void triggerAwakening(ServerPlayer player, PlayerStats stats) {
        stats.setPerfected(true);

        // Trigger the awakening cutscene packet and story sequence
        PacketDistributor.sendToPlayer(player, new TriggerCutscenePacket(TriggerCutscenePacket.TYPE_AWAKENING));
        StorySequenceManager.startAwakeningSequence(player);

        // Freeze-like effects instead of a player lock
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 240, 4, false, false));  // Slowness 5, ~12s
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, false, false));            // Blindness brief flash

        // Emit a soul burst on the server side
        if (player.level() instanceof ServerLevel serverLevel) {
            VFXLibrary.ascendBurst(serverLevel, player.getX(), player.getY(), player.getZ());
        }

        // Passing null as the player sends the sound to every nearby player, this one included.
        player.level().playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 1.0F, 0.5F);
        // Full heal
        player.setHealth(player.getMaxHealth());
    }

    /**
     * Re-apply passive (non-active) ability effects stored in PlayerStats onto the player
     * by calling onUpgrade(player, level) for each unlocked passive ability.
     */
    private static void reapplyPassiveUpgrades(ServerPlayer player, PlayerStats stats) {
        // Unknown ability ids are skipped. Active abilities and level 0 entries are left
        // untouched.
        for (Map.Entry<String, Integer> entry : stats.getUnlockedAbilities().entrySet()) {
            String abilityId = entry.getKey();
            int level = entry.getValue();
            Ability ability = AbilityRegistry.getAbility(abilityId);
            if (ability == null) continue;
            // Only re-apply passives
            if (!ability.isActive() && level > 0) {
                ability.onUpgrade(player, level);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Apply passive combat mode buffs
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerStats stats = player.getData(ModAttachments.PLAYER_STATS);
            if (stats.isCombatMode()) {
                // Every 40 ticks, refresh short-duration buff to avoid flickering
                long currentTick = player.server.getTickCount();
                // Buffs last 60 ticks and are refreshed every 40, so they overlap by 20 and never
                // lapse while combat mode is on. The check uses the server tick count, so all
                // players refresh on the same ticks.
                if (currentTick % 40 == 0) {
                    // Amplifier 0 is Strength I. The amplifier 1 on the next line is Speed II.
                    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 60, 0, false, false));
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 60, 1, false, false));
                }
                // Subtle aura of souls around player in combat mode
                if (player.level() instanceof ServerLevel sl && currentTick % 5 == 0) {
                    // Runs every 5 ticks, which is four bursts per second.
                    VFXLibrary.soulBurst(sl, player.getX(), player.getY() + 1.0, player.getZ(), 2);
                }
            }

            // Trait passive tick
            String traitId = stats.getTraitId();
            if (traitId != null && !traitId.isEmpty()) {
                Trait trait = TraitRegistry.getTrait(traitId);
                if (trait != null) {
                    // Runs on every player tick, whether or not combat mode is on.
                    trait.onTick(player);
                }
            }
        }
    }
}
