/*
 * Declares the player stats attachment type on a deferred register. A default PlayerStats fills
 * the attachment for any holder that has none yet.
 */
package com.pelsalia.data;

import com.pelsalia.ThePelsaLia;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The mod's data attachments. PLAYER_STATS is saved through PlayerStats.CODEC and copied to the
 * new player entity on death.
 */
public class ModAttachments {
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, ThePelsaLia.MODID);

    public static final Supplier<AttachmentType<PlayerStats>> PLAYER_STATS = ATTACHMENT_TYPES.register(
            "player_stats", () -> AttachmentType.builder(PlayerStats::new)
                    .serialize(PlayerStats.CODEC)
                    .copyOnDeath()
                    .build());

    /**
     * Must run on the mod event bus during setup. Until then the PLAYER_STATS supplier is not
     * bound to a registered type.
     */
    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
