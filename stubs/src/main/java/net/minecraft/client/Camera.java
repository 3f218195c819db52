// Stand-in for Minecraft's Camera (the real game can't be had here): at the player's eyes, four blocks back in third person.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    public void setup(Entity entity, boolean detached, float partialTick) {
        setRotation(entity.getViewYRot(partialTick), entity.getXRot());
        Vec3 eye = entity.getPosition(partialTick).add(0, entity.getEyeHeight(), 0);
        Vec3 back = detached ? entity.getLookAngle().scale(-4.0) : Vec3.ZERO;
        setPos(eye.x + back.x, eye.y + back.y, eye.z + back.z);
    }

    protected void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Applies the angles ViewportEvent.ComputeCameraAngles settled on. */
    public void setAnglesInternal(float yRot, float xRot) { setRotation(yRot, xRot); }

    public Vec3 getPosition() { return position; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
}
