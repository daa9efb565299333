/*
 * Defines a three-phase boss with a notched bar, melee and fireball attacks. On the server side,
 * each m_8119_ call refreshes the bar from the health ratio and moves the phase from 1 to 2 below
 * 66% and from 2 to 3 below 33%, each time with a message to every listed player and a particle
 * burst. Two cooldown counters pace a knockback pulse and, in phase 3, summons of three
 * DungeonSoldierEntity minions. From phase 2, m_8119_ calls m_6504_ on a fixed interval to fire.
 * The phase is written to and read from the entity's saved tag.
 */
package com.talvalia.thesystem.mobs;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class VoidMonarchEntity extends PathfinderMob implements RangedAttackMob {

    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237113_("§5§l✦ Void Monarch ✦"),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.NOTCHED_20
    );

    /**
     * Rises only from 1 to 2 to 3 within m_8119_, though a loaded tag can set it directly.
     */
    private int phase = 1;
    private int specialAttackCooldown = 0;
    /**
     * Starts at 0, so the first summon comes on the call that enters phase 3.
     */
    private int summonCooldown = 0;

    public VoidMonarchEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 600.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22281_, 20.0)
                .m_22268_(Attributes.f_22284_, 20.0)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(1, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, true));
        f_21345_.m_25352_(3, new RangedAttackGoal(this, 1.0D, 30, 20.0F));
        f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 16.0F));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().m_5776_()) {
            bossEvent.m_142711_(m_21223_() / m_21233_());
            // With a maximum of 600, phase 2 starts below 396 and phase 3 below 198.
            double healthPercent = m_21223_() / m_21233_();

            // The two checks run in order within one call. A hit that drops health from above 66%
            // to below 33% sets phase 2 and then phase 3 in the same call, sending both messages
            // and both bursts.
            if (healthPercent < 0.66 && phase == 1) {
                phase = 2;
                m_9236_().m_6907_().forEach(p -> p.m_213846_(
                        Component.m_237113_("§5§l[VOID MONARCH] §dYou are nothing. The void consumes all.")));
                burstParticles();
            }

            if (healthPercent < 0.33 && phase == 2) {
                phase = 3;
                m_9236_().m_6907_().forEach(p -> p.m_213846_(
                        Component.m_237113_("§5§l[VOID MONARCH] §dRISE, MY SHADOWS. DESTROY THEM ALL.")));
                burstParticles();
                // This runs only on the change from 2 to 3, so loading an entity already in phase
                // 3 does not repeat it.
                AttributeInstance dmgAttr = m_21051_(Attributes.f_22281_);
                if (dmgAttr != null) dmgAttr.m_22100_(28.0);
            }

            // The cooldown is set to 200 and counted down in the same call, so later summons come
            // every 200 calls.
            if (phase == 3 && summonCooldown <= 0) {
                summonMinions();
                summonCooldown = 200;
            }
            if (summonCooldown > 0) summonCooldown--;

            // A 2-in-100 roll per call once the cooldown is spent and a target is set. Since the
            // 100 is also decremented in the same call, pulses come at least 100 calls apart.
            if (specialAttackCooldown <= 0 && m_5448_() != null && f_19796_.m_188503_(100) < 2) {
                doVoidPulse();
                specialAttackCooldown = 100;
            }
            if (specialAttackCooldown > 0) specialAttackCooldown--;

            // The melee goal holds MOVE and LOOK while there is a target, so the ranged goal never starts:
            // from phase 2 a fireball goes at a target within 20 blocks every 30 ticks from here
            LivingEntity target = m_5448_();
            if (phase >= 2 && target != null && f_19797_ % 30 == 0 && m_20270_(target) <= 20.0F) m_6504_(target, 1.0f);

            // Ambient particles appear every third call, within 0.75 sideways and up to 2.5 above
            // the base position.
            if (f_19797_ % 3 == 0) {
                ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123760_,
                        m_20185_() + (f_19796_.m_188500_() - 0.5) * 1.5,
                        m_20186_() + f_19796_.m_188500_() * 2.5,
                        m_20189_() + (f_19796_.m_188500_() - 0.5) * 1.5, 0,
                        0, 0.1, 0, 1.0);
            }
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Passes the player to the boss bar, and m_6452_ takes it back off.
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // Returns early before phase 2 and on the client, whoever the caller is.
        if (m_9236_().m_5776_() || phase < 2) return;
        // Aims from this entity's eye height to the target's, normalized to length 1. The fireball
        // starts at this entity's eye height, with 2 as its explosion power.
        Vec3 direction = target.m_20182_().m_82520_(0, target.m_20192_(), 0)
                .m_82546_(m_20182_().m_82520_(0, m_20192_(), 0)).m_82541_();
        LargeFireball fireball = new LargeFireball(m_9236_(), this,
                direction.f_82479_, direction.f_82480_, direction.f_82481_, 2);
        fireball.m_6034_(m_20185_(), m_20186_() + m_20192_(), m_20189_());
        m_9236_().m_7967_(fireball);
        m_5496_(SoundEvents.f_11705_, 1.0f, 0.7f);
    }

    private void doVoidPulse() {
        // Hits each Player in the bounding box grown by 8 on every side with 10 damage.
        m_9236_().m_45976_(Player.class, m_20191_().m_82400_(8)).forEach(p -> {
            p.m_6469_(m_269291_().m_269333_(this), 10.0f);
            Vec3 dir = p.m_20182_().m_82546_(m_20182_()).m_82541_();
            // The 2.0 scales the x and z parts of a direction normalized in three dimensions, so
            // the sideways push shrinks as the height difference grows, while 0.8 upward is the
            // same for every player.
            p.m_20334_(dir.f_82479_ * 2.0, 0.8, dir.f_82481_ * 2.0);
        });
        // 30 particles are spread over a 16-by-16 area, about the pulse's reach.
        for (int i = 0; i < 30; i++) {
            ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123760_,
                    m_20185_() + (f_19796_.m_188500_() - 0.5) * 16,
                    m_20186_() + f_19796_.m_188500_() * 3,
                    m_20189_() + (f_19796_.m_188500_() - 0.5) * 16, 0,
                    0, 0.1, 0, 1.0);
        }
        m_5496_(SoundEvents.f_12558_, 1.0f, 0.5f);
    }

    private void summonMinions() {
        for (int i = 0; i < 3; i++) {
            // m_20615_ may return null; that minion is then skipped rather than retried, so fewer
            // than three can appear.
            DungeonSoldierEntity minion = MobRegistry.DUNGEON_SOLDIER.get().m_20615_(m_9236_());
            if (minion != null) {
                double angle = f_19796_.m_188500_() * Math.PI * 2;
                // Each minion lands 3 to under 6 blocks out at the boss's height. An angle of 0
                // and a factor of 0.5 put it 4.5 blocks along +x.
                double dist = 3 + f_19796_.m_188500_() * 3;
                minion.m_6034_(m_20185_() + Math.cos(angle) * dist, m_20186_(), m_20189_() + Math.sin(angle) * dist);
                m_9236_().m_7967_(minion);
            }
        }
        m_5496_(SoundEvents.f_12563_, 0.5f, 1.5f);
    }

    private void burstParticles() {
        // 40 particles within 1.5 on x and z, each with its own sideways drift, mark a phase
        // change.
        for (int i = 0; i < 40; i++) {
            ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123760_,
                    m_20185_() + (f_19796_.m_188500_() - 0.5) * 3,
                    m_20186_() + f_19796_.m_188500_() * 3,
                    m_20189_() + (f_19796_.m_188500_() - 0.5) * 3, 0,
                    (f_19796_.m_188500_() - 0.5) * 0.5, 0.2, (f_19796_.m_188500_() - 0.5) * 0.5, 1.0);
        }
        m_5496_(SoundEvents.f_12563_, 1.0f, 0.8f);
    }

    public int getPhase() {
        return phase;
    }

    // The phase is kept with the boss, so that a reload neither resets it nor replays its change
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("phase", phase);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key leaves phase at its starting 1.
        if (tag.m_128441_("phase")) phase = tag.m_128451_("phase");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the same Forge spawning packet as the knight.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
