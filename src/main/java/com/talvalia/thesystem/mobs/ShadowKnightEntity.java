/*
 * Defines a boss mob with a purple boss bar, melee AI and a timed guard. On the server side, each
 * m_8119_ call refreshes the bar from the health ratio, counts the guard's cooldown and duration
 * down, and may start a guard while a target is set. m_6469_ reads the same isBlocking flag to cut
 * damage from players to a fifth and strike back at close attackers, and m_21254_ exposes that
 * flag.
 */
package com.talvalia.thesystem.mobs;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class ShadowKnightEntity extends PathfinderMob {

    /**
     * Each instance builds its own bar. m_8119_ fills it, and the player hooks below add and
     * remove its viewers.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237113_("§5Shadow Knight"),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * Set and cleared only by the countdown in m_8119_, and read by m_6469_ and m_21254_.
     */
    private boolean isBlocking = false;
    private int blockCooldown = 0;
    /**
     * Both counters count calls of m_8119_; blockDuration at 0 means no guard is running.
     */
    private int blockDuration = 0;
    private static final int BLOCK_COOLDOWN = 120;
    private static final int BLOCK_DURATION = 40;

    public ShadowKnightEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 14.0)
                .m_22268_(Attributes.f_22284_, 12.0)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals compete, so with a target the melee goal at 2 runs ahead of
        // the stroll at 3.
        f_21345_.m_25352_(1, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.1D, true));
        f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 16.0F));
        // The mob strikes back at whoever hurt it before it picks the nearest player.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The cast to ServerLevel for particles below depends on this check.
        if (!m_9236_().m_5776_()) {
            // Progress is the health ratio, so 100 of 200 gives 0.5.
            bossEvent.m_142711_(m_21223_() / m_21233_());

            if (blockCooldown > 0) blockCooldown--;

            // A roll sets blockDuration to 40 but not the flag. The flag turns on at the next
            // call's decrement and off at the call that reaches 0, which also starts the 120-call
            // cooldown.
            if (blockDuration > 0) {
                blockDuration--;
                isBlocking = true;
                if (blockDuration == 0) {
                    isBlocking = false;
                    blockCooldown = BLOCK_COOLDOWN;
                }
            }

            LivingEntity target = m_5448_();
            // A roll needs a target, no cooldown and no running guard, so guards never overlap or
            // chain.
            if (target != null && blockCooldown <= 0 && blockDuration <= 0) {
                if (f_19796_.m_188503_(100) < 3) {  // 3% chance per tick to activate block
                    blockDuration = BLOCK_DURATION;
                    m_5496_(SoundEvents.f_12346_, 1.0f, 1.0f);
                }
            }

            if (isBlocking && f_19797_ % 3 == 0) {
                ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123746_,
                        m_20185_() + (f_19796_.m_188500_() - 0.5),
                        m_20186_() + 1.0,
                        m_20189_() + (f_19796_.m_188500_() - 0.5), 0,
                        0, 0.05, 0, 1.0);
            }
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        // Passes the player to the boss bar, and m_6452_ makes the matching removal.
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While guarding, only hits whose m_7639_ is a Player are cut. The reduced amount, e.g. 10
        // becoming 2, still goes through super.
        if (isBlocking) {
            if (source.m_7639_() instanceof Player) {
                m_5496_(SoundEvents.f_12346_, 1.0f, 1.0f);
                amount *= 0.2f;

                // Every Player is a LivingEntity, so this branch runs for each blocked hit and
                // only binds the attacker.
                if (source.m_7639_() instanceof LivingEntity attacker) {
                    double dx = attacker.m_20185_() - this.m_20185_();
                    double dz = attacker.m_20189_() - this.m_20189_();
                    // Distance is horizontal only: dx 2 and dz 2 give about 2.83, inside the
                    // 3-block reach, so the attacker takes 18.
                    double dist = Math.sqrt(dx * dx + dz * dz);

                    if (dist < 3.0) {
                        attacker.m_6469_(m_269291_().m_269333_(this), 18.0f);
                        m_5496_(SoundEvents.f_12317_, 1.0f, 0.8f);
                    }
                }
            }
        }
        return super.m_6469_(source, amount);
    }

    /**
     * The flag lags blockDuration by one call, as traced in m_8119_.
     */
    public boolean m_21254_() {
        return isBlocking;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets the client build this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
