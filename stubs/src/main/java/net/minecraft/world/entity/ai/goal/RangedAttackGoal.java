// Stand-in for Minecraft's RangedAttackGoal: vanilla AI is not run here, so it never starts.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    public RangedAttackGoal(RangedAttackMob mob, double speed, int interval, float radius) {}

    @Override
    public boolean m_8036_() { return false; }
}
