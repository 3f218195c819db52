/*
 * Delivers a percentage roll from server to client for HUD display. The codec carries a single
 * int, and the handler passes it unchanged to the notification manager on the main thread. No
 * range is checked here, so whatever value the server sends is shown.
 */
package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** S→C: send the true power roll percentage to the client for HUD display. */
public record TruePowerRollPacket(int percentage) implements CustomPacketPayload {

    public static final Type<TruePowerRollPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "true_power_roll"));

    /**
     * With a single int field, the message body is exactly four bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, TruePowerRollPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, TruePowerRollPacket::percentage,
                    TruePowerRollPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(TruePowerRollPacket data, IPayloadContext context) {
        // Work is queued rather than run directly, so the HUD is updated on the main thread.
        context.enqueueWork(() -> {
            com.pelsalia.client.hud.NotificationManager.showTruePowerRoll(data.percentage());
        });
    }
}
