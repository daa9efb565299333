// Stand-in for Minecraft's SmallFireball: a blaze-style fireball with its shooter and direction (no flight).
package net.minecraft.world.entity.projectile;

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
}
