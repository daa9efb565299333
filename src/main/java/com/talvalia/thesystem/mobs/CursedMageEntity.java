/*
 * A ranged mob that targets players and fires one fireball per ranged attack. It aims from its own
 * position raised by its m_20192_ value toward the target's position raised by the target's
 * m_20192_ value. When hurt, it may hop to a random nearby spot. m_6469_ and m_8119_ share
 * teleportCooldown: a true result from the inherited m_6469_ on the server rolls a 0.4 chance to
 * teleport, which sets the cooldown to 60; m_8119_ lowers it by one per tick.
 */
package com.talvalia.thesystem.mobs;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class CursedMageEntity extends PathfinderMob implements RangedAttackMob {

    /**
     * This is set only in m_6469_ and reduced only in m_8119_; zero or less allows another
     * teleport roll.
     */
    private int teleportCooldown = 0;

    public CursedMageEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 25.0)
            .m_22268_(Attributes.f_22279_, 0.28)
            .m_22268_(Attributes.f_22281_, 6.0)
            .m_22268_(Attributes.f_22284_, 2.0)
            .m_22268_(Attributes.f_22277_, 40.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // RangedAttackGoal, with speed 1.0, a 20-tick interval and a 15.0f radius, is what drives
        // the RangedAttackMob method overridden below.
        this.f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.0, 20, 15.0f));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // A call on the client returns before any projectile is made, so only the server adds the
        // fireball.
        if (m_9236_().m_5776_()) return;
        Vec3 dir = target.m_20182_().m_82520_(0, target.m_20192_(), 0)
            .m_82546_(this.m_20182_().m_82520_(0, this.m_20192_(), 0)).m_82541_();
        // The direction is normalized before it reaches the SmallFireball constructor, so the
        // fireball's heading does not depend on how far away the target is.
        SmallFireball fireball =
            new SmallFireball(
                m_9236_(), this, dir.f_82479_, dir.f_82480_, dir.f_82481_);
        // The fireball is then placed at the mage's own coordinates raised by m_20192_, the same
        // point the direction was computed from, before m_7967_ adds it to the level.
        fireball.m_6034_(this.m_20185_(), this.m_20186_() + this.m_20192_(), this.m_20189_());
        m_9236_().m_7967_(fireball);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean result = super.m_6469_(source, amount);
        // Example: with the cooldown at 0 and a true result, a roll of 0.25 teleports and starts
        // 60 ticks of cooldown; a roll of 0.5 does nothing and leaves the cooldown at 0, so the
        // next hit rolls again.
        if (!m_9236_().m_5776_() && result && teleportCooldown <= 0 && f_19796_.m_188501_() < 0.4f) {
            teleportRandomly();
            // The cooldown is set even when all 16 attempts fail, because teleportRandomly returns
            // nothing.
            teleportCooldown = 60;
        }
        return result;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The countdown runs on both sides, but teleporting is gated only by the server-side value
        // checked in m_6469_.
        if (teleportCooldown > 0) teleportCooldown--;
    }

    private void teleportRandomly() {
        // It tries up to 16 candidates and stops at the first one that m_20984_ accepts.
        for (int i = 0; i < 16; i++) {
            // Each draw in [0, 1) is shifted to [-0.5, 0.5) and scaled, giving up to ±6 on the
            // first and third coordinates and ±2 on the second; example: a draw of 0.75 gives
            // (0.75 - 0.5) * 12 = +3.
            double tx = this.m_20185_() + (f_19796_.m_188500_() - 0.5) * 12;
            double ty = this.m_20186_() + (f_19796_.m_188500_() - 0.5) * 4;
            double tz = this.m_20189_() + (f_19796_.m_188500_() - 0.5) * 12;
            if (this.m_20984_(tx, ty, tz, true)) break;
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The spawn packet comes from Forge's NetworkHooks rather than the inherited method.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
