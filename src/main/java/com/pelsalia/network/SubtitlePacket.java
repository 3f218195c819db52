/*
 * Shows a line of text on the client HUD for a given number of ticks, at the server's request. The
 * codec serialises the text and the tick count in that order, and the handler forwards both
 * unchanged to the subtitle overlay on the main thread.
 */
package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S→C: displays a subtitle message on the client HUD.
 */
public record SubtitlePacket(String text, int displayTicks) implements CustomPacketPayload {

    public static final Type<SubtitlePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "subtitle"));

    /**
     * Text goes first as a length-prefixed UTF-8 string, then the display time as a four-byte int;
     * reordering either entry breaks decoding on the other side.
     */
    public static final StreamCodec<FriendlyByteBuf, SubtitlePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SubtitlePacket::text,
            ByteBufCodecs.INT,         SubtitlePacket::displayTicks,
            SubtitlePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SubtitlePacket data, IPayloadContext context) {
        context.enqueueWork(() ->
                com.pelsalia.client.hud.SubtitleOverlay.showSubtitle(data.text(), data.displayTicks()));
    }
}
