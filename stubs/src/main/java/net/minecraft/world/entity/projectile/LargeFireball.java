// Stand-in for Minecraft's LargeFireball: a ghast-style fireball with its shooter; it flies along its direction a block
// a tick and explodes on what it hits, hurting every living entity within its explosion power for 6.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends Projectile {
    public final Vec3 power;
    public final int explosionPower;

    public LargeFireball(Level level, LivingEntity shooter, double dx, double dy, double dz, int explosionPower) {
        super(EntityType.FIREBALL, level);
        setOwner(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        this.power = new Vec3(dx, dy, dz).m_82541_().m_82490_(0.1);
        this.explosionPower = explosionPower;
    }

    @Override
    protected Vec3 motion() { return power.m_82541_(); }

    @Override
    protected void onHitEntity(LivingEntity target) {
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(explosionPower)))
            e.m_6469_(new DamageSource("explosion", getOwner()), 6.0f);
    }
}
