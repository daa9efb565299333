// Stand-in for Minecraft's SmallFireball: a blaze-style fireball with its shooter; it flies along its direction
// a block a tick and hurts what it hits for 5.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends Projectile {
    public final Vec3 power;

    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.SMALL_FIREBALL, level);
        setOwner(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        this.power = new Vec3(dx, dy, dz).m_82541_().m_82490_(0.1);
    }

    @Override
    protected Vec3 motion() { return power.m_82541_(); }

    @Override
    protected void onHitEntity(LivingEntity target) {
        target.m_6469_(new DamageSource("fireball", getOwner()), 5.0f);
    }
}
