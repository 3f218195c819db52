/*
 * Registers every custom payload with its direction and handler, and holds the server-side
 * handlers for client requests. Each request handler defers its work to the main thread, loads the
 * sender's PlayerStats attachment and checks the request against it. When anything changes, it
 * replies with a PlayerStatsSyncPacket so the client copy matches. On the client,
 * handlePlayerStatsSync copies that packet into the local player's stats. Entering combat mode
 * also sends a cutscene packet and starts the combat story sequence.
 */
package com.pelsalia.network;

import com.pelsalia.ability.Ability;
import com.pelsalia.ability.AbilityRegistry;
import com.pelsalia.config.ModConfig;
import com.pelsalia.data.ModAttachments;
import com.pelsalia.data.PlayerStats;
import com.pelsalia.event.StorySequenceManager;
import com.pelsalia.trait.Trait;
import com.pelsalia.trait.TraitRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Payload registration is a mod-bus event, so this class subscribes with bus = MOD.
 */
@EventBusSubscriber(modid = "pelsalia", bus = EventBusSubscriber.Bus.MOD)
public class ModNetwork {

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("pelsalia");

        // Stats sync goes from server to client. The five playToServer registrations that follow
        // are the client requests handled in this class.
        registrar.playToClient(
                PlayerStatsSyncPacket.TYPE,
                PlayerStatsSyncPacket.STREAM_CODEC,
                ModNetwork::handlePlayerStatsSync);

        registrar.playToServer(
                PurchaseAbilityPacket.TYPE,
                PurchaseAbilityPacket.STREAM_CODEC,
                ModNetwork::handlePurchaseAbility);

        registrar.playToServer(
                EquipAbilityPacket.TYPE,
                EquipAbilityPacket.STREAM_CODEC,
                ModNetwork::handleEquipAbility);

        registrar.playToServer(
                UseAbilityPacket.TYPE,
                UseAbilityPacket.STREAM_CODEC,
                ModNetwork::handleUseAbility);

        registrar.playToServer(
                ToggleCombatModePacket.TYPE,
                ToggleCombatModePacket.STREAM_CODEC,
                ModNetwork::handleToggleCombatMode);

        registrar.playToServer(
                PurchaseMasteryPacket.TYPE,
                PurchaseMasteryPacket.STREAM_CODEC,
                ModNetwork::handlePurchaseMastery);

        // The remaining client-bound payloads are handled by each packet's own static handle
        // method.
        registrar.playToClient(
                TriggerCutscenePacket.TYPE,
                TriggerCutscenePacket.STREAM_CODEC,
                (data, ctx) -> TriggerCutscenePacket.handle(data, ctx));

        registrar.playToClient(
                SubtitlePacket.TYPE,
                SubtitlePacket.STREAM_CODEC,
                (data, ctx) -> SubtitlePacket.handle(data, ctx));

        registrar.playToClient(
                QTEResultPacket.TYPE,
                QTEResultPacket.STREAM_CODEC,
                (data, ctx) -> QTEResultPacket.handle(data, ctx));

        registrar.playToClient(
                TruePowerRollPacket.TYPE,
                TruePowerRollPacket.STREAM_CODEC,
                (data, ctx) -> TruePowerRollPacket.handle(data, ctx));

        registrar.playToClient(
                ScreenShakePacket.TYPE,
                ScreenShakePacket.STREAM_CODEC,
                (data, ctx) -> ScreenShakePacket.handle(data, ctx));

        registrar.playToClient(
                SpawnParticlePacket.TYPE,
                SpawnParticlePacket.STREAM_CODEC,
                (data, ctx) -> SpawnParticlePacket.handle(data, ctx));
    }

    /**
     * Runs on the client. The packet's values are copied field by field into the local player's
     * existing attachment instead of replacing it, and the packet is dropped if there is no local
     * player yet.
     */
    private static void handlePlayerStatsSync(PlayerStatsSyncPacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (Minecraft.getInstance().player != null) {
                PlayerStats stats = Minecraft.getInstance().player.getData(ModAttachments.PLAYER_STATS);
                stats.setSouls(data.stats().getSouls());
                stats.setPerfected(data.stats().isPerfected());
                stats.setHasSeenIntro(data.stats().hasSeenIntro());
                stats.setPerfectionLevel(data.stats().getPerfectionLevel());
                stats.setCombatMode(data.stats().isCombatMode());
                stats.setTraitId(data.stats().getTraitId());

                // Unlocked abilities and equipped slots are cleared before copying so they mirror
                // the server. The two cooldown maps below are merged with putAll without clearing.
                stats.getUnlockedAbilities().clear();
                stats.getUnlockedAbilities().putAll(data.stats().getUnlockedAbilities());

                stats.getEquippedSlots().clear();
                stats.getEquippedSlots().putAll(data.stats().getEquippedSlots());

                stats.getCooldowns().putAll(data.stats().getCooldowns());
                stats.getCooldownDurations().putAll(data.stats().getCooldownDurations());
            }
        });
    }

    /**
     * Buys the next level of an ability. The handler reads the cost for currentLevel + 1, and only
     * if that cost is not -1 and the player has enough souls does it deduct the cost, raise the
     * level, call onUpgrade with the new level and sync. Unknown ids and refused purchases change
     * nothing and send no reply.
     */
    private static void handlePurchaseAbility(PurchaseAbilityPacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                PlayerStats stats = serverPlayer.getData(ModAttachments.PLAYER_STATS);
                Ability ability = AbilityRegistry.getAbility(data.abilityId());

                if (ability != null) {
                    int currentLevel = stats.getAbilityLevel(data.abilityId());
                    int cost = ability.getCostForLevel(currentLevel + 1);

                    if (cost != -1 && stats.getSouls() >= cost) {
                        stats.setSouls(stats.getSouls() - cost);
                        stats.setAbilityLevel(data.abilityId(), currentLevel + 1);

                        ability.onUpgrade(serverPlayer, currentLevel + 1);

                        PacketDistributor.sendToPlayer(serverPlayer, new PlayerStatsSyncPacket(stats));
                    }
                }
            }
        });
    }

    private static void handleEquipAbility(EquipAbilityPacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                PlayerStats stats = serverPlayer.getData(ModAttachments.PLAYER_STATS);
                // Equipping needs the ability at level 1 or higher, meaning it has been bought.
                // Otherwise nothing changes and no sync is sent.
                if (stats.getAbilityLevel(data.abilityId()) > 0) {
                    stats.equipAbility(data.slot(), data.abilityId());
                    PacketDistributor.sendToPlayer(serverPlayer, new PlayerStatsSyncPacket(stats));
                }
            }
        });
    }

    /**
     * Checks run in this order: an ability is equipped in the slot, it is registered and active,
     * the player is in combat mode, and it is not on cooldown. Only the combat-mode failure sends
     * a chat message; every other failure is silent.
     */
    private static void handleUseAbility(UseAbilityPacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                PlayerStats stats = serverPlayer.getData(ModAttachments.PLAYER_STATS);
                String abilityId = stats.getEquippedAbility(data.slot());

                if (abilityId != null) {
                    Ability ability = AbilityRegistry.getAbility(abilityId);
                    if (ability != null && ability.isActive()) {
                        if (!stats.isCombatMode()) {
                            serverPlayer.sendSystemMessage(
                                    Component.literal(
                                            "§cAbilities can only be used in Combat Mode."));
                            return;
                        }
                        long currentTick = serverPlayer.serverLevel().getGameTime();
                        if (!stats.isOnCooldown(abilityId, currentTick)) {
                            String traitId = stats.getTraitId();
                            boolean blocked = false;
                            // A trait whose onAbilityUse returns true blocks the use. A blocked
                            // use runs no ability, sets no cooldown and sends no sync.
                            if (traitId != null && !traitId.isEmpty()) {
                                Trait trait = TraitRegistry.getTrait(traitId);
                                if (trait != null) {
                                    blocked = trait.onAbilityUse(serverPlayer, ability,
                                            stats.getAbilityLevel(abilityId));
                                }
                            }
                            if (!blocked) {
                                // qteSuccess comes straight from the client packet and is passed
                                // along with the ability's current level.
                                ability.onUse(serverPlayer, stats.getAbilityLevel(abilityId), data.qteSuccess());

                                // Cooldowns are stored as absolute game times. With game time 2000
                                // and a configured cooldown of 100, the ability gets end time 2100
                                // and duration 100.
                                int cd = ModConfig.DEFAULT_ABILITY_COOLDOWN_TICKS.get();
                                stats.setCooldown(abilityId, currentTick + cd, cd);

                                PacketDistributor.sendToPlayer(serverPlayer, new PlayerStatsSyncPacket(stats));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Only perfected players can toggle. Entering combat sends the combat cutscene to the client
     * and starts the server story sequence, while leaving only flips the flag. Both directions
     * sync the stats.
     */
    private static void handleToggleCombatMode(ToggleCombatModePacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                PlayerStats stats = serverPlayer.getData(ModAttachments.PLAYER_STATS);
                if (stats.isPerfected()) {
                    // The old state is read before flipping so the code knows which direction this
                    // toggle goes.
                    boolean entering = !stats.isCombatMode();
                    stats.setCombatMode(!stats.isCombatMode());
                    if (entering) {
                        PacketDistributor.sendToPlayer(serverPlayer, new TriggerCutscenePacket(TriggerCutscenePacket.TYPE_COMBAT));
                        StorySequenceManager.startCombatEnterSequence(serverPlayer);
                    }
                    PacketDistributor.sendToPlayer(serverPlayer, new PlayerStatsSyncPacket(stats));
                }
            }
        });
    }

    private static int resolveQteId(String abilityId) {
        return switch (abilityId) {
            case "dark_slash" -> 1;
            case "soul_explosion" -> 2;
            case "cataclysm" -> 3;
            case "finishing_blow" -> 4;
            default -> -1;
        };
    }

    /**
     * Mastery cost rises by 10 souls per level: from level 0 the next level costs 10, and from
     * level 3 it costs 40. Players who are not perfected or lack the souls get no change and no
     * reply.
     */
    private static void handlePurchaseMastery(PurchaseMasteryPacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                PlayerStats stats = serverPlayer.getData(ModAttachments.PLAYER_STATS);
                if (stats.isPerfected()) {
                    int currentLevel = stats.getPerfectionLevel();
                    int cost = (currentLevel + 1) * 10;

                    if (stats.getSouls() >= cost) {
                        stats.setSouls(stats.getSouls() - cost);
                        stats.setPerfectionLevel(currentLevel + 1);

                        PacketDistributor.sendToPlayer(serverPlayer, new PlayerStatsSyncPacket(stats));
                    }
                }
            }
        });
    }
}
