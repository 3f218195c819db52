/*
 * Holds one immutable camera keyframe: a position offset, yaw and pitch, an FOV multiplier, a
 * length in ticks and an easing curve. All fields are final and set only by the constructor.
 */
package com.pelsalia.client.cinematic;

public class CameraKeyframe {
    public final double xOffset;
    public final double yOffset;
    public final double zOffset;
    public final float yaw;
    public final float pitch;
    public final float fovMultiplier;
    /**
     * CutsceneDefinition sums this over all keyframes to get the cutscene's length.
     */
    public final int durationTicks;
    public final EasingType easing;

    public enum EasingType {
        LINEAR,
        EASE_IN_OUT,
        CUBIC
    }

    public CameraKeyframe(double xOffset, double yOffset, double zOffset, float yaw, float pitch, float fovMultiplier, int durationTicks, EasingType easing) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.zOffset = zOffset;
        this.yaw = yaw;
        this.pitch = pitch;
        this.fovMultiplier = fovMultiplier;
        this.durationTicks = durationTicks;
        this.easing = easing;
    }
}
