// Stand-in for Minecraft's SynchedEntityData: an entity's defined values (the client level shares the server's entities).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /**
     * The owner class is ignored: ids come from one global counter, whereas Minecraft numbers them
     * per entity class and caps them at 254.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + "!");
        values.put(key.getId(), value);
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        check(key);
        values.put(key.getId(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        check(key);
        return (T) values.get(key.getId());
    }

    private void check(EntityDataAccessor<?> key) {
        if (!values.containsKey(key.getId()))
            throw new IllegalArgumentException("Unknown data id " + key.getId() + " for " + entity.getClass().getSimpleName());
    }
}
