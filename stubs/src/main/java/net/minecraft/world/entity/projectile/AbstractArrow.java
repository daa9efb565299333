// Stand-in for Minecraft's AbstractArrow: an arrow with its base damage; it flies along its velocity and hurts what it hits
// for its speed times its base damage, rounded up.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        setOwner(shooter);
    }

    public void m_36781_(double damage) { baseDamage = damage; }
    public double m_36789_() { return baseDamage; }

    @Override
    protected Vec3 motion() { return m_20184_(); }

    @Override
    protected void onHitEntity(LivingEntity target) {
        float speed = (float) m_20184_().length();
        // No critical bonus or clamping, unlike Minecraft's arrow.
        target.m_6469_(new DamageSource("arrow", getOwner()), (float) Math.ceil(speed * baseDamage));
    }
}
