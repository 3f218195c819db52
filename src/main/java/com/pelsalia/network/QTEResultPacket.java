package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S→C: tells the client to start a QTE.
 *
 * <p>Sends an integer identifier of the QTE to trigger so the client can look up the matching
 * {@link com.pelsalia.client.qte.QTEDefinition} from the library.</p>
 */
public record QTEResultPacket(int qteId) implements CustomPacketPayload {

    public static final Type<QTEResultPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "qte_trigger"));

    public static final StreamCodec<FriendlyByteBuf, QTEResultPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, QTEResultPacket::qteId,
            QTEResultPacket::new
    );

    // QTE identifiers.
    public static final int ID_EMBRACE_POWER          = 0;
    public static final int ID_DARK_SLASH_FOCUS       = 1;
    public static final int ID_SOUL_EXPLOSION_CHANNEL = 2;
    public static final int ID_CATACLYSM_UNLEASH      = 3;
    public static final int ID_FINISHING_BLOW         = 4;
    public static final int ID_MATH_QTE               = 5;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(QTEResultPacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            com.pelsalia.client.qte.QTEDefinition def = switch (data.qteId()) {
                case ID_DARK_SLASH_FOCUS       -> com.pelsalia.client.qte.QTELibrary.DARK_SLASH_FOCUS;
                case ID_SOUL_EXPLOSION_CHANNEL -> com.pelsalia.client.qte.QTELibrary.SOUL_EXPLOSION_CHANNEL;
                case ID_CATACLYSM_UNLEASH      -> com.pelsalia.client.qte.QTELibrary.CATACLYSM_UNLEASH;
                case ID_FINISHING_BLOW         -> com.pelsalia.client.qte.QTELibrary.FINISHING_BLOW;
                case ID_MATH_QTE               -> com.pelsalia.client.qte.QTELibrary.MATH_SEQUENCE;
                default                        -> com.pelsalia.client.qte.QTELibrary.EMBRACE_POWER;
            };
            // The math QTE holds a cast back: when it ends, that slot's cast goes out with its result.
            if (data.qteId() == ID_MATH_QTE) {
                com.pelsalia.client.ClientEvents.startCastQTE(com.pelsalia.client.ClientEvents.lastAbilitySlot, def);
            } else {
                com.pelsalia.client.qte.QTEManager.start(def);
            }
        });
    }
}
