// Stand-in for Minecraft's RangedAttackGoal: shoots at the live target every interval ticks while it is within the radius.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final RangedAttackMob rangedAttackMob;
    private final Mob mob;
    private final int interval;
    private final float radius;
    private int attackTime;

    /**
     * speed is ignored here, unlike Minecraft.
     */
    public RangedAttackGoal(RangedAttackMob mob, double speed, int interval, float radius) {
        this.rangedAttackMob = mob;
        this.mob = (Mob) mob;
        this.interval = interval;
        this.radius = radius;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.isAlive() && mob.m_20270_(target) <= radius;
    }

    @Override
    public void m_8056_() { attackTime = interval; }

    @Override
    public void m_8037_() {
        if (--attackTime > 0) return;
        attackTime = interval;
        // Fixed at 1 here; Minecraft scales it by distance over the radius.
        rangedAttackMob.m_6504_(mob.m_5448_(), 1.0f);
    }
}
