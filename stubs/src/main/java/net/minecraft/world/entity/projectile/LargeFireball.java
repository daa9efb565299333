// Stand-in for Minecraft's LargeFireball: a ghast-style fireball with its shooter, direction and explosion power (no flight).
package net.minecraft.world.entity.projectile;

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
}
