/*
 * An epic netherite-tier sword whose m_7579_ override runs once the inherited call returns true.
 * It puts a 60-tick effect at amplifier 1 on the target and a 40-tick effect at amplifier 0 on a
 * Player attacker. It also spawns a particle at the target's mid-height.
 */
package com.talvalia.thesystem.items;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

public class KnightKiller extends SwordItem {

    public KnightKiller() {
        super(Tiers.NETHERITE, 3, -1.2f,
            new Properties().m_41497_(Rarity.EPIC));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        // Unlike the other swords, the target effect and the particle apply for any attacker; only
        // the attacker's boost requires a Player.
        if (result) {
            // Apply weakness to the target
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
            // Give the attacker a short speed boost
            if (attacker instanceof Player player) {
                // At the standard 20 ticks per second, 40 ticks is two seconds and the target's 60
                // ticks is three.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 0));
            }
            ((ServerLevel) target.m_9236_()).m_8767_(ParticleTypes.f_123746_,
                target.m_20185_(), target.m_20186_() + target.m_20206_()/2, target.m_20189_(), 0, 0, 0.1, 0, 1.0);
        }
        return result;
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
