package com.pelsalia.client.cinematic;

/**
 * Constructor flags are, in order: hideGui, lockInput and thirdPerson.
 */
public class CutsceneLibrary {

    /**
     * INTRO runs 60 + 80 + 40 = 180 ticks, 9 s at 20 ticks per second. Each cutscene ends on
     * offset (0,0,0), pitch 0 and FOV 1.0, which returns to the normal view. Yaw 360 is the same
     * heading as 0.
     */
    public static final CutsceneDefinition INTRO = new CutsceneDefinition(true, true, true)
            .addKeyframe(new CameraKeyframe(0.0, 0.2, 1.5, 180f, -5f, 0.9f, 60, CameraKeyframe.EasingType.EASE_IN_OUT))
            .addKeyframe(new CameraKeyframe(0.0, 2.0, 4.0, 180f, 15f, 1.0f, 80, CameraKeyframe.EasingType.LINEAR))
            .addKeyframe(new CameraKeyframe(0.0, 0.0, 0.0, 360f, 0f, 1.0f, 40, CameraKeyframe.EasingType.EASE_IN_OUT)); // Transition back to the default view (0,0,0)

    /**
     * Short camera transition when entering combat mode.
     * Moves the camera out to the side and up, then back to (0,0,0).
     */
    public static final CutsceneDefinition COMBAT_ENTER = new CutsceneDefinition(true, false, true)
            .addKeyframe(new CameraKeyframe(-1.2, 1.5, 2.0, 150f, 20f, 0.8f, 15, CameraKeyframe.EasingType.CUBIC))
            .addKeyframe(new CameraKeyframe(0.0, 0.0, 0.0, 360f, 0f, 1.0f, 15, CameraKeyframe.EasingType.EASE_IN_OUT));

    /**
     * The dramatic cinematic sequence for transformation to Perfected One.
     * Total: 360 ticks (18 seconds).
     *
     * Final keyframe returns to (0,0,0) with a 360 yaw.
     */
    public static final CutsceneDefinition PERFECTION_AWAKENING = new CutsceneDefinition(true, true, true)
            // 1. Dark silence / pitch black (60 ticks / 3s)
            .addKeyframe(new CameraKeyframe(0.0, 1.2, 3.5, 180f, 5f, 1.0f, 60, CameraKeyframe.EasingType.EASE_IN_OUT))
            // 2. Orbit around player — introducing you (60 ticks / 3s)
            .addKeyframe(new CameraKeyframe(-1.5, 1.4, 2.8, 155f, 5f, 0.95f, 60, CameraKeyframe.EasingType.EASE_IN_OUT))
            // 3. Eyes opening — rapid zoom to eye level (40 ticks / 2s)
            .addKeyframe(new CameraKeyframe(0.0, 1.65, 0.9, 180f, -8f, 0.55f, 40, CameraKeyframe.EasingType.CUBIC))
            // 4. Power explosion — pull back and tilt up (40 ticks / 2s)
            .addKeyframe(new CameraKeyframe(0.0, 2.5, 4.5, 180f, 20f, 1.15f, 40, CameraKeyframe.EasingType.EASE_IN_OUT))
            // 5. Flips, hits, armor forming — dynamic low angle (40 ticks / 2s)
            .addKeyframe(new CameraKeyframe(0.0, 0.5, 1.8, 180f, -25f, 0.7f, 40, CameraKeyframe.EasingType.CUBIC))
            // 6. Aerial view moment — large top-down swoop (60 ticks / 3s)
            .addKeyframe(new CameraKeyframe(0.0, 4.0, 6.0, 180f, 30f, 1.2f, 60, CameraKeyframe.EasingType.CUBIC))
            // 7. Transition back using 360 yaw so playback is smooth (60 ticks / 3s)
            .addKeyframe(new CameraKeyframe(0.0, 0.0, 0.0, 360f, 0f, 1.0f, 60, CameraKeyframe.EasingType.EASE_IN_OUT));
}
