// Stand-in for Minecraft's Level: its entities, lookups by class and box, adding and removing them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A scan of a list the subclass supplies stands in for Minecraft's entity storage and lookups.
 */
public abstract class Level {
    public final RandomSource f_46441_;
    private final DamageSources damageSources = new DamageSources();

    protected Level(RandomSource random) {
        this.f_46441_ = random;
    }

    public abstract boolean m_5776_();

    protected abstract List<Entity> entities();

    public List<Entity> getAllEntities() { return List.copyOf(entities()); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities())
            if (type.isInstance(e) && e.isAlive() && e.m_20191_().intersects(box)) found.add(type.cast(e));
        return found;
    }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities().add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities().remove(entity);
    }

    public Entity m_6815_(int id) {
        for (Entity e : entities()) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<? extends Player> m_6907_() {
        return entities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public DamageSources m_269111_() { return damageSources; }
}
