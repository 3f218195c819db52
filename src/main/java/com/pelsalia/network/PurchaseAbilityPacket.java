/*
 * Client-to-server request to buy the next level of the ability with this id, handled by
 * ModNetwork.handlePurchaseAbility.
 */
package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PurchaseAbilityPacket(String abilityId) implements CustomPacketPayload {
    public static final Type<PurchaseAbilityPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "purchase_ability"));

    /**
     * The id is the only field and is sent as a UTF-8 string. The level, cost and soul checks all
     * happen on the server.
     */
    public static final StreamCodec<FriendlyByteBuf, PurchaseAbilityPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PurchaseAbilityPacket::abilityId,
            PurchaseAbilityPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
