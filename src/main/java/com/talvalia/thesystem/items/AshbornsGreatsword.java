/*
 * A netherite-tier sword item of epic rarity whose m_7579_ override first runs the inherited
 * handling. If that returns true and the attacker is a Player, it applies a flat 10.0 from the
 * player to every other Mob in the player's box widened by 3.0. It spawns one particle at each
 * such mob's mid-height and tells the player how many extra mobs were hit.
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

public class AshbornsGreatsword extends SwordItem {

    public AshbornsGreatsword() {
        // The 12 and -3.2f go to the SwordItem constructor with the tier; rarity is the only
        // property set.
        super(Tiers.NETHERITE, 12, -3.2f,
            new Properties().m_41497_(Rarity.EPIC));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        if (result && attacker instanceof Player player) {
            // Hit all mobs within 3 blocks
            AABB area = player.m_20191_().m_82400_(3.0);
            List<Mob> nearby = player.m_9236_().m_45976_(Mob.class, area);
            int hit = 0;
            for (Mob m : nearby) {
                // The struck target is skipped because the inherited call already received it, so
                // it is neither hit a second time nor counted.
                if (m == target) continue;
                m.m_6469_(player.m_9236_().m_269111_().m_269075_(player), 10.0f);
                ((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123766_,
                    m.m_20185_(), m.m_20186_() + m.m_20206_()/2, m.m_20189_(), 0, 0, 0, 0, 1.0);
                hit++;
            }
            // With no other mob in the box, hit stays 0 and the player gets no message.
            if (hit > 0)
                player.m_213846_(Component.m_237113_("§6§lAshborn's Wrath! §7" + hit + " additional targets hit."));
        }
        return result;
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
