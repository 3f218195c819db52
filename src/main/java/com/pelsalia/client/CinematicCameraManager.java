/*
 * Drives the client camera from CutsceneManager: the client tick hook advances playback, the
 * camera-angle hook adds a rotation offset and, while a cutscene is active, moves the camera to
 * the player's eye position plus an offset turned by the player's yaw, and the FOV hook scales the
 * field of view. The camera is moved through a protected Camera method, which is found by
 * reflection once and then cached.
 */
package com.pelsalia.client;

import com.pelsalia.client.cinematic.CutsceneManager;

import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "pelsalia", value = Dist.CLIENT)
public class CinematicCameraManager {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        CutsceneManager.clientTick();
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float partialTicks = (float) event.getPartialTick();
        
        // Add the rotation offset supplied by CutsceneManager.
        float[] rot = CutsceneManager.getCameraRotation(partialTicks);
        // The rotation offset is added on every frame, before the isActive check, so only the
        // position move below depends on a cutscene running.
        event.setYaw(event.getYaw() + rot[0]);
        event.setPitch(event.getPitch() + rot[1]);
        
        if (!CutsceneManager.isActive()) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        Vec3 offset = CutsceneManager.getCameraOffset(partialTicks);

        double eyeHeight = player.getEyeHeight();
        // Using the position interpolated with partialTicks keeps the camera moving smoothly with
        // the player between ticks.
        Vec3 playerEyePos = player.getPosition(partialTicks).add(0, eyeHeight, 0);
        
        float yawRad = (float) Math.toRadians(player.getViewYRot(partialTicks));
        // These two lines rotate the offset in the horizontal plane by the player's yaw, and y is
        // left as it is. For example, at yaw 90 an offset of (0, 0, 1) gives rx = 0*0 - 1*1 = -1
        // and rz = 0*1 + 1*0 = 0, which is (-1, 0, 0).
        double rx = offset.x * Math.cos(yawRad) - offset.z * Math.sin(yawRad);
        double rz = offset.x * Math.sin(yawRad) + offset.z * Math.cos(yawRad);
        Vec3 rotatedOffset = new Vec3(rx, offset.y, rz);
        
        Vec3 targetCamPos = playerEyePos.add(rotatedOffset);
        
        setCameraPosition(event.getCamera(), targetCamPos.x, targetCamPos.y, targetCamPos.z);
    }

    /**
     * Stays null until the first lookup succeeds. If all three names fail, it stays null and the
     * lookup runs again on the next frame.
     */
    private static Method setPosMethod = null;

    private static void setCameraPosition(Camera camera, double x, double y, double z) {
        try {
            if (setPosMethod == null) {
                // Camera.setPos is protected; look it up under each known mapping name.
                try {
                    // The names are tried in order. If the last lookup also fails, its
                    // NoSuchMethodException reaches the outer catch.
                    setPosMethod = Camera.class.getDeclaredMethod("setPos", double.class, double.class, double.class);
                } catch (NoSuchMethodException e) {
                    try {
                        setPosMethod = Camera.class.getDeclaredMethod("m_90584_", double.class, double.class, double.class);
                    } catch (NoSuchMethodException ex) {
                        setPosMethod = Camera.class.getDeclaredMethod("setPosition", double.class, double.class, double.class);
                    }
                }
                // Needed because the method is not public; without it, invoke throws
                // IllegalAccessException.
                setPosMethod.setAccessible(true);
            }
            setPosMethod.invoke(camera, x, y, z);
        } catch (Exception e) {
            // On any failure the stack trace is printed and the camera keeps the position it was
            // given before this hook.
            e.printStackTrace();
        }
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        float partialTicks = (float) event.getPartialTick();
        float fovMult = CutsceneManager.getFovMultiplier(partialTicks);
        // The multiplier scales the FOV computed so far rather than replacing it, so 1.0 leaves it
        // unchanged.
        event.setFOV(event.getFOV() * fovMult);
    }
}
