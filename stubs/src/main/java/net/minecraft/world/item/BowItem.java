// Stand-in for Minecraft's BowItem: releasing it shoots an arrow along the shooter's look, through Forge's customArrow.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's bow, releasing fires at speed 3 along the look, with no charge, ammo or
 * spread.
 */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity shooter, int timeLeft) {
        if (level.m_5776_()) return;
        AbstractArrow arrow = customArrow(new Arrow(level, shooter));
        Vec3 velocity = shooter.m_20154_().m_82490_(3.0);
        arrow.m_20334_(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
        level.m_7967_(arrow);
    }

    public AbstractArrow customArrow(AbstractArrow arrow) {
        return arrow;
    }
}
