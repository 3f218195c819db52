/*
 * Carries one particle request from server to client. The record's fields are written out through
 * STREAM_CODEC, and on arrival handle queues the spawn into the client's level. Kind selects one
 * of the three constants, and the colours, scale, lifetime, gravity and velocity travel as given.
 */
package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S→C: one Lodestone particle that server logic asked for. A server level draws no particles, so the
 * client spawns it in its own level.
 */
public record SpawnParticlePacket(int kind, double x, double y, double z, int startColor, int endColor,
                                  float scale, int lifetime, float gravity, double vx, double vy, double vz)
        implements CustomPacketPayload {

    public static final int KIND_WISP  = 0;
    public static final int KIND_SMOKE = 1;
    public static final int KIND_SPARK = 2;

    public static final Type<SpawnParticlePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "spawn_particle"));

    public static final StreamCodec<FriendlyByteBuf, SpawnParticlePacket> STREAM_CODEC =
            StreamCodec.ofMember(SpawnParticlePacket::write, SpawnParticlePacket::new);

    /**
     * Reads in exactly the order write uses, field for field. Adding or moving a field means
     * changing both, or the stream is misread.
     */
    private SpawnParticlePacket(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readInt(), buf.readInt(),
                buf.readFloat(), buf.readInt(), buf.readFloat(), buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeInt(kind);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeInt(startColor);
        buf.writeInt(endColor);
        buf.writeFloat(scale);
        buf.writeInt(lifetime);
        buf.writeFloat(gravity);
        buf.writeDouble(vx);
        buf.writeDouble(vy);
        buf.writeDouble(vz);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SpawnParticlePacket data, IPayloadContext context) {
        // enqueueWork moves the spawn off the network thread onto the main client thread. The
        // spawn uses whatever client level is current when that work runs.
        context.enqueueWork(() -> com.pelsalia.vfx.VFXLibrary.spawn(
                net.minecraft.client.Minecraft.getInstance().level, data));
    }
}
