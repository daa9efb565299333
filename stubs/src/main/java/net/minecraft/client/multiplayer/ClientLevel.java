// Stand-in for Minecraft's ClientLevel: sees the server level's entities; keeps the particles added to it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    public record Particle(ParticleOptions type, Vec3 position) {}

    private final ServerLevel server;
    private final List<Particle> particles = new ArrayList<>();

    public ClientLevel(ServerLevel server) {
        super(server.f_46441_);
        this.server = server;
    }

    @Override public boolean m_5776_() { return true; }

    @Override protected List<Entity> entities() { return server.getAllEntities(); }

    // The client sees the server's entities; one made on the client (e.g. to be drawn) is in no level to leave.
    @Override
    public void removeEntity(Entity entity) {}

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, new Vec3(x, y, z)));
    }

    public List<Particle> getParticles() { return particles; }
}
