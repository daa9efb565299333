// Stand-in for Minecraft's NearestAttackableTargetGoal: vanilla AI is not run here, so it never starts.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
    }

    @Override
    public boolean m_8036_() { return false; }
}
