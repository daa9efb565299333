/*
 * Defines a mob that serves the player whose UUID it stores, and keeps its id, display name, owner
 * UUID, rank and animation speed in synced entity data so clients see the same values. Two inner
 * goals depend on the owner UUID: one keeps the soldier in a ring around its owner while it has no
 * target, and the other picks a target near the soldier. Damage from the owner or from another
 * shadow soldier is refused. Saving writes the synced strings to NBT and loading writes them back
 * into the synced data.
 */
package com.talvalia.thesystem.shadow;

import com.talvalia.thesystem.mobs.IgrisEntity;
import com.talvalia.thesystem.mobs.ShadowKnightEntity;
import com.talvalia.thesystem.mobs.VoidMonarchEntity;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Shadow soldier — a tamed mob that fights for the player.
 */
public class ShadowSoldierEntity extends PathfinderMob {

    /**
     * The id, name, owner and rank accessors all hold strings, so every value passes through a
     * string round trip when it is saved or synced.
     */
    private static final EntityDataAccessor<String> MOB_ID =
            SynchedEntityData.m_135353_(ShadowSoldierEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> MOB_NAME =
            SynchedEntityData.m_135353_(ShadowSoldierEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Holds the owner's UUID as text. An empty string means no owner, and both goals give up as
     * soon as they see it.
     */
    private static final EntityDataAccessor<String> OWNER_UUID =
            SynchedEntityData.m_135353_(ShadowSoldierEntity.class, EntityDataSerializers.f_135030_);
    /** ShadowRank name synced to client */
    private static final EntityDataAccessor<String> RANK =
            SynchedEntityData.m_135353_(ShadowSoldierEntity.class, EntityDataSerializers.f_135030_);

    /** Sync actual movement speed to client for walk animation scaling */
    private static final EntityDataAccessor<Float> ANIM_SPEED =
            SynchedEntityData.m_135353_(ShadowSoldierEntity.class, EntityDataSerializers.f_135029_);

    public ShadowSoldierEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * The base attribute builder from Mob.m_21552_ gets five overrides. Each call to m_22268_
     * returns the builder, so the calls chain.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22284_, 4.0D);
    }

    /**
     * The movement goals use priorities 1 to 5. The formation goal sits below melee, and it also
     * stands down on its own whenever the soldier has a target.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(3, new ProtectOwnerFormationGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8F));

        // The specific mob classes come before the general Monster match. The owner-defending goal
        // comes last.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<VoidMonarchEntity>(this, VoidMonarchEntity.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<IgrisEntity>(this, IgrisEntity.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<ShadowKnightEntity>(this, ShadowKnightEntity.class, true));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, true));
        this.f_21346_.m_25352_(5, new DefendOwnerTargetGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Push movement speed to client so animation plays correctly server-authoritatively
        if (!this.m_9236_().m_5776_()) {
            // This stores the scalar from m_165924_ of the current motion vector as a float each
            // tick, but only when the level's m_5776_ check is false. getSyncedAnimSpeed then
            // reads it back.
            this.f_19804_.m_135381_(ANIM_SPEED, (float) this.m_20184_().m_165924_());
        }
    }

    @Override
    protected void m_8097_() {
        // Each accessor is given its default here. Unowned soldiers start with rank NORMAL and an
        // empty owner string.
        super.m_8097_();
        this.f_19804_.m_135372_(MOB_ID,    "unknown");
        this.f_19804_.m_135372_(MOB_NAME,  "Shadow");
        this.f_19804_.m_135372_(OWNER_UUID, "");
        this.f_19804_.m_135372_(RANK,      ShadowRank.NORMAL.name());
        this.f_19804_.m_135372_(ANIM_SPEED, 0.0F);
    }

    public void setMobId(String id)           { this.f_19804_.m_135381_(MOB_ID, id); }
    public String getMobId()                  { return this.f_19804_.m_135370_(MOB_ID); }
    public void setMobName(String name)       { this.f_19804_.m_135381_(MOB_NAME, name); }
    public String getMobName()                { return this.f_19804_.m_135370_(MOB_NAME); }
    /**
     * This throws if uuid is null, because toString is called on it.
     */
    public void setOwnerUUID(UUID uuid)       { this.f_19804_.m_135381_(OWNER_UUID, uuid.toString()); }
    public String getOwnerUUID()              { return this.f_19804_.m_135370_(OWNER_UUID); }
    public void setShadowRank(ShadowRank rank){ this.f_19804_.m_135381_(RANK, rank.name()); }
    /** Returns synced movement speed for walk animation */
    public float getSyncedAnimSpeed()         { return this.f_19804_.m_135370_(ANIM_SPEED); }

    /**
     * Turns the synced rank string back into an enum. Any name that does not match, such as a bad
     * value from a loaded tag, falls back to NORMAL.
     */
    public ShadowRank getShadowRank() {
        try { return ShadowRank.valueOf(this.f_19804_.m_135370_(RANK)); }
        catch (Exception e) { return ShadowRank.NORMAL; }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage from any shadow soldier is refused, whoever owns it, so allies cannot hurt each
        // other.
        if (source.m_7639_() instanceof ShadowSoldierEntity) return false;
        // The owner can't hurt their own shadows
        if (source.m_7639_() instanceof Player p && p.m_20148_().toString().equals(getOwnerUUID())) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the four string fields are saved. ANIM_SPEED is rebuilt every tick, so it is not
        // stored.
        tag.m_128359_("mobId",      getMobId());
        tag.m_128359_("mobName",    getMobName());
        tag.m_128359_("ownerUUID",  getOwnerUUID());
        tag.m_128359_("shadowRank", getShadowRank().name());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The stored rank is loaded as raw text with no check. getShadowRank handles names that
        // are not valid.
        this.f_19804_.m_135381_(MOB_ID,    tag.m_128461_("mobId"));
        this.f_19804_.m_135381_(MOB_NAME,  tag.m_128461_("mobName"));
        this.f_19804_.m_135381_(OWNER_UUID, tag.m_128461_("ownerUUID"));
        this.f_19804_.m_135381_(RANK,       tag.m_128461_("shadowRank"));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge builds the spawn packet for this entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ── Goal: follow owner and maintain formation ──
    static class ProtectOwnerFormationGoal extends Goal {
        private final ShadowSoldierEntity shadow;
        /**
         * This is cached by m_8036_ and read by m_8045_ and m_8037_ while the goal runs.
         */
        private Player owner;
        /**
         * Starts at 0, so the first tick after the goal starts recomputes the position right away.
         */
        private int recalcTimer;

        ProtectOwnerFormationGoal(ShadowSoldierEntity shadow) {
            this.shadow = shadow;
            // Claims only the MOVE flag, so looking and attacking goals can run at the same time.
            m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The goal stays idle while the soldier has a target, so fighting wins over staying in
            // formation.
            if (shadow.m_5448_() != null) return false;
            String uuidStr = shadow.getOwnerUUID();
            if (uuidStr.isEmpty()) return false;
            owner = null; // the one found last time may have left the level
            try {
                UUID uuid = UUID.fromString(uuidStr);
                // Searches the level's player list by UUID. An owner who is offline or in another
                // level leaves owner null.
                for (Player p : shadow.m_9236_().m_6907_()) {
                    if (p.m_20148_().equals(uuid)) { owner = p; break; }
                }
            } catch (Exception e) { return false; }
            if (owner == null) return false;
            // Only move if too far from owner or too close
            double dist = shadow.m_20270_(owner);
            // A dead band from 3 to 5 blocks. At 4 blocks the goal does not start, but at 6 or at
            // 2 it does.
            return dist > 5.0 || dist < 3.0;
        }

        @Override
        public boolean m_8045_() {
            // Distance is not checked again here. Once started, the goal keeps repositioning until
            // the soldier gets a target or the owner leaves the player list.
            return shadow.m_5448_() == null && owner != null && shadow.m_9236_().m_6907_().contains(owner);
        }

        @Override
        public void m_8037_() {
            if (owner == null) return;
            // Path recalculation is limited to once every 20 ticks.
            if (--recalcTimer > 0) return;
            recalcTimer = 20;

            // Formation offset based on shadow index among owner's shadows
            List<ShadowSoldierEntity> siblings = shadow.m_9236_()
                    .m_45976_(ShadowSoldierEntity.class,
                            owner.m_20191_().m_82400_(20))
                    .stream()
                    .filter(s -> s.getOwnerUUID().equals(shadow.getOwnerUUID()))
                    .sorted(Comparator.comparingInt(ShadowSoldierEntity::m_19879_))
                    .toList();

            // Sorting siblings by the int from m_19879_ gives every sibling the same order, so
            // each one takes a different slot. For example, with 4 siblings and idx 1 the angle is
            // 2π/4·1 = π/2, so the target is 5 blocks from the owner along +Z.
            int idx = siblings.indexOf(shadow);
            // Math.max keeps total at least 1, so the angle division never divides by zero.
            int total = Math.max(1, siblings.size());
            // Arrange in a circle around the owner
            double angle = Math.PI * 2 / total * idx;
            double radius = 5.0;
            double targetX = owner.m_20185_() + Math.cos(angle) * radius;
            double targetZ = owner.m_20189_() + Math.sin(angle) * radius;
            // Uses the owner's current Y, and moves at speed 1.1.
            shadow.m_21573_().m_26519_(targetX, owner.m_20186_(), targetZ, 1.1D);
        }
    }

    // ── Goal: attack mobs that attack the player ──
    static class DefendOwnerTargetGoal extends TargetGoal {
        private final ShadowSoldierEntity shadow;
        /**
         * Set by m_8036_ and handed to the shadow in m_8056_.
         */
        private LivingEntity target;

        DefendOwnerTargetGoal(ShadowSoldierEntity shadow) {
            // The false passed to the parent constructor is one of its settings, not an owner
            // check.
            super(shadow, false);
            this.shadow = shadow;
        }

        /**
         * Looks up the owner the same way as the formation goal, but only within an 8-block box
         * around the soldier.
         */
        @Override
        public boolean m_8036_() {
            String uuidStr = shadow.getOwnerUUID();
            if (uuidStr.isEmpty()) return false;
            Player owner = null;
            try {
                UUID uuid = UUID.fromString(uuidStr);
                for (Player p : shadow.m_9236_().m_6907_()) {
                    if (p.m_20148_().equals(uuid)) { owner = p; break; }
                }
            } catch (Exception e) { return false; }
            if (owner == null) return false;
            Player finalOwner = owner;

            // Find mobs attacking the owner
            List<Mob> threats = shadow.m_9236_().m_45976_(Mob.class,
                    shadow.m_20191_().m_82400_(8)).stream()
                    .filter(m -> !(m instanceof ShadowSoldierEntity))
                    .filter(m -> m.m_5448_() != null && m.m_5448_().equals(finalOwner))
                    .toList();
            // Mobs whose target is the owner take priority. The first match in the list is chosen,
            // not the nearest one.
            if (!threats.isEmpty()) { target = threats.get(0); return true; }

            // Otherwise go after any monster nearby
            List<Mob> nearby = shadow.m_9236_().m_45976_(Mob.class,
                    shadow.m_20191_().m_82400_(8)).stream()
                    .filter(m -> !(m instanceof ShadowSoldierEntity))
                    .filter(m -> m instanceof Monster)
                    .toList();
            // If nothing is targeting the owner, any Monster in the same 8-block box is chosen
            // instead. With no owner found, the goal never reaches this point.
            if (!nearby.isEmpty()) { target = nearby.get(0); return true; }
            return false;
        }

        @Override
        public void m_8056_() {
            // Sets the chosen mob as the shadow's target before the parent start logic runs.
            shadow.m_6710_(target);
            super.m_8056_();
        }
    }
}
