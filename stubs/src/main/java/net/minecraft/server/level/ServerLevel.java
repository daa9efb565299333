// Stand-in for Minecraft's ServerLevel: the server's one level; ticks its entities, everyone sees everything.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private int rawBrightness = 15;
    private int skyDarken = 0;

    public ServerLevel(MinecraftServer server, long seed) {
        super(RandomSource.create(seed));
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override public boolean m_5776_() { return false; }

    @Override protected List<Entity> entities() { return entities; }

    @Override
    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        for (ServerPlayer player : m_6907_()) if (player != entity) entity.m_6457_(player);
        return true;
    }

    public void addNewPlayer(ServerPlayer player) {
        super.m_7967_(player);
        for (Entity e : List.copyOf(entities)) if (e != player) e.m_6457_(player);
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        for (ServerPlayer player : m_6907_()) entity.m_6452_(player);
        if (entity instanceof ServerPlayer player) for (Entity e : List.copyOf(entities)) e.m_6452_(player);
    }

    // The players within 32 blocks are sent the particles; returns how many were sent them.
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // No particle packet is built and type, count, spread and speed are ignored; only the
        // players within 32 blocks are counted.
        return (int) m_6907_().stream().filter(p -> p.m_20182_().m_82554_(new Vec3(x, y, z)) <= 32).count();
    }

    public void tick() {
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.m_8119_();
    }

    // Light as a spawn rule sees it: 15 and 0 are full daylight.
    public void setLight(int rawBrightness, int skyDarken) {
        this.rawBrightness = rawBrightness;
        this.skyDarken = skyDarken;
    }

    /**
     * The position is ignored: every block reports the brightness last passed to setLight.
     */
    @Override public int m_46803_(BlockPos pos) { return rawBrightness; }

    @Override public int m_7445_() { return skyDarken; }
}
