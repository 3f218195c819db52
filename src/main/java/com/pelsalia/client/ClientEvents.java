package com.pelsalia.client;

import com.pelsalia.client.cinematic.CutsceneManager;
import com.pelsalia.client.gui.AbilitiesScreen;
import com.pelsalia.client.qte.QTEDefinition;
import com.pelsalia.client.qte.QTELibrary;
import com.pelsalia.client.qte.QTEManager;
import com.pelsalia.data.ModAttachments;
import com.pelsalia.data.PlayerStats;
import com.pelsalia.network.ToggleCombatModePacket;
import com.pelsalia.network.UseAbilityPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "pelsalia", value = Dist.CLIENT)
public class ClientEvents {

    /** The keys that cast or toggle. A press a QTE took, or one made while sealed, must not reach them. */
    private static final KeyMapping[] ACTION_KEYS = {Keybinds.ABILITY_1_KEY, Keybinds.ABILITY_2_KEY,
            Keybinds.ABILITY_3_KEY, Keybinds.TOGGLE_COMBAT_MODE_KEY};

    /** The slot of the last ability key used; the math QTE the server asks for answers for it. */
    public static int lastAbilitySlot = 1;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        
        // QTE ticks before the input-lock check, so a running QTE keeps advancing during a locked
        // cutscene.
        QTEManager.clientTick();

        // While input is locked, no clicks are consumed here and the combat-mode hotbar drain
        // below is skipped.
        if (CutsceneManager.shouldLockInput()) return;

        // ── Open abilities GUI key (V) ───────────────────────────
        while (Keybinds.OPEN_ABILITIES_KEY.consumeClick()) {
            // The loop drains every queued click this tick, so several presses open the screen or
            // show the message repeatedly, not on later ticks.
            if (mc.player != null) {
                PlayerStats stats = mc.player.getData(ModAttachments.PLAYER_STATS);
                if (stats.isPerfected()) {
                    mc.setScreen(new AbilitiesScreen());
                } else {
                    mc.player.displayClientMessage(
                            Component.literal("§cYou are not yet perfected..."), true);
                }
            }
        }

        if (mc.player != null) {
            PlayerStats stats = mc.player.getData(ModAttachments.PLAYER_STATS);

            if (stats.isPerfected()) {
                // ── Ability keys (R, F, C) with QTE gate ─────────────
                if (Keybinds.ABILITY_1_KEY.consumeClick()) {
                    // Each ability key takes at most one click per tick. Further queued clicks
                    // stay in the mapping for later ticks.
                    triggerAbility(1, stats);
                }
                if (Keybinds.ABILITY_2_KEY.consumeClick()) {
                    triggerAbility(2, stats);
                }
                if (Keybinds.ABILITY_3_KEY.consumeClick()) {
                    triggerAbility(3, stats);
                }

                // ── Toggle combat mode (G) ───────────────────────
                if (Keybinds.TOGGLE_COMBAT_MODE_KEY.consumeClick()) {
                    // The client only asks for a toggle. The combat-mode flag read below comes
                    // from the player's attachment data.
                    PacketDistributor.sendToServer(new ToggleCombatModePacket());
                }
            } else {
                // Presses made while sealed are dropped, so none acts once the player is perfected.
                for (KeyMapping key : ACTION_KEYS) while (key.consumeClick()) {}
            }

            // ── Combat mode: block hotbar slot 1-9 keys ──────────
            if (stats.isCombatMode()) {
                // This applies whether or not the player is perfected, as long as combat mode is
                // set.
                for (KeyMapping key : mc.options.keyHotbarSlots) {
                    while (key.consumeClick()) {
                        // consume and discard — prevents slot switching
                    }
                }
            }
        }
    }

    /** Trigger ability: look up QTE by equipped ID, start QTE flow, send packet. */
    private static void triggerAbility(int slot, PlayerStats stats) {
        String abilityId = stats.getEquippedAbility(slot);
        // A null ID means nothing is equipped in that slot, and no packet is sent.
        if (abilityId == null) return;
        lastAbilitySlot = slot;

        // IDs not listed here map to null and skip the QTE entirely.
        QTEDefinition qteDef = switch (abilityId) {
            case "dark_slash"     -> QTELibrary.DARK_SLASH_FOCUS;
            case "soul_explosion" -> QTELibrary.SOUL_EXPLOSION_CHANNEL;
            case "cataclysm"      -> QTELibrary.CATACLYSM_UNLEASH;
            case "finishing_blow" -> QTELibrary.FINISHING_BLOW;
            case "void_crush"     -> QTELibrary.FINISHING_BLOW;
            default               -> null;
        };

        if (qteDef != null) {
            startCastQTE(slot, qteDef);
        } else {
            // Abilities without a QTE definition are sent right away, without a QTE success.
            PacketDistributor.sendToServer(new UseAbilityPacket(slot, false));
        }
    }

    /** Starts a QTE whose end sends the slot's cast to the server with the QTE's result. */
    public static void startCastQTE(int slot, QTEDefinition qteDef) {
        // Only the slot number and the QTE result go to the server. The ability ID is not part
        // of the packet.
        QTEManager.start(
            qteDef,
            /* onSuccess */ () -> PacketDistributor.sendToServer(new UseAbilityPacket(slot, true)),
            /* onFail    */ () -> PacketDistributor.sendToServer(new UseAbilityPacket(slot, false))
        );
    }

    /** Hide vanilla HUD elements in combat mode. */
    @SubscribeEvent
    public static void onRenderGuiLayerPre(RenderGuiLayerEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            PlayerStats stats = mc.player.getData(ModAttachments.PLAYER_STATS);
            if (stats.isCombatMode()) {
                ResourceLocation layer = event.getName();
                // Only these four layers are hidden. Every other vanilla and mod layer still
                // renders in combat mode.
                if (layer.equals(VanillaGuiLayers.PLAYER_HEALTH) ||
                    layer.equals(VanillaGuiLayers.ARMOR_LEVEL) ||
                    layer.equals(VanillaGuiLayers.FOOD_LEVEL) ||
                    layer.equals(VanillaGuiLayers.EXPERIENCE_BAR)) {
                    event.setCanceled(true);
                }
            }
        }
    }

    /**
     * Disable player movement input while a cutscene locks input.
     * We zero out the input impulses so the player does not move.
     */
    @SubscribeEvent
    public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
        if (CutsceneManager.shouldLockInput()) {
            // This overwrites the input already computed for this tick, so held keys do nothing
            // while locked but resume once the lock ends.
            Input input = event.getInput();
            input.forwardImpulse = 0;
            input.leftImpulse = 0;
            input.up = false;
            input.down = false;
            input.left = false;
            input.right = false;
            input.jumping = false;
            input.shiftKeyDown = false;
        }
    }

    /**
     * Prevent interactions, attacks, and block placing when input is locked.
     */
    @SubscribeEvent
    public static void onInteractionTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        if (CutsceneManager.shouldLockInput()) {
            // Cancelling covers every key mapping this event reports, including attack, use and
            // pick-block.
            event.setCanceled(true);
        }
    }

    /**
     * QTE input detection — intercept key presses while a QTE is active.
     */
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Release and repeat are ignored, so holding a key counts once.
        if (event.getAction() != GLFW.GLFW_PRESS) return; // Only on press, not release/repeat

        // Passes the raw GLFW key code, not a KeyMapping. A press the QTE took loses the click it
        // gave the key mapping bound to the same key.
        if (QTEManager.isActive() && QTEManager.onKeyPressed(event.getKey())) {
            for (KeyMapping key : ACTION_KEYS) {
                if (key.matches(event.getKey(), event.getScanCode())) key.consumeClick();
            }
        }
    }

    /**
     * Prevent mouse scroll while in Combat Mode (otherwise it changes hotbar slot selection locally).
     */
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            PlayerStats stats = mc.player.getData(ModAttachments.PLAYER_STATS);
            if (stats.isCombatMode()) {
                // Scrolling is cancelled only in combat mode, alongside the hotbar-key drain in
                // the tick handler.
                event.setCanceled(true);
            }
        }
    }
}
