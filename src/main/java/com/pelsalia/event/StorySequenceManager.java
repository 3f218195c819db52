/*
 * Plays timed story sequences for players on the server. Each start method builds a list of
 * messages, with delays counted in server ticks, and stores it under the player's UUID. The tick
 * handler then fires every due message once. Text beginning with SOUND: plays a sound at the
 * player, text beginning with VFX: spawns effects, and any other text goes to that player's client
 * as a subtitle packet. A player holds at most one sequence, which leaves the map once all its
 * messages have fired or its player is removed.
 */
package com.pelsalia.event;

import com.pelsalia.network.SubtitlePacket;
import com.pelsalia.vfx.VFXLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "pelsalia")
public class StorySequenceManager {

    /**
     * Active sequences keyed by player UUID. Starting a new sequence for a player overwrites the
     * one in progress, and that sequence's unsent messages never fire. Entries are removed only by
     * onServerTick.
     */
    private static final Map<UUID, StorySequence> activeSequences = new HashMap<>();

    /**
     * Messages that share a delay fire in the same tick in list order, so at 160 ticks the
     * subtitle is sent before the wither sound plays. Each call builds fresh message objects, so
     * sent flags are never shared between sequences.
     */
    public static void startIntroSequence(ServerPlayer player) {
        List<StoryMessage> messages = new ArrayList<>();
        messages.add(new StoryMessage(20, "§7The world was peaceful..."));
        messages.add(new StoryMessage(60, "§7Every heart was pure..."));
        messages.add(new StoryMessage(100, "§7Until something impossible happened..."));
        messages.add(new StoryMessage(160, "§4The UnHoly One has been born."));
        messages.add(new StoryMessage(160, "SOUND:wither_spawn"));
        // The start tick comes from the same server tick counter that onServerTick reads, so every
        // delay counts from this call.
        activeSequences.put(player.getUUID(), new StorySequence(player, messages, player.server.getTickCount()));
    }

    public static void startAwakeningSequence(ServerPlayer player) {
        List<StoryMessage> messages = new ArrayList<>();
        messages.add(new StoryMessage(10, "§8Even after everything..."));
        messages.add(new StoryMessage(50, "§8They still wanted you dead."));
        messages.add(new StoryMessage(90, "§8Your fate has been decided."));
        messages.add(new StoryMessage(130, "§c§lThe seal has been broken."));
        messages.add(new StoryMessage(180, "VFX:rise"));
        messages.add(new StoryMessage(180, "§4§lRise..."));
        messages.add(new StoryMessage(220, "VFX:unholy_one"));
        messages.add(new StoryMessage(220, "§4§l§nThe UnHoly One."));
        messages.add(new StoryMessage(220, "SOUND:dragon_growl"));
        activeSequences.put(player.getUUID(), new StorySequence(player, messages, player.server.getTickCount()));
    }

    public static void startAbilityCutscene(ServerPlayer player, String abilityName) {
        List<StoryMessage> messages = new ArrayList<>();
        messages.add(new StoryMessage(10, "§4§l" + abilityName + "!!"));
        messages.add(new StoryMessage(60, "§7The very air bends to your will..."));
        messages.add(new StoryMessage(110, "§8Reality fractures around you."));
        messages.add(new StoryMessage(160, "§4Unleash the UnHoly."));
        messages.add(new StoryMessage(160, "SOUND:wither_spawn"));
        activeSequences.put(player.getUUID(), new StorySequence(player, messages, player.server.getTickCount()));
    }

    /**
     * Started by the combat toggle handler. For a start at tick 1000, subtitles go out at 1010,
     * 1050 and 1100, and the growl also plays at 1100.
     */
    public static void startCombatEnterSequence(ServerPlayer player) {
        List<StoryMessage> messages = new ArrayList<>();
        messages.add(new StoryMessage(10, "§c§lCOMBAT MODE"));
        messages.add(new StoryMessage(50, "§7The hunt has begun."));
        messages.add(new StoryMessage(100, "§8They will learn fear."));
        messages.add(new StoryMessage(100, "SOUND:dragon_growl"));
        activeSequences.put(player.getUUID(), new StorySequence(player, messages, player.server.getTickCount()));
    }

    public static void startDefeatSequence(ServerPlayer player) {
        List<StoryMessage> messages = new ArrayList<>();
        messages.add(new StoryMessage(10, "§8So it ends here..."));
        messages.add(new StoryMessage(60, "§8But the UnHoly never truly dies."));
        messages.add(new StoryMessage(110, "§4Rise again."));
        activeSequences.put(player.getUUID(), new StorySequence(player, messages, player.server.getTickCount()));
    }

    /**
     * Runs after every server tick. A message fires on the first tick at which its delay has
     * elapsed, even if it is checked late.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (activeSequences.isEmpty())
            return;

        long currentTick = event.getServer().getTickCount();
        // Finished sequences are collected here and removed after the loop, because removing from
        // the map while iterating its entry set would throw a ConcurrentModificationException.
        List<UUID> toRemove = new ArrayList<>();

        for (Map.Entry<UUID, StorySequence> entry : activeSequences.entrySet()) {
            StorySequence seq = entry.getValue();
            ServerPlayer player = seq.player;

            // A removed player is dropped together with its unsent messages.
            if (player == null || player.isRemoved()) {
                toRemove.add(entry.getKey());
                continue;
            }

            boolean allDone = true;
            for (StoryMessage msg : seq.messages) {
                // Elapsed ticks count from the start tick. With startTick 500 and a delay of 60,
                // the message fires once currentTick reaches 560, and the sent flag stops it from
                // firing again.
                if (!msg.sent && (currentTick - seq.startTick) >= msg.delayTicks) {
                    if (msg.text.startsWith("SOUND:")) {
                        // SOUND: is six characters long, so substring(6) leaves only the key. Any
                        // key other than the two below plays nothing.
                        String soundKey = msg.text.substring(6);
                        if (soundKey.equals("wither_spawn")) {
                            player.level().playSound(null, player.blockPosition(), SoundEvents.WITHER_SPAWN,
                                    SoundSource.PLAYERS, 1.0f, 0.5f);
                        } else if (soundKey.equals("dragon_growl")) {
                            player.level().playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL,
                                    SoundSource.PLAYERS, 1.0f, 0.5f);
                        }
                    } else if (msg.text.startsWith("VFX:")) {
                        String vfxKey = msg.text.substring(4);
                        if (vfxKey.equals("rise")) {
                            // The particle helpers take a ServerLevel, so the effects and the flap
                            // sound are skipped when the player's level is not one.
                            if (player.level() instanceof ServerLevel serverLevel) {
                                VFXLibrary.ring(serverLevel, player.getX(), player.getY() + 0.1, player.getZ(), 4.0, 100);
                                VFXLibrary.pillar(serverLevel, player.getX(), player.getY(), player.getZ(), 6.0, 80);
                                serverLevel.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP,
                                        SoundSource.PLAYERS, 1.0f, 0.8f);
                            }
                        } else if (vfxKey.equals("unholy_one")) {
                            if (player.level() instanceof ServerLevel serverLevel) {
                                VFXLibrary.ascendBurst(serverLevel, player.getX(), player.getY(), player.getZ());
                                VFXLibrary.explosion(serverLevel, player.getX(), player.getY(), player.getZ(), 5.0, 200);
                            }
                            // Slowness is applied outside the ServerLevel check, for 300 ticks at
                            // amplifier 4 (level V), with ambient and visible both false.
                            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 300, 4, false, false));
                        }
                    } else {
                        PacketDistributor.sendToPlayer(player, new SubtitlePacket(msg.text, 80));
                    }
                    // Every due message is flagged, including those with an unknown key, so
                    // nothing is retried.
                    msg.sent = true;
                }
                if (!msg.sent)
                    allDone = false;
            }

            // A sequence whose last messages fired during this tick is removed in the same tick.
            if (allDone) {
                toRemove.add(entry.getKey());
            }
        }

        for (UUID id : toRemove) {
            activeSequences.remove(id);
        }
    }

    private static class StorySequence {
        final ServerPlayer player;
        final List<StoryMessage> messages;
        final long startTick;

        StorySequence(ServerPlayer player, List<StoryMessage> messages, long startTick) {
            this.player = player;
            this.messages = messages;
            this.startTick = startTick;
        }
    }

    /**
     * A timed entry. delayTicks counts from the sequence start, and sent is the only mutable
     * field, set once by onServerTick.
     */
    private static class StoryMessage {
        final long delayTicks;
        final String text;
        boolean sent = false;

        StoryMessage(long delayTicks, String text) {
            this.delayTicks = delayTicks;
            this.text = text;
        }
    }
}
