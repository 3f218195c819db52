// Stand-in for Lodestone's GenericParticleData (the library can't be had here): a value that goes from start to end over a particle's life.
package team.lodestar.lodestone.systems.particle.data;

public record GenericParticleData(float start, float end) {
    public static Builder create(float start, float end) { return new Builder(start, end); }

    public record Builder(float start, float end) {
        public GenericParticleData build() { return new GenericParticleData(start, end); }
    }
}
