// Stand-in for Lodestone's particle types (the library can't be had here): the three types the mod spawns.
package team.lodestar.lodestone.registry.common.particle;

public final class LodestoneParticleTypes {
    private LodestoneParticleTypes() {}

    public record ParticleType(String name) {}

    public static final ParticleType WISP_PARTICLE = new ParticleType("wisp");
    public static final ParticleType SMOKE_PARTICLE = new ParticleType("smoke");
    public static final ParticleType SPARK_PARTICLE = new ParticleType("spark");
}
