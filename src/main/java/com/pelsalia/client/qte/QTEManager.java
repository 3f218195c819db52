package com.pelsalia.client.qte;

/**
 * Singleton state machine for the Quick-Time Event system.
 *
 * Lifecycle:
 *   1. A caller invokes QTEManager.start(definition)
 *   2. clientTick() counts the timeout; onKeyPressed() handles key presses
 *   3. On success  → clears state, then calls onSuccess callback
 *   4. On failure  → clears state, then calls onFailure callback
 */
public class QTEManager {

    // ── Singleton state ───────────────────────────────────────────────────────

    private static QTEDefinition activeQTE      = null;
    private static int           ticksElapsed   = 0;
    private static int           mashCount      = 0;
    private static Runnable      onSuccess      = null;
    private static Runnable      onFailure      = null;

    /** Surfaced to the HUD so it can show success/fail feedback for ~2 s */
    private static QTEResult     lastResult     = QTEResult.NONE;
    private static int           resultDisplayTicks = 0;
    private static final int     RESULT_DISPLAY_DURATION = 40; // 2 seconds

    // ── Public enum ───────────────────────────────────────────────────────────

    public enum QTEResult { NONE, SUCCESS, FAILURE }

    // ── API ───────────────────────────────────────────────────────────────────

    /**
     * Start a new QTE. Overwrites any already-active QTE.
     *
     * @param definition       the QTE to display
     * @param successCallback  runnable executed when the QTE succeeds
     * @param failureCallback  runnable executed when the QTE fails
     */
    public static void start(QTEDefinition definition, Runnable successCallback, Runnable failureCallback) {
        QTEManager.activeQTE    = definition;
        QTEManager.ticksElapsed = 0;
        QTEManager.mashCount    = 0;
        QTEManager.onSuccess    = successCallback;
        QTEManager.onFailure    = failureCallback;
        // Resetting the result cancels any success or failure flash still on screen. The overlay
        // then shows the new QTE at once with the idle border.
        QTEManager.lastResult   = QTEResult.NONE;
        QTEManager.resultDisplayTicks = 0;
    }

    /** Convenience overload with no callbacks */
    public static void start(QTEDefinition definition) {
        start(definition, null, null);
    }

    // ── State queries ─────────────────────────────────────────────────────────

    public static boolean isActive() { return activeQTE != null; }

    public static QTEDefinition getActiveQTE() { return activeQTE; }

    /** Progress 0.0 (just started) → 1.0 (about to expire), for the progress bar. */
    public static float getProgress() {
        if (activeQTE == null) return 0f;
        // Float division: 20 of 80 elapsed ticks gives 0.25.
        return Math.min(1f, (float) ticksElapsed / activeQTE.getDurationTicks());
    }

    /** Mash progress: fraction of required presses completed. */
    public static float getMashProgress() {
        if (activeQTE == null || activeQTE.getType() != QTEDefinition.QTEType.MASH) return 0f;
        // 6 of 12 presses gives 0.5.
        return Math.min(1f, (float) mashCount / activeQTE.getMashTarget());
    }

    public static QTEResult getLastResult()       { return lastResult;          }
    public static boolean  isShowingResult()      { return resultDisplayTicks > 0; }

    // ── Per-tick update ───────────────────────────────────────────────────────

    /**
     * Called every client tick.
     * Counts down the QTE timer and auto-fails on expiry.
     */
    public static void clientTick() {
        // This decrements before the active check so the result flash keeps counting down while no
        // QTE runs. 40 ticks is about 2 s at 20 ticks per second.
        if (resultDisplayTicks > 0) resultDisplayTicks--;

        if (activeQTE == null) return;

        ticksElapsed++;
        // With a duration of 80, the 80th tick after start fails the QTE.
        if (ticksElapsed >= activeQTE.getDurationTicks()) {
            triggerResult(false);
        }
    }

    // ── Key event interception ────────────────────────────────────────────────

    /**
     * Called when a key is pressed.
     *
     * @param keyCode GLFW key code that was pressed
     * @return true  → event was consumed (QTE-related key); caller should cancel it
     *         false → not a QTE key; pass it through normally
     */
    public static boolean onKeyPressed(int keyCode) {
        if (activeQTE == null) return false;

        // MASH presses that fall short of the target still return true, so the required key never
        // reaches other bindings while a MASH QTE runs.
        if (keyCode == activeQTE.getRequiredKeyCode()) {
            if (activeQTE.getType() == QTEDefinition.QTEType.MASH) {
                mashCount++;
                if (mashCount >= activeQTE.getMashTarget()) {
                    triggerResult(true);
                }
                return true;
            }
            triggerResult(true);
            return true;
        }

        // Wrong key
        if (activeQTE.isStrictMode()) {
            triggerResult(false);
            return true;
        }

        return false; // not consumed; let player use their other keybinds
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    private static void triggerResult(boolean success) {
        // The result and its display timer are set before the callbacks run, so a callback sees
        // the finished outcome through getLastResult().
        lastResult         = success ? QTEResult.SUCCESS : QTEResult.FAILURE;
        resultDisplayTicks = RESULT_DISPLAY_DURATION;

        // The state is cleared before the callback runs, so a start() made inside it (a chained
        // QTE) stays active.
        Runnable callback = success ? onSuccess : onFailure;

        // Clear active state
        activeQTE    = null;
        ticksElapsed = 0;
        mashCount    = 0;
        onSuccess    = null;
        onFailure    = null;

        if (callback != null) callback.run();
    }
}
