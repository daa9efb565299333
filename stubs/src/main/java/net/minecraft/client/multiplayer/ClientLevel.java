// Stand-in for Minecraft's ClientLevel: sees the server level's entities.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.f_46441_);
        this.server = server;
    }

    @Override public boolean m_5776_() { return true; }

    @Override protected List<Entity> entities() { return server.getAllEntities(); }

    // The client sees the server's entities; one made on the client (e.g. to be drawn) is in no level to leave.
    @Override
    public void removeEntity(Entity entity) {}
}
