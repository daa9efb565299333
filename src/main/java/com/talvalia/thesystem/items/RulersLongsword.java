/*
 * An epic netherite-tier sword whose m_7579_ override runs after a successful inherited call by a
 * Player. It collects every Mob in the player's box widened by 8.0 and sets each one except the
 * struck target moving along the direction toward the player. It emits a particle at each of those
 * mobs and reports the count to the player.
 */
package com.talvalia.thesystem.items;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RulersLongsword extends SwordItem {

    public RulersLongsword() {
        super(Tiers.NETHERITE, 7, -2.4f,
            new Properties().m_41497_(Rarity.EPIC));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        if (result && attacker instanceof Player player) {
            // AOE - pull all mobs within 8 blocks toward the player
            AABB area = player.m_20191_().m_82400_(8.0);
            List<Mob> nearby = player.m_9236_().m_45976_(Mob.class, area);
            int pulled = 0;
            for (Mob m : nearby) {
                // The struck target is left out, so only the inherited call acts on it and it is
                // not counted.
                if (m == target) continue;
                // Pull toward player
                Vec3 dir = player.m_20182_()
                    .m_82546_(m.m_20182_()).m_82541_();
                // The normalized difference between the two m_20182_ vectors has its first and
                // third components scaled by 1.5, while the middle value is always a fixed 0.3;
                // example: a dir of (-0.6, 0.0, 0.8) gives (-0.9, 0.3, 1.2).
                m.m_20334_(dir.f_82479_ * 1.5, 0.3, dir.f_82481_ * 1.5);
                ((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123760_,
                    m.m_20185_(), m.m_20186_() + 1, m.m_20189_(), 0, dir.f_82479_, 0.1, dir.f_82481_, 1.0);
                pulled++;
            }
            // No message is sent when nothing besides the target was inside the box.
            if (pulled > 0)
                player.m_213846_(
                    Component.m_237113_("§b§lRuler's Authority! §7" + pulled + " mobs pulled."));
        }
        return result;
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
