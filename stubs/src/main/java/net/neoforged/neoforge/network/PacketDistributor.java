// Stand-in for NeoForge's PacketDistributor (NeoForge can't be had here): encodes a payload with its stream codec and
// queues it for the other side, which decodes it and runs the handler on its game thread at its next tick.
package net.neoforged.neoforge.network;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** Received payloads waiting for the client's and the server's next tick. */
    public static final Queue<Runnable> TO_CLIENT = new ConcurrentLinkedQueue<>();
    public static final Queue<Runnable> TO_SERVER = new ConcurrentLinkedQueue<>();
    /** The receiving players: the client's own player, and the server's player of this client. */
    public static Supplier<Player> clientPlayer = () -> null;
    public static Supplier<Player> serverPlayer = () -> null;

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload, true);
        for (CustomPacketPayload p : payloads) send(p, true);
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (Entity e : level.getEntities()) {
            if (e instanceof ServerPlayer player) sendToPlayer(player, payload, payloads);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload, false);
        for (CustomPacketPayload p : payloads) send(p, false);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(T payload, boolean toClient) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (reg == null) throw new IllegalStateException("Unregistered payload: " + payload.type().id());
        if (reg.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to the " + (toClient ? "client" : "server"));
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ((StreamCodec<FriendlyByteBuf, T>) reg.codec()).encode(buf, payload);
        Supplier<Player> receiver = toClient ? clientPlayer : serverPlayer;
        (toClient ? TO_CLIENT : TO_SERVER).add(() -> {
            T received = ((StreamCodec<FriendlyByteBuf, T>) reg.codec()).decode(buf);
            reg.handler().handle(received, receiver::get);
        });
    }
}
