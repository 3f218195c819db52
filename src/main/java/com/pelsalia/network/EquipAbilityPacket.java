/*
 * Client-to-server request to put an ability the player owns into an equip slot, handled by
 * ModNetwork.handleEquipAbility.
 */
package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record EquipAbilityPacket(int slot, String abilityId) implements CustomPacketPayload {
    public static final Type<EquipAbilityPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "equip_ability"));

    /**
     * Writes the slot as an int, then the ability id as a UTF-8 string. Decoding reads them in the
     * same order, so reordering the pairs changes the wire format on both sides.
     */
    public static final StreamCodec<FriendlyByteBuf, EquipAbilityPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, EquipAbilityPacket::slot,
            ByteBufCodecs.STRING_UTF8, EquipAbilityPacket::abilityId,
            EquipAbilityPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
