// Stand-in for Minecraft's MeleeAttackGoal: walks to the live target and hits it within reach, at most every 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private int ticksUntilNextAttack;

    /**
     * followWithoutSight is ignored here, unlike Minecraft.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followWithoutSight) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Minecraft also needs a path to the target; here a live target is enough.
     */
    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.isAlive();
    }

    @Override
    public void m_8056_() { ticksUntilNextAttack = 0; }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speed);
        if (ticksUntilNextAttack > 0) ticksUntilNextAttack--;
        double distSqr = Math.pow(mob.m_20182_().m_82554_(target.m_20182_()), 2);
        double reachSqr = Math.pow(mob.m_6095_().getWidth() * 2.0, 2) + target.m_6095_().getWidth();
        if (ticksUntilNextAttack <= 0 && distSqr <= reachSqr) {
            ticksUntilNextAttack = 20;
            mob.m_7327_(target);
        }
    }
}
