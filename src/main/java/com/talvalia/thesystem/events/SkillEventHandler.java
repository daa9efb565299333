/*
 * Applies unlocked skills during combat. A melee hit can pull nearby mobs toward the player.
 * Incoming attacks can be dodged by foresight or survived by endure. Passive attack and defence
 * skills, computed in SkillEffects, rescale damage dealt and taken.
 */
package com.talvalia.thesystem.events;

import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.skills.SkillEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SkillEventHandler {

    // Authority T2 — on melee hit, pull other nearby mobs toward the player
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof LivingEntity target)) return;

        PlayerDataCapability.get(player).ifPresent(data -> {
            if (data.unlockedSkills.contains("sb_t2_authority")) {
                // The player's bounding box is grown by 8 blocks on every side to find mobs to
                // pull.
                AABB box = player.m_20191_().m_82400_(8.0);
                player.m_9236_().m_45976_(Mob.class, box).forEach(mob -> {
                    // The struck target itself is not pulled.
                    if (mob == target) return;
                    // The vector points from the mob to the player and is normalized to length 1.
                    Vec3 dir = player.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
                    // Horizontal speed is 0.8 toward the player with a fixed 0.2 lift. A mob due
                    // east gets (-0.8, 0.2, 0).
                    mob.m_20334_(dir.f_82479_ * 0.8, 0.2, dir.f_82481_ * 0.8);
                });
            }
        });
    }

    // foresight dodge and one-shot immunity
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Foresight is checked first, and when it triggers, endure is never consulted.
        if (SkillEffects.checkForesight(player)) {
            event.setCanceled(true);
            return;
        }

        // one-shot immunity while above 1 health
        if (player.m_21223_() <= event.getAmount() && player.m_21223_() > 1f) {
            // Endure is tried only for a hit that would kill from above 1 health. At 10 health, a
            // 12-damage hit qualifies; at 1 health nothing qualifies.
            if (SkillEffects.checkEndure(player))
                event.setCanceled(true);
        }
    }

    // passive attack skills raise the damage the player deals
    @SubscribeEvent
    public static void onPlayerDealsDamage(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // The event's damage is replaced by SkillEffects' result.
        event.setAmount(SkillEffects.applyPassiveAttack(player, event.getAmount(), event.getEntity()));
    }

    // passive defence reduces incoming damage
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        float newDamage = SkillEffects.applyPassiveDefence(player, event.getAmount());
        // A non-positive result cancels the hurt instead of applying zero damage.
        if (newDamage <= 0) {
            event.setCanceled(true);
        } else {
            event.setAmount(newDamage);
        }
    }
}
