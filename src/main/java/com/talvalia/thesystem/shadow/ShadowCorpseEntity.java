/*
 * Defines a non-living entity left where a mob died, carrying two strings taken from that mob's
 * m_6095_() result plus a synced DEATH_ANGLE. The source constructor fills the synced values. Each
 * call of m_8119_ then raises DEATH_ANGLE toward 90, emits particles, and counts ticksAlive up to
 * LINGER_TICKS before calling m_146870_. ShadowExtractionHandler creates it on a qualifying kill
 * and reads getMobId and getMobName when extracting. All four values are written to and read back
 * from a CompoundTag under matching keys.
 */
package com.talvalia.thesystem.shadow;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Shadow Corpse — left behind when a mob is killed by a player who can use Arise.
 * Extraction into the shadow army is done server-side in ShadowExtractionHandler.
 *
 * Lifespan: LINGER_TICKS, after which the corpse is discarded.
 */
public class ShadowCorpseEntity extends Entity {

    /**
     * Synced accessors registered through m_135353_. Each one gets its starting value in m_8097_,
     * which must hold all three so the constructor and m_8119_ can set them.
     */
    private static final EntityDataAccessor<String> MOB_ID =
        SynchedEntityData.m_135353_(ShadowCorpseEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> MOB_NAME =
        SynchedEntityData.m_135353_(ShadowCorpseEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Float> DEATH_ANGLE =
        SynchedEntityData.m_135353_(ShadowCorpseEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Kept out of the synced data, but saved in the tag, so a reloaded corpse resumes its
     * countdown instead of restarting at zero.
     */
    private int ticksAlive = 0;

    /** How many ticks the corpse stays before it disappears. */
    public static final int LINGER_TICKS = 200;

    public ShadowCorpseEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Used when a kill qualifies: copies placement values from the source, then stores the source
     * type's two strings in the synced fields.
     */
    public ShadowCorpseEntity(Level level, LivingEntity source) {
        super(ShadowEntityRegistry.SHADOW_CORPSE.get(), level);
        this.m_6034_(source.m_20185_(), source.m_20186_(), source.m_20189_());
        this.m_146922_(source.m_146908_());
        this.f_19804_.m_135381_(MOB_ID,   source.m_6095_().m_20675_());
        this.f_19804_.m_135381_(MOB_NAME, source.m_6095_().m_20676_().getString());
        this.f_19804_.m_135381_(DEATH_ANGLE, 0f); // starts flat
    }

    @Override
    protected void m_8097_() {
        // Fallbacks that getMobId and getMobName return when nothing else sets the values, such as
        // a corpse built through the (EntityType, Level) constructor.
        f_19804_.m_135372_(MOB_ID,       "unknown");
        f_19804_.m_135372_(MOB_NAME,     "Unknown");
        f_19804_.m_135372_(DEATH_ANGLE,  0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        ticksAlive++;

        // Ramp example: 0, 9, 18 … 90 after ten calls. Math.min caps an uneven start, so a saved
        // 85 becomes 90, not 94, and stops changing.
        float targetAngle = 90f;
        float current = f_19804_.m_135370_(DEATH_ANGLE);
        if (current < targetAngle) {
            // 9 degrees/tick = 10 ticks = 0.5s to reach 90 degrees
            f_19804_.m_135381_(DEATH_ANGLE, Math.min(current + 9f, targetAngle));
        }

        // Emit some particles from the corpse
        if (m_9236_().m_5776_() && ticksAlive % 3 == 0) {
            // Runs on every third call (ticksAlive 3, 6, 9 …) when m_5776_ is true. Each position
            // offset uses a fresh m_188500_ value r: (r - 0.5) * 0.8 on x and z, so r = 0.75
            // shifts by +0.2, and r * 1.0 upward.
            m_9236_().m_7106_(
                ParticleTypes.f_123746_,
                m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.8,
                m_20186_() + f_19796_.m_188500_() * 1.0,
                m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.8,
                0, 0.05, 0
            );
        }

        // Uses >= so the 200th call removes it, and a reloaded value already past LINGER_TICKS
        // removes it on the next call.
        if (ticksAlive >= LINGER_TICKS) {
            m_146870_();
        }
    }

    public float getDeathAngle() {
        return f_19804_.m_135370_(DEATH_ANGLE);
    }

    public String getMobId()   { return f_19804_.m_135370_(MOB_ID); }
    public String getMobName() { return f_19804_.m_135370_(MOB_NAME); }
    public int    getTicksAlive() { return ticksAlive; }

    /**
     * Keys must match the ones m_7380_ writes; renaming one side drops that value on reload.
     */
    @Override protected void m_7378_(CompoundTag tag) {
        f_19804_.m_135381_(MOB_ID,      tag.m_128461_("mobId"));
        f_19804_.m_135381_(MOB_NAME,    tag.m_128461_("mobName"));
        f_19804_.m_135381_(DEATH_ANGLE, tag.m_128457_("deathAngle"));
        ticksAlive = tag.m_128451_("ticksAlive");
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("mobId",      f_19804_.m_135370_(MOB_ID));
        tag.m_128359_("mobName",    f_19804_.m_135370_(MOB_NAME));
        tag.m_128350_("deathAngle", f_19804_.m_135370_(DEATH_ANGLE));
        tag.m_128405_("ticksAlive", ticksAlive);
    }

    /**
     * Uses Forge's NetworkHooks spawning packet so clients can build this modded entity type.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
