/*
 * A fast melee mob that hunts players and, on the server, adds a periodic leap toward its target
 * on top of its goals. On each tick with a target and no cooldown left, a distance over 3 and at
 * most LEAP_RANGE sets its motion toward the target. That leap starts a 60-tick cooldown, which
 * then drops by one per tick.
 */
package com.talvalia.thesystem.mobs;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class BeastCrawlerEntity extends PathfinderMob {

    /**
     * These are the ticks until the next leap is allowed; zero or less means ready.
     */
    private int leapCooldown = 0;
    private static final int LEAP_COOLDOWN = 60;
    /**
     * Leaps fire only at distances above 3 and up to 8 inclusive; at 3 or less, no leap happens.
     */
    private static final double LEAP_RANGE = 8.0;

    public BeastCrawlerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 20.0)
            .m_22268_(Attributes.f_22279_, 0.42)
            .m_22268_(Attributes.f_22281_, 7.0)
            .m_22268_(Attributes.f_22284_, 1.0)
            .m_22268_(Attributes.f_22277_, 28.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.4, true));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        // RandomLookAroundGoal has the lowest priority here, so it runs only when no
        // higher-priority movement goal claims control.
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().m_5776_()) {
            LivingEntity target = this.m_5448_();
            // The cooldown is checked first, so m_20270_ is not called at all while the leap is
            // cooling down.
            if (target != null && leapCooldown <= 0) {
                double dist = this.m_20270_(target);
                if (dist > 3 && dist <= LEAP_RANGE) {
                    Vec3 dir = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
                    // Because dir is normalized, the first and third components are scaled by 1.2
                    // and the middle value is always 0.5; example: an offset of (0.6, 0, 0.8)
                    // gives (0.72, 0.5, 0.96).
                    this.m_20334_(dir.f_82479_ * 1.2, 0.5, dir.f_82481_ * 1.2);
                    // The counter is set to 60 and then decremented to 59 in the same tick, so the
                    // next leap is possible exactly 60 ticks later.
                    leapCooldown = LEAP_COOLDOWN;
                }
            }
            // The decrement runs every server tick, even without a target, so the cooldown still
            // expires while the mob is idle.
            if (leapCooldown > 0) leapCooldown--;
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
