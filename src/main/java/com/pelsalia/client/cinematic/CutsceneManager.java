package com.pelsalia.client.cinematic;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side manager for cutscene playback.
 * Handles interpolation between keyframes and manages camera state.
 */
public class CutsceneManager {
    /**
     * One cutscene plays at a time. Every field is static, so starting a new cutscene overwrites
     * the state of any running one.
     */
    private static CutsceneDefinition activeCutscene = null;
    private static int currentKeyframeIndex = 0;
    private static int elapsedTicksInKeyframe = 0;
    private static CameraType originalCameraType = CameraType.FIRST_PERSON;
    private static boolean originalHideGui = false;
    private static float lockedYRot = 0;
    private static float lockedXRot = 0;
    private static float lockedYHeadRot = 0;
    private static float lockedYBodyRot = 0;
    
    private static float shakeIntensity = 0;
    private static int shakeTicksRemaining = 0;
    private static Vec3 currentOffset = Vec3.ZERO;
    private static float currentYaw = 0;
    private static float currentPitch = 0;
    private static float currentFovMultiplier = 1.0f;

    /**
     * Starts a cutscene.
     */
    public static void start(CutsceneDefinition cutscene) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player there is no rotation to lock, so the cutscene is not started and
        // activeCutscene is left unchanged.
        if (mc.player == null) return;

        // The player's camera type and GUI flag are saved before the cutscene overrides them, so
        // stop() can put them back. A cutscene started over a running one keeps the saved ones.
        if (activeCutscene == null) {
            originalCameraType = mc.options.getCameraType();
            originalHideGui = mc.options.hideGui;
        }
        activeCutscene = cutscene;
        currentKeyframeIndex = 0;
        elapsedTicksInKeyframe = 0;

        // Apply cutscene settings
        if (cutscene.shouldThirdPerson()) {
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
        if (cutscene.shouldHideGui()) {
            mc.options.hideGui = true;
        }

        currentOffset = Vec3.ZERO;
        currentYaw = 0;
        currentPitch = 0;
        currentFovMultiplier = 1.0f;
        shakeIntensity = 0;
        shakeTicksRemaining = 0;

        // Lock player rotation
        lockedYRot = mc.player.getYRot();
        lockedXRot = mc.player.getXRot();
        lockedYHeadRot = mc.player.yHeadRot;
        lockedYBodyRot = mc.player.yBodyRot;
    }

    /**
     * Checks if a cutscene is active.
     */
    public static boolean isActive() {
        return activeCutscene != null;
    }

    /**
     * Checks if the cutscene should lock input.
     */
    public static boolean shouldLockInput() {
        return activeCutscene != null && activeCutscene.shouldLockInput();
    }

    /**
     * Stops the current cutscene and restores settings.
     */
    public static void stop() {
        // Does nothing when no cutscene is active, so saved settings from an earlier run are never
        // reapplied over the player's current ones.
        if (activeCutscene == null) return;

        Minecraft mc = Minecraft.getInstance();
        mc.options.setCameraType(originalCameraType);
        mc.options.hideGui = originalHideGui;
        activeCutscene = null;
    }

    /**
     * Adds a screen shake effect.
     * @param intensity Shake intensity
     * @param durationTicks Duration in ticks
     */
    public static void addShake(float intensity, int durationTicks) {
        // Replaces any running shake instead of adding to it. A weak shake started mid-way cancels
        // a stronger one.
        shakeIntensity = intensity;
        shakeTicksRemaining = durationTicks;
    }

    /**
     * Client tick handler for cutscene progression.
     */
    public static void clientTick() {
        // Always process shake, even if no cutscene is active
        if (shakeTicksRemaining > 0) {
            // Shake counts down even with no cutscene, and intensity drops to 0 on the last tick.
            // The rotation and FOV getters stop adding shake at that point.
            shakeTicksRemaining--;
            if (shakeTicksRemaining == 0) {
                shakeIntensity = 0;
            }
        }

        if (activeCutscene == null) return;

        Minecraft mc = Minecraft.getInstance();
        
        // Force rotation if locked
        if (mc.player != null && activeCutscene.shouldLockInput()) {
            mc.player.setYRot(lockedYRot);
            mc.player.setXRot(lockedXRot);
            mc.player.yHeadRot = lockedYHeadRot;
            mc.player.yBodyRot = lockedYBodyRot;
            // The previous-tick rotations are set too. Otherwise render interpolation between the
            // old and new values would still move the view within a tick.
            mc.player.yRotO = lockedYRot;
            mc.player.xRotO = lockedXRot;
            mc.player.yHeadRotO = lockedYHeadRot;
            mc.player.yBodyRotO = lockedYBodyRot;
        }

        // The counter goes up before the duration check, so a keyframe with durationTicks 20 moves
        // on during the 20th tick.
        elapsedTicksInKeyframe++;

        List<CameraKeyframe> keyframes = activeCutscene.getKeyframes();
        // With an empty keyframe list, index 0 already fails this check, so the cutscene stops on
        // its first tick.
        if (currentKeyframeIndex >= keyframes.size()) {
            stop();
            return;
        }

        // Check if we need to move to the next keyframe
        CameraKeyframe currentK = keyframes.get(currentKeyframeIndex);
        if (elapsedTicksInKeyframe >= currentK.durationTicks) {
            currentKeyframeIndex++;
            elapsedTicksInKeyframe = 0;

            // Stopping as soon as the last keyframe ends means the getters return their neutral
            // values on the next frame.
            if (currentKeyframeIndex >= keyframes.size()) {
                stop();
            }
        }
    }

    /**
     * Gets the current interpolated camera offset.
     * @param partialTicks Partial tick
     * @return Camera offset Vec3
     */
    public static Vec3 getCameraOffset(float partialTicks) {
        if (activeCutscene == null) return Vec3.ZERO;

        List<CameraKeyframe> keyframes = activeCutscene.getKeyframes();
        if (currentKeyframeIndex >= keyframes.size()) return Vec3.ZERO;

        CameraKeyframe currentK = keyframes.get(currentKeyframeIndex);
        // The first keyframe has no previous one. It eases from a zero offset, yaw 180, pitch 0
        // and FOV multiplier 1.
        CameraKeyframe prevK = (currentKeyframeIndex > 0 ? keyframes.get(currentKeyframeIndex - 1) : null);

        float progress = getInterpolationProgress(partialTicks, currentK);
        
        // Interpolate offsets
        double startX = (prevK != null) ? prevK.xOffset : 0;
        double startY = (prevK != null) ? prevK.yOffset : 0;
        double startZ = (prevK != null) ? prevK.zOffset : 0;

        double targetX = currentK.xOffset;
        double targetY = currentK.yOffset;
        double targetZ = currentK.zOffset;

        double x = interpolate(startX, targetX, progress, currentK.easing);
        double y = interpolate(startY, targetY, progress, currentK.easing);
        double z = interpolate(startZ, targetZ, progress, currentK.easing);

        return new Vec3(x, y, z);
    }

    /**
     * Gets the current interpolated camera rotation.
     * @param partialTicks Partial tick
     * @return Float array [yaw, pitch]
     */
    public static float[] getCameraRotation(float partialTicks) {
        if (activeCutscene == null) return new float[]{0, 0};

        List<CameraKeyframe> keyframes = activeCutscene.getKeyframes();
        if (currentKeyframeIndex >= keyframes.size()) return new float[]{0, 0};

        CameraKeyframe currentK = keyframes.get(currentKeyframeIndex);
        CameraKeyframe prevK = (currentKeyframeIndex > 0 ? keyframes.get(currentKeyframeIndex - 1) : null);

        float progress = getInterpolationProgress(partialTicks, currentK);

        // The first keyframe starts from a fixed yaw of 180, not from the player's locked yaw.
        float startYaw = (prevK != null) ? prevK.yaw : 180;
        float startPitch = (prevK != null) ? prevK.pitch : 0;
        float targetYaw = currentK.yaw;
        float targetPitch = currentK.pitch;

        float yaw = (float) interpolate(startYaw, targetYaw, progress, currentK.easing);
        float pitch = (float) interpolate(startPitch, targetPitch, progress, currentK.easing);

        // Add screen shake effect
        if (shakeIntensity > 0) {
            // Shake uses wall-clock time, so it keeps moving between ticks. Amplitude is at most 4
            // × intensity degrees of yaw and 3 × intensity of pitch. The two frequencies differ,
            // so the path never repeats as a straight line. A double keeps the milliseconds, which
            // a float of today's epoch seconds would round away.
            double time = System.currentTimeMillis() / 1000.0;
            yaw += Math.sin(time * 20) * shakeIntensity * 4;
            pitch += Math.cos(time * 15) * shakeIntensity * 3;
        }

        return new float[]{yaw, pitch};
    }

    /**
     * Gets the current FOV multiplier for punch-in / punch-out effects.
     */
    public static float getFovMultiplier(float partialTicks) {
        float fovMult = 1.0f;
        // FOV still gets the shake punch below when no cutscene is active.
        if (activeCutscene != null && currentKeyframeIndex < activeCutscene.getKeyframes().size()) {
            List<CameraKeyframe> keyframes = activeCutscene.getKeyframes();
            CameraKeyframe currentK = keyframes.get(currentKeyframeIndex);
            CameraKeyframe prevK = (currentKeyframeIndex > 0 ? keyframes.get(currentKeyframeIndex - 1) : null);
            
            float progress = getInterpolationProgress(partialTicks, currentK);
            float startFov = (prevK != null) ? prevK.fovMultiplier : 1.0f;
            float targetFov = currentK.fovMultiplier;
            fovMult = (float) interpolate(startFov, targetFov, progress, currentK.easing);
        }
        
        // Add dynamic screen-shake / focus flash multiplier
        if (shakeIntensity > 0) {
            // Add a flash effect that zooms out slightly and snaps back
            float punch = shakeIntensity * 0.10f * (shakeTicksRemaining / 20.0f);
            fovMult += punch;
        }

        return fovMult;
    }

    /**
     * Calculates the interpolation progress (0-1) within a keyframe.
     */
    private static float getInterpolationProgress(float partialTicks, CameraKeyframe keyframe) {
        // Partial ticks make motion smooth between ticks. Example: elapsed 5, partialTicks 0.5,
        // duration 20 gives 0.275.
        float t = (elapsedTicksInKeyframe + partialTicks) / keyframe.durationTicks;
        return Mth.clamp(t, 0.0f, 1.0f);
    }

    /**
     * Interpolates between two values with easing.
     */
    private static double interpolate(double start, double end, float progress, CameraKeyframe.EasingType easing) {
        // Each mode maps progress 0 to start and 1 to end. At progress 0.5, EASE_IN_OUT gives the
        // midpoint, CUBIC gives 87.5% of the way, and the default is linear.
        switch (easing) {
            case EASE_IN_OUT -> {
                double t = progress * 2;
                if (t < 1) {
                    return start + (end - start) * 0.5 * t * t;
                }
                t--;
                return start + (end - start) * -0.5 * (t * (t - 2) - 1);
            }
            case CUBIC -> {
                double t = progress - 1;
                return start + (end - start) * (t * t * t + 1);
            }
            default -> {
                return start + (end - start) * progress;
            }
        }
    }
}
