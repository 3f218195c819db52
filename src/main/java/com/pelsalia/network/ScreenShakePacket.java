/*
 * Carries a screen-shake request from server to client. The codec writes the record's two fields
 * to the buffer and reads them back, and on receipt the handler passes both unchanged to the
 * cutscene manager's shake routine on the client's main thread.
 */
package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S→C: triggers a screen shake of given intensity and duration.
 */
public record ScreenShakePacket(float intensity, int duration) implements CustomPacketPayload {

    public static final Type<ScreenShakePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "screen_shake"));

    /**
     * Wire order is intensity as a four-byte float, then duration as a four-byte int, and both
     * sides must keep this order.
     */
    public static final StreamCodec<FriendlyByteBuf, ScreenShakePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, ScreenShakePacket::intensity,
            ByteBufCodecs.INT,   ScreenShakePacket::duration,
            ScreenShakePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ScreenShakePacket data, IPayloadContext context) {
        // enqueueWork defers the call to the main thread instead of running it in the network
        // handler's context.
        context.enqueueWork(() ->
                com.pelsalia.client.cinematic.CutsceneManager.addShake(data.intensity(), data.duration()));
    }
}
