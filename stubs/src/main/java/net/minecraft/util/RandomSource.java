// Stand-in for Minecraft's RandomSource: a seeded random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double m_188500_();
    float m_188501_();
    int m_188503_(int bound);
    long nextLong();

    static RandomSource create(long seed) { return new Legacy(new Random(seed)); }

    record Legacy(Random random) implements RandomSource {
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
    }
}
