/*
 * Builds the mod's particle effects and sounds from three Lodestone particle kinds: wisp, smoke
 * and spark. Every effect helper funnels into one of three private spawn methods. On a ServerLevel
 * those methods send their parameters as a SpawnParticlePacket to every player in the dimension
 * instead of spawning. On the receiving side, spawn(Level, packet) maps the packet back onto the
 * same method, which then builds the particle locally. Larger effects reuse smaller ones: beam,
 * ascendBurst, shadowTeleportVFX, voidCrushVFX and invulnerabilityVFX call soulBurst, pillar, ring
 * or shockwave. Positions and velocities come largely from Math.random, so repeated calls differ.
 */
package com.pelsalia.vfx;

import com.pelsalia.network.SpawnParticlePacket;

import java.awt.Color;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import team.lodestar.lodestone.registry.common.particle.LodestoneParticleTypes;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;

/**
 * VFXLibrary — centralized particle and sound effect helpers.
 */
public final class VFXLibrary {

    /**
     * Only static helpers; no instance is ever made.
     */
    private VFXLibrary() {}

    // ── Sound ─────────────────────────────────────────────────────────────

    public static void playSound(Level level, Vec3 pos, SoundEvent sound, float volume, float pitch) {
        // A null player means no one is excluded from hearing it. The position is reduced to the
        // block containing pos, and the sound plays in the PLAYERS category.
        level.playSound(null, BlockPos.containing(pos), sound, SoundSource.PLAYERS, volume, pitch);
    }

    // ── Lodestone Helpers ─────────────────────────────────────────────────

    private static void spawnLodestoneParticle(Level level, double x, double y, double z, Color start, Color end, float scale, int lifetime, float gravity) {
        // On a server this returns right after sending, so the builder only runs where the level
        // is not a ServerLevel. A wisp shrinks from scale to 0 and fades from 0.8 alpha to 0, with
        // no motion.
        if (sentToClients(level, SpawnParticlePacket.KIND_WISP, x, y, z, start, end, scale, lifetime, gravity, 0, 0, 0)) return;
        WorldParticleBuilder.create(LodestoneParticleTypes.WISP_PARTICLE)
                .setScaleData(GenericParticleData.create(scale, 0f).build())
                .setColorData(ColorParticleData.create(start, end).build())
                .setTransparencyData(GenericParticleData.create(0.8f, 0f).build())
                .setLifetime(lifetime)
                .setGravityModifier(gravity)
                .spawn(level, x, y, z);
    }

    private static void spawnLodestoneSmoke(Level level, double x, double y, double z, Color start, Color end, float scale, int lifetime, float gravity, double vx, double vy, double vz) {
        // Unlike the wisp and spark, smoke grows to twice its starting scale while fading from 0.5
        // alpha, and it carries the given motion.
        if (sentToClients(level, SpawnParticlePacket.KIND_SMOKE, x, y, z, start, end, scale, lifetime, gravity, vx, vy, vz)) return;
        WorldParticleBuilder.create(LodestoneParticleTypes.SMOKE_PARTICLE)
                .setScaleData(GenericParticleData.create(scale, scale * 2f).build())
                .setColorData(ColorParticleData.create(start, end).build())
                .setTransparencyData(GenericParticleData.create(0.5f, 0f).build())
                .setLifetime(lifetime)
                .setGravityModifier(gravity)
                .addMotion(vx, vy, vz)
                .spawn(level, x, y, z);
    }

    private static void spawnLodestoneSpark(Level level, double x, double y, double z, Color start, Color end, float scale, int lifetime, float gravity, double vx, double vy, double vz) {
        // A spark shrinks to 0 and fades from 0.9 alpha, the most opaque of the three kinds.
        if (sentToClients(level, SpawnParticlePacket.KIND_SPARK, x, y, z, start, end, scale, lifetime, gravity, vx, vy, vz)) return;
        WorldParticleBuilder.create(LodestoneParticleTypes.SPARK_PARTICLE)
                .setScaleData(GenericParticleData.create(scale, 0f).build())
                .setColorData(ColorParticleData.create(start, end).build())
                .setTransparencyData(GenericParticleData.create(0.9f, 0f).build())
                .setLifetime(lifetime)
                .setGravityModifier(gravity)
                .addMotion(vx, vy, vz)
                .spawn(level, x, y, z);
    }

    /** A server level draws no particles: there the particle goes to the players in it, whose clients spawn it. */
    private static boolean sentToClients(Level level, int kind, double x, double y, double z, Color start, Color end, float scale, int lifetime, float gravity, double vx, double vy, double vz) {
        // Returns false outside a ServerLevel so the caller draws the particle itself. Colors
        // travel as packed ARGB ints from getRGB.
        if (!(level instanceof ServerLevel serverLevel)) return false;
        PacketDistributor.sendToPlayersInDimension(serverLevel, new SpawnParticlePacket(kind, x, y, z,
                start.getRGB(), end.getRGB(), scale, lifetime, gravity, vx, vy, vz));
        return true;
    }

    /** Spawns in the client's level a particle the server sent. */
    public static void spawn(Level level, SpawnParticlePacket p) {
        // The true flag keeps the alpha byte packed by getRGB, so colors arrive with the alpha
        // they had.
        Color start = new Color(p.startColor(), true);
        Color end = new Color(p.endColor(), true);
        switch (p.kind()) {
            case SpawnParticlePacket.KIND_WISP -> spawnLodestoneParticle(level, p.x(), p.y(), p.z(), start, end, p.scale(), p.lifetime(), p.gravity());
            case SpawnParticlePacket.KIND_SMOKE -> spawnLodestoneSmoke(level, p.x(), p.y(), p.z(), start, end, p.scale(), p.lifetime(), p.gravity(), p.vx(), p.vy(), p.vz());
            // Any kind other than wisp or smoke, including an unknown value, draws a spark. Wisps
            // ignore the velocity fields.
            default -> spawnLodestoneSpark(level, p.x(), p.y(), p.z(), start, end, p.scale(), p.lifetime(), p.gravity(), p.vx(), p.vy(), p.vz());
        }
    }

    // ── Aura / Ambient ────────────────────────────────────────────────────

    public static void soulBurst(ServerLevel level, double x, double y, double z, int count) {
        Color c1 = new Color(130, 40, 200);
        Color c2 = new Color(30, 0, 60);
        Color s1 = new Color(255, 100, 255);

        // Each iteration picks a random velocity in [-0.75, 0.75) per axis, shared by its smoke
        // puff and any spark.
        for (int i = 0; i < count; i++) {
            double vx = (Math.random() - 0.5) * 1.5;
            double vy = (Math.random() - 0.5) * 1.5;
            double vz = (Math.random() - 0.5) * 1.5;
            
            spawnLodestoneSmoke(level, x, y + 1.0, z, c1, c2, 0.5f, 60, -0.02f, vx, vy, vz);
            // A spark is added on every third index at 1.5 times the smoke's velocity: a count of
            // 10 adds sparks at i = 0, 3, 6 and 9, which is 4 sparks.
            if (i % 3 == 0) {
                spawnLodestoneSpark(level, x, y + 1.0, z, s1, c1, 0.8f, 30, 0.05f, vx * 1.5, vy * 1.5, vz * 1.5);
            }
        }
    }

    public static void pillar(ServerLevel level, double x, double y, double z, double height, int count) {
        for (int i = 0; i < count; i++) {
            // t runs from 0 up to (count-1)/count, so the top point sits just below height. The
            // radius shrinks from 1.5 toward 0.5 while the angle makes four full turns. With count
            // 200 and i = 100, t is 0.5, the radius is 1.0 and the angle is 4π, so that particle
            // sits at x+1.0, halfway up. Each step also adds a particle on the central axis.
            double t = (double) i / count;
            double radius = 1.5 - t * 1.0;
            double angle = t * Math.PI * 8;
            double px = x + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            
            spawnLodestoneParticle(level, px, y + t * height, pz, new Color(255, 50, 100), new Color(40, 0, 20), 0.5f, 80, -0.05f);
            spawnLodestoneParticle(level, x, y + t * height, z, new Color(100, 20, 200), new Color(10, 0, 40), 0.8f, 100, 0f);
        }
    }

    public static void ring(ServerLevel level, double x, double y, double z, double radius, int count) {
        Color sColor = new Color(50, 10, 100);
        Color eColor = new Color(0, 0, 0);
        for (int i = 0; i < count; i++) {
            // Angles are spaced evenly, so a count of 4 places points at 0, 90, 180 and 270
            // degrees. Each point moves outward at 0.3, and its spark at 0.6.
            double a = 2 * Math.PI * ((double) i / count);
            double px = x + Math.cos(a) * radius;
            double pz = z + Math.sin(a) * radius;
            double vx = Math.cos(a) * 0.3;
            double vz = Math.sin(a) * 0.3;
            spawnLodestoneSmoke(level, px, y, pz, sColor, eColor, 1.2f, 40, 0f, vx, 0, vz);
            spawnLodestoneSpark(level, px, y, pz, new Color(255, 100, 255), sColor, 0.6f, 20, 0f, vx * 2, 0, vz * 2);
        }
    }

    public static void shockwave(ServerLevel level, double x, double y, double z, double maxRadius, Color color) {
        // The count is maxRadius×30, truncated: 5.0 gives 150 rays. maxRadius sets only how many
        // rays there are; every ray leaves the center at the same horizontal speed of 1.5.
        int count = (int) (maxRadius * 30);
        for (int i = 0; i < count; i++) {
            double a = 2 * Math.PI * ((double) i / count);
            double vx = Math.cos(a) * 1.5;
            double vz = Math.sin(a) * 1.5;
            spawnLodestoneSmoke(level, x, y + 0.2, z, color, new Color(0,0,0), 2.0f, 30, 0f, vx, 0, vz);
            spawnLodestoneSpark(level, x, y + 0.2, z, new Color(255, 255, 255), color, 0.8f, 15, 0f, vx * 2.5, 0.1, vz * 2.5);
        }
    }

    public static void explosion(ServerLevel level, double x, double y, double z, double radius, int count) {
        for (int i = 0; i < count; i++) {
            // A uniform theta combined with phi = acos(2u-1) spreads directions evenly over a
            // sphere. The speed is radius×0.2, so radius 5 gives speed 1.0.
            double theta = Math.random() * 2 * Math.PI;
            double phi = Math.acos(2 * Math.random() - 1);
            double vx = Math.sin(phi) * Math.cos(theta) * radius * 0.2;
            double vy = Math.sin(phi) * Math.sin(theta) * radius * 0.2;
            double vz = Math.cos(phi) * radius * 0.2;
            spawnLodestoneSmoke(level, x, y + 1.0, z, new Color(255, 50, 100), new Color(0,0,0), 0.8f, 40, 0f, vx, vy, vz);
        }
    }

    // ── Attack Specific ───────────────────────────────────────────────────

    public static void slash(ServerLevel level, Vec3 from, Vec3 to, int count) {
        Color c1 = new Color(255, 50, 50);
        Color c2 = new Color(100, 0, 0);
        // The loop uses i <= count, so count+1 points are drawn, including both from and to.
        for (int i = 0; i <= count; i++) {
            double t = (double) i / count;
            double px = from.x + (to.x - from.x) * t;
            double py = from.y + (to.y - from.y) * t;
            double pz = from.z + (to.z - from.z) * t;
            spawnLodestoneParticle(level, px, py, pz, c1, c2, 0.5f, 15, 0f);
            double rand1 = (Math.random() - 0.5) * 0.2;
            double rand2 = (Math.random() - 0.5) * 0.2;
            spawnLodestoneSpark(level, px, py, pz, new Color(255, 255, 100), c1, 0.4f, 10, 0f, rand1, rand2, rand1);
        }
    }

    public static void beam(ServerLevel level, Vec3 from, Vec3 to, int count) {
        // Same endpoint-inclusive sampling as slash, followed by a 20-particle soulBurst where the
        // beam lands.
        for (int i = 0; i <= count; i++) {
            double t = (double) i / count;
            double px = from.x + (to.x - from.x) * t;
            double py = from.y + (to.y - from.y) * t;
            double pz = from.z + (to.z - from.z) * t;
            spawnLodestoneParticle(level, px, py, pz, new Color(150, 50, 255), new Color(30, 0, 100), 0.3f, 30, 0f);
        }
        soulBurst(level, to.x, to.y, to.z, 20);
    }

    // ── Ability Specific ──────────────────────────────────────────────────

    public static void ascendBurst(ServerLevel level, double x, double y, double z) {
        // Stacks a 300-particle soulBurst and a 12-block pillar. It then adds rings of radius 1 to
        // 8 with r×20 points each (20, 40, …, 160, which is 720 points of two particles each) and
        // 150 rising smoke puffs.
        soulBurst(level, x, y, z, 300);
        pillar(level, x, y, z, 12, 200);
        for (double r = 1.0; r <= 8.0; r += 1.0) {
            ring(level, x, y + 0.2, z, r, (int)(r * 20));
        }
        for (int i = 0; i < 150; i++) {
            double theta = Math.random() * 2 * Math.PI;
            double r = Math.random() * 4;
            double vx = Math.cos(theta) * r * 0.1;
            double vz = Math.sin(theta) * r * 0.1;
            spawnLodestoneSmoke(level, x, y + 1, z, new Color(150, 50, 255), new Color(0,0,0), 1.0f, 60, -0.05f, vx, 0.2, vz);
        }
    }

    public static void dashVFX(ServerLevel level, Vec3 from, Vec3 to) {
        // 41 points from from to to, both ends included. Sparks appear on even indices only, which
        // gives 21 sparks.
        int steps = 40;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            double px = from.x + (to.x - from.x) * t;
            double py = from.y + (to.y - from.y) * t;
            double pz = from.z + (to.z - from.z) * t;
            spawnLodestoneSmoke(level, px, py, pz, new Color(50, 0, 100), new Color(0,0,0), 0.8f, 20, 0f, 0, 0, 0);
            if (i % 2 == 0) {
                spawnLodestoneSpark(level, px, py, pz, new Color(150, 50, 255), new Color(50, 0, 100), 0.5f, 15, 0.05f, (Math.random()-0.5)*0.2, Math.random()*0.2, (Math.random()-0.5)*0.2);
            }
        }
    }

    public static void fearAuraVFX(ServerLevel level, double x, double y, double z) {
        for (int i = 0; i < 40; i++) {
            double theta = Math.random() * 2 * Math.PI;
            // Since r is uniform in [0, 8), puffs bunch toward the center rather than spreading
            // evenly over the disc.
            double r = Math.random() * 8;
            double px = x + Math.cos(theta) * r;
            double pz = z + Math.sin(theta) * r;
            spawnLodestoneSmoke(level, px, y, pz, new Color(10, 0, 20), new Color(0,0,0), 1.2f, 80, -0.01f, 0, 0.02, 0);
        }
    }

    public static void shadowTeleportVFX(ServerLevel level, Vec3 from, Vec3 to) {
        // A ring marks where the player left and a burst marks where they arrived.
        ring(level, from.x, from.y, from.z, 2.0, 40);
        soulBurst(level, to.x, to.y, to.z, 60);
    }

    public static void lifeStealVFX(ServerLevel level, Vec3 target, Vec3 player) {
        // 16 points, both ends included, running from the target to the player.
        for (int i = 0; i <= 15; i++) {
            double t = i / 15.0;
            double px = target.x + (player.x - target.x) * t;
            double py = target.y + (player.y - target.y) * t;
            double pz = target.z + (player.z - target.z) * t;
            spawnLodestoneParticle(level, px, py, pz, new Color(255, 0, 50), new Color(100, 0, 0), 0.3f, 40, 0f);
        }
    }

    public static void voidCrushVFX(ServerLevel level, double x, double y, double z) {
        // Collapse vortex
        for (int i = 0; i < 150; i++) {
            // Starts each particle on a sphere of radius 6 with a velocity of 0.3 times its offset
            // toward the center, a speed of 1.8 that makes the sphere collapse inward. It ends
            // with a 150-ray shockwave.
            double theta = Math.random() * 2 * Math.PI;
            double phi = Math.acos(2 * Math.random() - 1);
            double r = 6.0;
            double px = x + Math.sin(phi) * Math.cos(theta) * r;
            double py = y + Math.sin(phi) * Math.sin(theta) * r;
            double pz = z + Math.cos(phi) * r;
            
            double vx = (x - px) * 0.3;
            double vy = (y - py) * 0.3;
            double vz = (z - pz) * 0.3;
            
            spawnLodestoneSmoke(level, px, py, pz, new Color(20, 0, 40), new Color(0,0,0), 1.0f, 20, 0f, vx, vy, vz);
            spawnLodestoneSpark(level, px, py, pz, new Color(100, 50, 200), new Color(20, 0, 40), 0.6f, 15, 0f, vx * 1.5, vy * 1.5, vz * 1.5);
        }
        shockwave(level, x, y, z, 5.0, new Color(80, 0, 150));
    }

    public static void invulnerabilityVFX(ServerLevel level, double x, double y, double z) {
        // Shield bubble
        for (int i = 0; i < 30; i++) {
            // 30 wisps on a shell of radius 1.5, centered one block above y, plus a 30-point ring
            // at radius 2 near the feet.
            double theta = Math.random() * 2 * Math.PI;
            double phi = Math.acos(2 * Math.random() - 1);
            double r = 1.5;
            double px = x + Math.sin(phi) * Math.cos(theta) * r;
            double py = y + 1.0 + Math.sin(phi) * Math.sin(theta) * r;
            double pz = z + Math.cos(phi) * r;
            spawnLodestoneParticle(level, px, py, pz, new Color(255, 200, 50), new Color(150, 100, 0), 0.4f, 20, 0f);
        }
        ring(level, x, y + 0.1, z, 2.0, 30);
    }

    public static void abyssalCloakVFX(ServerLevel level, double x, double y, double z) {
        // 20 near-black smoke puffs with small random drift and upward velocity up to 0.1,
        // centered one block above y.
        for (int i = 0; i < 20; i++) {
            double vx = (Math.random() - 0.5) * 0.1;
            double vy = Math.random() * 0.1;
            double vz = (Math.random() - 0.5) * 0.1;
            spawnLodestoneSmoke(level, x, y + 1.0, z, new Color(0, 0, 0), new Color(10, 10, 10), 0.8f, 40, -0.02f, vx, vy, vz);
        }
    }

    public static void spaceBarrierVFX(ServerLevel level, double x, double y, double z) {
        // 60 wisps on a sphere of radius 3, centered one block above y. The radius matches the
        // 3-block reach used by the spatial barrier.
        for (int i = 0; i < 60; i++) {
            double theta = Math.random() * 2 * Math.PI;
            double phi = Math.acos(2 * Math.random() - 1);
            double r = 3.0;
            double px = x + Math.sin(phi) * Math.cos(theta) * r;
            double py = y + 1.0 + Math.sin(phi) * Math.sin(theta) * r;
            double pz = z + Math.cos(phi) * r;
            spawnLodestoneParticle(level, px, py, pz, new Color(100, 200, 255), new Color(0, 50, 100), 0.5f, 20, 0f);
        }
    }

    public static void manipulationVFX(ServerLevel level, double x, double y, double z) {
        // 40 smoke puffs scattered over a disc of radius 8 half a block above y, each rising at
        // 0.05.
        for (int i = 0; i < 40; i++) {
            double theta = Math.random() * 2 * Math.PI;
            double r = Math.random() * 8;
            double px = x + Math.cos(theta) * r;
            double pz = z + Math.sin(theta) * r;
            spawnLodestoneSmoke(level, px, y + 0.5, pz, new Color(180, 0, 255), new Color(50, 0, 100), 0.6f, 50, 0.01f, 0, 0.05, 0);
        }
    }
}
