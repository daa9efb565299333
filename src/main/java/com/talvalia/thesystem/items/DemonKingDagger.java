/*
 * An epic netherite-tier sword whose m_7579_ override adds a chance-based bonus once the inherited
 * call returns true for a Player attacker. On a roll under 0.30f it applies 15% of the target's
 * m_21233_ value as extra damage from the player. It then spawns a particle at the target's
 * mid-height and messages the player.
 */
package com.talvalia.thesystem.items;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

public class DemonKingDagger extends SwordItem {

    public DemonKingDagger() {
        super(Tiers.NETHERITE, 4, -1.8f,
            new Properties().m_41497_(Rarity.EPIC));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        // Only player attackers can crit, and the roll uses the level's shared random source, so
        // about three hits in ten qualify.
        if (result && attacker instanceof Player player) {
            // Shadow Crit - 30% chance to deal 15% max HP bonus damage
            if (player.m_9236_().f_46441_.m_188501_() < 0.30f) {
                // Example: a target whose m_21233_ returns 40 takes a bonus of 40 * 0.15 = 6.0 on
                // top of the sword's own hit.
                float bonus = target.m_21233_() * 0.15f;
                target.f_19802_ = 0; // the sword's blow just made it invulnerable to a lesser one
                target.m_6469_(player.m_9236_().m_269111_().m_269075_(player), bonus);
                ((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123797_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_()/2,
                    target.m_20189_(), 0, 0, 0.2, 0, 1.0);
                player.m_213846_(
                    Component.m_237113_("§5§lShadow Crit!"));
            }
        }
        // The inherited result is returned unchanged, whether or not the crit fired.
        return result;
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
