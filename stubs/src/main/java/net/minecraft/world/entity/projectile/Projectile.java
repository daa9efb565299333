// Stand-in for Minecraft's Projectile: a shot entity with an owner that flies, hits the first living entity on its way
// (posting ProjectileImpactEvent) and goes after 100 ticks unspent.
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.network.NetworkHooks;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    // How far it flies this tick.
    protected abstract Vec3 motion();

    protected abstract void onHitEntity(LivingEntity target);

    @Override
    public void m_8119_() {
        f_19797_++;
        if (m_9236_().m_5776_()) return;
        Vec3 from = m_20182_(), to = from.m_82549_(motion());
        LivingEntity hit = null;
        Vec3 at = null;
        // Only living entities are tested, so blocks never stop the projectile as they do in
        // Minecraft.
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, new AABB(from, to).m_82400_(1.0))) {
            Optional<Vec3> point = e == owner ? Optional.empty() : e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (point.isPresent() && (at == null || point.get().m_82554_(from) < at.m_82554_(from))) {
                hit = e;
                at = point.get();
            }
        }
        if (hit != null) {
            m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            if (!MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, new HitResult(at)))) {
                onHitEntity(hit);
                m_146870_();
                return;
            }
        }
        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        // Minecraft projectiles share no such 100-tick limit; here every one still flying after
        // 100 ticks is removed.
        if (f_19797_ >= 100) m_146870_();
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
