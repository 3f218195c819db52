/*
 * Carries a full PlayerStats snapshot from server to client, adding the two cooldown maps to what
 * PlayerStats.CODEC encodes.
 */
package com.pelsalia.network;

import com.mojang.serialization.Codec;
import com.pelsalia.data.PlayerStats;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PlayerStatsSyncPacket(PlayerStats stats) implements CustomPacketPayload {
    public static final Type<PlayerStatsSyncPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "player_stats_sync"));

    /** The saved stats, then the cooldowns and their durations, which the saved data leaves out. */
    public static final StreamCodec<FriendlyByteBuf, PlayerStatsSyncPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.fromCodec(PlayerStats.CODEC), PlayerStatsSyncPacket::stats,
            ByteBufCodecs.fromCodec(Codec.unboundedMap(Codec.STRING, Codec.LONG)), p -> p.stats().getCooldowns(),
            ByteBufCodecs.fromCodec(Codec.unboundedMap(Codec.STRING, Codec.INT)), p -> p.stats().getCooldownDurations(),
            (stats, cooldowns, durations) -> {
                // Stats decoded by PlayerStats.CODEC carry no cooldowns, so the two decoded maps
                // are copied into them before the packet is built. handlePlayerStatsSync then
                // merges them into the local player's stats.
                stats.getCooldowns().putAll(cooldowns);
                stats.getCooldownDurations().putAll(durations);
                return new PlayerStatsSyncPacket(stats);
            });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
