package com.pelsalia.network;

import com.pelsalia.data.PlayerStats;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PlayerStatsSyncPacket(PlayerStats stats) implements CustomPacketPayload {
    public static final Type<PlayerStatsSyncPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "player_stats_sync"));

    public static final StreamCodec<FriendlyByteBuf, PlayerStatsSyncPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.fromCodec(PlayerStats.CODEC), PlayerStatsSyncPacket::stats,
            PlayerStatsSyncPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
