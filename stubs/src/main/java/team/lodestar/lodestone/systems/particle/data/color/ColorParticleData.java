// Stand-in for Lodestone's ColorParticleData (the library can't be had here): a particle's colour from start to end.
package team.lodestar.lodestone.systems.particle.data.color;

import java.awt.Color;

public record ColorParticleData(Color start, Color end) {
    public static Builder create(Color start, Color end) { return new Builder(start, end); }

    public record Builder(Color start, Color end) {
        public ColorParticleData build() { return new ColorParticleData(start, end); }
    }
}
