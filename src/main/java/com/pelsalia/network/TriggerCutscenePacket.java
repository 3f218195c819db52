/*
 * Makes the client play one of several cutscenes, chosen by an integer code sent from the server.
 * On the main thread the handler maps the code to a library cutscene, and some codes also add a
 * screen shake and force the rear third-person camera. The awakening code also queues the
 * embrace-power QTE, which a background thread delays. That QTE starts only once no cutscene is
 * active, and the check repeats a tick later for as long as one is.
 */
package com.pelsalia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S→C: plays a cutscene on the client.
 *
 * <p>The server decides which animation to play and why; the client performs it.</p>
 */
public record TriggerCutscenePacket(int cutsceneType) implements CustomPacketPayload {

    /**
     * These are the wire codes for cutsceneType; any other value falls through to the default
     * branch.
     */
    public static final int TYPE_AWAKENING  = 0;
    public static final int TYPE_ABILITY    = 1;
    public static final int TYPE_COMBAT     = 2;
    public static final int TYPE_INTRO      = 3;

    public static final Type<TriggerCutscenePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pelsalia", "trigger_cutscene"));

    /**
     * The single field is sent as a four-byte int.
     */
    public static final StreamCodec<FriendlyByteBuf, TriggerCutscenePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TriggerCutscenePacket::cutsceneType,
            TriggerCutscenePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(TriggerCutscenePacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            switch (data.cutsceneType()) {
                case TYPE_AWAKENING -> {
                    com.pelsalia.client.cinematic.CutsceneManager.start(
                            com.pelsalia.client.cinematic.CutsceneLibrary.PERFECTION_AWAKENING);
                    // This is the strongest shake of the four cases, at intensity 1.5 for 60
                    // ticks.
                    com.pelsalia.client.cinematic.CutsceneManager.addShake(1.5f, 60);
                    // Switch to third-person view for the cutscene.
                    net.minecraft.client.Minecraft.getInstance().options.setCameraType(
                            net.minecraft.client.CameraType.THIRD_PERSON_BACK);
                    // Schedule QTE for 6 s later, once the cutscene that hides the GUI has ended.
                    scheduleQTE(120,
                            com.pelsalia.client.qte.QTELibrary.EMBRACE_POWER);
                }
                // The ability case plays the same cutscene as the combat case, but with a
                // stronger, longer shake (1.0 for 30 ticks against 0.4 for 15) and a camera
                // switch.
                case TYPE_ABILITY -> {
                    com.pelsalia.client.cinematic.CutsceneManager.start(
                            com.pelsalia.client.cinematic.CutsceneLibrary.COMBAT_ENTER);
                    com.pelsalia.client.cinematic.CutsceneManager.addShake(1.0f, 30);
                    net.minecraft.client.Minecraft.getInstance().options.setCameraType(
                            net.minecraft.client.CameraType.THIRD_PERSON_BACK);
                }
                case TYPE_COMBAT -> {
                    com.pelsalia.client.cinematic.CutsceneManager.start(
                            com.pelsalia.client.cinematic.CutsceneLibrary.COMBAT_ENTER);
                    com.pelsalia.client.cinematic.CutsceneManager.addShake(0.4f, 15);
                }
                // The intro plays with no shake and leaves the camera as it is.
                case TYPE_INTRO -> {
                    com.pelsalia.client.cinematic.CutsceneManager.start(
                            com.pelsalia.client.cinematic.CutsceneLibrary.INTRO);
                }
                // An unknown code still plays the combat-enter cutscene, without shake or camera
                // change, rather than being ignored.
                default -> {
                    com.pelsalia.client.cinematic.CutsceneManager.start(
                            com.pelsalia.client.cinematic.CutsceneLibrary.COMBAT_ENTER);
                }
            }
        });
    }

    /**
     * Each recheck calls this again and so spawns a new thread; a cutscene that stays active
     * creates one short-lived thread about every 50 ms until it ends.
     */
    private static void scheduleQTE(int delayTicks,
            com.pelsalia.client.qte.QTEDefinition def) {
        // Wait on a daemon thread (50ms per tick), then start the QTE on the client thread, or
        // while a cutscene runs, look again a tick later.
        Thread t = new Thread(() -> {
            // An interrupt only ends the wait early; the QTE is still scheduled afterwards.
            try { Thread.sleep(delayTicks * 50L); } catch (InterruptedException ignored) {}
            // This hands the cutscene check and the QTE start to the client thread, so neither
            // runs on the sleeping thread.
            net.minecraft.client.Minecraft.getInstance().execute(() -> {
                if (com.pelsalia.client.cinematic.CutsceneManager.isActive()) scheduleQTE(1, def);
                else com.pelsalia.client.qte.QTEManager.start(def);
            });
        }, "pelsalia-qte-scheduler");
        // As a daemon thread, a pending wait does not keep the JVM alive when the game closes.
        t.setDaemon(true);
        t.start();
    }
}
