/*
 * Client-to-server request to buy the next perfection level; the server works out the cost from
 * the sender's stats.
 */
package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PurchaseMasteryPacket() implements CustomPacketPayload {
    public static final Type<PurchaseMasteryPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "purchase_mastery"));

    /**
     * A unit codec writes no bytes and decodes to this single instance, since the packet carries
     * no data.
     */
    public static final StreamCodec<FriendlyByteBuf, PurchaseMasteryPacket> STREAM_CODEC = StreamCodec
            .unit(new PurchaseMasteryPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
