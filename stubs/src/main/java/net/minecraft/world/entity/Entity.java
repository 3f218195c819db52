// Stand-in for Minecraft's Entity (the real game can't be had here): position, rotation, motion and attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Keeps position, rotation and motion in plain fields and moves against one flat ground plane at
 * GROUND_Y, with no blocks or collisions, unlike the game's world; attachments are created on
 * first read.
 */
public abstract class Entity {
    /** The top of the flat ground: the surface every entity stands on. */
    public static final double GROUND_Y = 65.0;
    private static int nextId = 1;

    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean hurtMarked;
    private boolean removed;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public DamageSources damageSources() { return level.damageSources(); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position()); }
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = Math.max(-90, Math.min(90, xRot)); }
    public float getViewYRot(float partialTick) { return yRotO + (yRot - yRotO) * partialTick; }

    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return type.getHeight() * 0.85f + (type == EntityType.PLAYER ? 0.09f : 0f); }
    public Vec3 getEyePosition() { return position().add(0, getEyeHeight(), 0); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    /** The unit vector the entity looks along: yaw 0 faces +z, a positive pitch looks down. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceTo(Entity other) { return position().distanceTo(other.position()); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public void push(double dx, double dy, double dz) { deltaMovement = deltaMovement.add(dx, dy, dz); }

    /** Casts the look ray against the ground: BLOCK where it meets it within reach, else MISS. */
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        // Unlike the game, which traces from the interpolated eye through blocks and fluids, this
        // meets only the flat ground plane and ignores partialTick and hitFluids.
        Vec3 eye = getEyePosition();
        Vec3 look = getLookAngle();
        if (look.y < 0) {
            double t = (GROUND_Y - eye.y) / look.y;
            if (t <= distance) return new HitResult(eye.add(look.scale(t)), HitResult.Type.BLOCK);
        }
        return new HitResult(eye.add(look.scale(distance)), HitResult.Type.MISS);
    }

    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public boolean isAlive() { return !removed; }

    /** Moves by the motion, damped, with gravity in the air; the ground stops the fall. */
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
        // The game's Entity.tick does not move the entity; here every entity moves itself, with
        // gravity, drag and ground friction, and stops at GROUND_Y.
        if (deltaMovement == Vec3.ZERO && y <= GROUND_Y) return;
        setPos(x + deltaMovement.x, Math.max(GROUND_Y, y + deltaMovement.y), z + deltaMovement.z);
        boolean onGround = y <= GROUND_Y;
        double friction = onGround ? 0.546 : 0.91;
        Vec3 next = new Vec3(deltaMovement.x * friction, onGround ? 0 : (deltaMovement.y - 0.08) * 0.98, deltaMovement.z * friction);
        deltaMovement = onGround && next.length() < 0.003 ? Vec3.ZERO : next;
    }

    // ── Data attachments ──────────────────────────────────────────────────

    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> void setData(AttachmentType<T> type, T value) { attachments.put(type, value); }
    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }
}
