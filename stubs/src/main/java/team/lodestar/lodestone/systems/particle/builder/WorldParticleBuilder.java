// Stand-in for Lodestone's WorldParticleBuilder (the library can't be had here): a particle is not drawn, only counted
// by type in the client level it is spawned in (a server level adds none); the stand-in game prints the counts once a tick.
package team.lodestar.lodestone.systems.particle.builder;

import net.minecraft.world.level.Level;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleTypes.ParticleType;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;

public class WorldParticleBuilder {
    private final ParticleType type;

    private WorldParticleBuilder(ParticleType type) { this.type = type; }

    public static WorldParticleBuilder create(ParticleType type) { return new WorldParticleBuilder(type); }

    public WorldParticleBuilder setScaleData(GenericParticleData data) { return this; }
    public WorldParticleBuilder setColorData(ColorParticleData data) { return this; }
    public WorldParticleBuilder setTransparencyData(GenericParticleData data) { return this; }
    public WorldParticleBuilder setLifetime(int lifetime) { return this; }
    public WorldParticleBuilder setGravityModifier(float gravity) { return this; }
    public WorldParticleBuilder addMotion(double vx, double vy, double vz) { return this; }

    public WorldParticleBuilder spawn(Level level, double x, double y, double z) {
        if (level.isClientSide()) level.particleCounts.merge(type.name(), 1, Integer::sum);
        return this;
    }
}
