/*
 * Declares the client key mappings, each with a translation key, the KEYSYM input type, a default
 * GLFW key and one shared category. It registers them and four HUD layers when the mod bus fires
 * the matching registration events. The mappings are public static fields, and ClientEvents reads
 * their clicks each client tick. Changing a default key here only changes what a new player starts
 * with, since players can rebind these keys in the controls screen.
 */
package com.pelsalia.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.pelsalia.client.hud.NotificationManager;
import com.pelsalia.client.hud.SoulHudOverlay;
import com.pelsalia.client.hud.SubtitleOverlay;
import com.pelsalia.client.qte.QTEOverlay;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "pelsalia", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class Keybinds {

    /**
     * Used as a translation key for the category heading the mappings appear under, so it needs a
     * matching language entry.
     */
    public static final String KEY_CATEGORY_PELSALIA = "key.category.pelsalia";
    public static final String KEY_OPEN_ABILITIES     = "key.pelsalia.open_abilities";
    public static final String KEY_ABILITY_1          = "key.pelsalia.ability_1";
    public static final String KEY_ABILITY_2          = "key.pelsalia.ability_2";
    public static final String KEY_ABILITY_3          = "key.pelsalia.ability_3";

    /**
     * The default is V. Presses are counted by the mapping and read with consumeClick.
     */
    public static final KeyMapping OPEN_ABILITIES_KEY = new KeyMapping(
            KEY_OPEN_ABILITIES,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            KEY_CATEGORY_PELSALIA
    );

    /**
     * Ability slots 1 to 3 default to R, F and C. ClientEvents passes the slot numbers 1, 2 and 3
     * to triggerAbility.
     */
    public static final KeyMapping ABILITY_1_KEY = new KeyMapping(
            KEY_ABILITY_1,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            KEY_CATEGORY_PELSALIA
    );

    public static final KeyMapping ABILITY_2_KEY = new KeyMapping(
            KEY_ABILITY_2,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F,
            KEY_CATEGORY_PELSALIA
    );

    public static final KeyMapping ABILITY_3_KEY = new KeyMapping(
            KEY_ABILITY_3,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C,
            KEY_CATEGORY_PELSALIA
    );

    /**
     * This is a compile-time constant, so declaring it below the other mappings does not affect
     * static initialisation of the field that uses it.
     */
    public static final String KEY_TOGGLE_COMBAT_MODE  = "key.pelsalia.toggle_combat_mode";

    public static final KeyMapping TOGGLE_COMBAT_MODE_KEY = new KeyMapping(
            KEY_TOGGLE_COMBAT_MODE,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            KEY_CATEGORY_PELSALIA
    );

    /**
     * Each mapping has to be registered here to show up in the controls screen and have its
     * binding saved.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_ABILITIES_KEY);
        event.register(ABILITY_1_KEY);
        event.register(ABILITY_2_KEY);
        event.register(ABILITY_3_KEY);
        event.register(TOGGLE_COMBAT_MODE_KEY);
    }

    /**
     * The HUD layers are registered on the same mod bus. Later layers draw on top, so the QTE panel
     * covers the rest.
     */
    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Each layer needs its own id in the pelsalia namespace, and the id is also how the layer
        // is named in render events.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("pelsalia", "soul_hud"), new SoulHudOverlay());
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("pelsalia", "notifications"), new NotificationManager());
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("pelsalia", "subtitles"), new SubtitleOverlay());
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("pelsalia", "qte"), new QTEOverlay());
    }
}
