/*
 * Client-to-server signal asking the server to flip the player's combat mode. It carries no data,
 * so only its type identifies the request.
 */
package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C→S: toggles the player's combat mode on the server.
 */
public record ToggleCombatModePacket() implements CustomPacketPayload {

    public static final Type<ToggleCombatModePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "toggle_combat_mode"));

    /**
     * The unit codec writes no bytes and decodes every message to this one shared instance.
     */
    public static final StreamCodec<FriendlyByteBuf, ToggleCombatModePacket> STREAM_CODEC =
            StreamCodec.unit(new ToggleCombatModePacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
