package com.pelsalia.client.qte;

import org.lwjgl.glfw.GLFW;

/**
 * Immutable data class describing a single QTE event.
 *
 * Usage:
 *   QTEDefinition qte = new QTEDefinition(
 *       GLFW.GLFW_KEY_E,          // required key
 *       "E",                      // display label shown on screen
 *       "EMBRACE YOUR POWER",     // bold prompt text
 *       60,                       // duration in ticks (3 s at 20 tps)
 *       false                     // strict mode: any wrong key also fails
 *   );
 */
public class QTEDefinition {

    /** GLFW key code the player must press (e.g. GLFW.GLFW_KEY_E) */
    private final int    requiredKeyCode;

    /** Human-readable key label shown in the UI (e.g. "E") */
    private final String keyLabel;

    /** Main prompt displayed at top of the QTE box */
    private final String promptText;

    /** How many client ticks until the QTE auto-fails */
    private final int    durationTicks;

    /**
     * If true: pressing ANY wrong key mid-QTE instantly fails it.
     * If false: only the timeout triggers a failure; wrong keys are ignored.
     */
    private final boolean strictMode;

    /**
     * Mini-games: EITHER a single tap, OR mashing the same key N times.
     * MASH type: player must press keyCode `mashTarget` times before timeout.
     */
    public enum QTEType { SINGLE_PRESS, MASH }
    private final QTEType type;
    /**
     * Only MASH reads this; the single-press constructors always store 1.
     */
    private final int mashTarget;

    /**
     * Values are stored as given with no checks. A MASH target of 0 or less is met by the first
     * correct press, because the manager compares with >=.
     */
    public QTEDefinition(int requiredKeyCode, String keyLabel, String promptText,
                         int durationTicks, boolean strictMode,
                         QTEType type, int mashTarget) {
        this.requiredKeyCode = requiredKeyCode;
        this.keyLabel        = keyLabel;
        this.promptText      = promptText;
        this.durationTicks   = durationTicks;
        this.strictMode      = strictMode;
        this.type            = type;
        this.mashTarget      = mashTarget;
    }

    /** Convenience single-press constructor */
    public QTEDefinition(int requiredKeyCode, String keyLabel, String promptText,
                         int durationTicks, boolean strictMode) {
        // SINGLE_PRESS never reads the mash target, so the 1 stored here has no effect.
        this(requiredKeyCode, keyLabel, promptText, durationTicks, strictMode, QTEType.SINGLE_PRESS, 1);
    }

    /** Convenience non-strict constructor */
    public QTEDefinition(int requiredKeyCode, String promptText, int durationTicks) {
        // The label comes from the key name, so keys GLFW cannot name show as "?". Pass an
        // explicit label for those keys.
        this(requiredKeyCode, glyphForKey(requiredKeyCode), promptText, durationTicks, false);
    }

    // ── Getters ───────────────────────────────────────────────────────────────

    public int    getRequiredKeyCode() { return requiredKeyCode; }
    public String getKeyLabel()        { return keyLabel;        }
    public String getPromptText()      { return promptText;      }
    public int    getDurationTicks()   { return durationTicks;   }
    public boolean isStrictMode()      { return strictMode;      }
    public QTEType getType()           { return type;            }
    public int    getMashTarget()      { return mashTarget;      }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Best-effort display string for a GLFW key code.
     * Returns the key name in uppercase, or "?" for unknowns.
     */
    private static String glyphForKey(int keyCode) {
        // GLFW names only printable keys and returns null for others such as space. The scancode
        // is read only for GLFW_KEY_UNKNOWN, so 0 has no effect for real keys. The name follows
        // the active keyboard layout.
        String name = GLFW.glfwGetKeyName(keyCode, 0);
        return name != null ? name.toUpperCase() : "?";
    }
}
