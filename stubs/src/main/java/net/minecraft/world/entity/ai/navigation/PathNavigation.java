// Stand-in for Minecraft's PathNavigation: no path finding; the mob walks in a straight line to where it was sent.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public Vec3 getMoveTarget() { return target; }

    // One tick of walking: the mob's movement speed times the speed it was sent at.
    public void tick() {
        if (target == null) return;
        Vec3 way = target.m_82546_(mob.m_20182_());
        double step = mob.m_21051_(Attributes.f_22279_).getValue() * speed;
        Vec3 next = way.length() <= step ? target : mob.m_20182_().m_82549_(way.m_82541_().m_82490_(step));
        mob.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }
}
