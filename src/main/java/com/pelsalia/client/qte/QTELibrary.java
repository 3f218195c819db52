package com.pelsalia.client.qte;

import org.lwjgl.glfw.GLFW;

/**
 * Canonical QTE definitions used throughout the mod.
 * All key codes use GLFW constants – no Minecraft-version-specific imports needed.
 */
public class QTELibrary {

    // ── Power Awakening ───────────────────────────────────────────────────────
    /** Terrorsoul Perfected QTE – press E within 4 seconds. */
    public static final QTEDefinition EMBRACE_POWER = new QTEDefinition(
            GLFW.GLFW_KEY_E,
            "E",
            "☠  EMBRACE YOUR POWER  ☠",
            80,                           // 4 seconds
            false
    );

    // ── Dark Slash combo ──────────────────────────────────────────────────────
    /** Mid-combo QTE – press F within 2 seconds. */
    public static final QTEDefinition DARK_SLASH_FOCUS = new QTEDefinition(
            GLFW.GLFW_KEY_F,
            "F",
            "⚔  FOCUS THE DARKNESS  ⚔",
            40,                           // 2 seconds
            false
    );

    // ── Soul Explosion ────────────────────────────────────────────────────────
    /** Channel QTE – press R before the timer runs out. */
    public static final QTEDefinition SOUL_EXPLOSION_CHANNEL = new QTEDefinition(
            GLFW.GLFW_KEY_R,
            "R",
            "💥  RELEASE THE SOUL  💥",
            50,
            false
    );

    // ── Cataclysm ─────────────────────────────────────────────────────────────
    /** Mash QTE – press SPACE 12 times before the timer runs out. */
    public static final QTEDefinition CATACLYSM_UNLEASH = new QTEDefinition(
            GLFW.GLFW_KEY_SPACE,
            "SPACE",
            "✦  MASH TO UNLEASH  ✦",
            100,
            false,
            QTEDefinition.QTEType.MASH,
            12                            // 12 presses required
    );

    // ── Finishing blow ────────────────────────────────────────────────────────
    /** Finishing-blow QTE – strict mode, a wrong key fails it. */
    public static final QTEDefinition FINISHING_BLOW = new QTEDefinition(
            GLFW.GLFW_KEY_Q,
            "Q",
            "☠  DELIVER THE FINISHING BLOW  ☠",
            60,
            true                          // strict – one wrong key fails the QTE
    );

    // ── Space Manipulation ────────────────────────────────────────────────────
    /** Math sequence QTE – strict mode, press the number that comes next (8) within 3 seconds. */
    public static final QTEDefinition MATH_SEQUENCE = new QTEDefinition(
            GLFW.GLFW_KEY_8,
            "8",
            "∑  1, 1, 2, 3, 5 … NEXT?  ∑",
            60,
            true
    );
}
