package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C→S: player triggers an ability.
 *
 * <p>The {@code slot} integer identifies the ability slot.
 * The {@code qteSuccess} flag reports whether the ability's QTE succeeded.</p>
 */
public record UseAbilityPacket(int slot, boolean qteSuccess) implements CustomPacketPayload {

    public static final Type<UseAbilityPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "use_ability"));

    public static final StreamCodec<FriendlyByteBuf, UseAbilityPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,  UseAbilityPacket::slot,
            ByteBufCodecs.BOOL, UseAbilityPacket::qteSuccess,
            UseAbilityPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
