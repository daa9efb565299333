// Stand-in for Minecraft's HurtByTargetGoal: vanilla AI is not run here, so it never starts.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) {
        super(mob, true);
    }

    @Override
    public boolean m_8036_() { return false; }
}
