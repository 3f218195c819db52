// Stand-in for NeoForge's IPayloadHandler (NeoForge can't be had here).
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
