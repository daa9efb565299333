/*
 * Replaces vanilla experience with kill-based experience. Orb pickups and XP changes are
 * cancelled. When a server player kills a non-player, the victim's type gives an XP amount. The
 * handler adds one to that type's kill count in the player's capability data, then awards the XP
 * through LevelManager.
 */
package com.talvalia.thesystem.events;

import com.talvalia.thesystem.mobs.AssassinShadeEntity;
import com.talvalia.thesystem.mobs.BeastCrawlerEntity;
import com.talvalia.thesystem.mobs.CursedMageEntity;
import com.talvalia.thesystem.mobs.DungeonSoldierEntity;
import com.talvalia.thesystem.player.LevelManager;
import com.talvalia.thesystem.player.PlayerDataCapability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CombatEvents {

    // prevents vanilla xp orb pickup
    // players only gain xp through System kill tracking
    @SubscribeEvent
    public static void onXPOrb(PlayerXpEvent.PickupXp event) {
        // Cancelling alone would leave the orb in the world, so it is also discarded.
        event.setCanceled(true);
        var orb = event.getOrb();
        if (orb != null) orb.m_146870_();
    }

    @SubscribeEvent
    public static void onXPChange(PlayerXpEvent.XpChange event) {
        // The amount is zeroed and the event is cancelled, so no vanilla XP gain gets through.
        event.setAmount(0);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only kills credited to a server-side player count, which also keeps this handler off the
        // client.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        var killed = event.getEntity();

        // Killing another player gives neither XP nor a kill count.
        if (killed instanceof Player) return;

        long xp = getXPForMob(killed);
        if (xp <= 0) return;

        PlayerDataCapability.get(player).ifPresent(data -> {
            // Kills are keyed by the entity type's description id, so all mobs of one type share
            // one counter.
            String mobKey = killed.m_6095_().m_20675_();
            // merge stores 1 on the first kill of a type and adds 1 on each later kill.
            data.killCounts.merge(mobKey, 1, Integer::sum);
        });

        // XP is awarded even when the capability is absent; only the kill count depends on it.
        LevelManager.awardXP(player, xp);
    }

    /**
     * The order of the checks matters. The four custom mobs are matched first, so a Dungeon
     * Soldier with max health over 100 still gives 80. Any other mob with more than 100 max health
     * gives 500. Remaining monsters give 25, and everything else gives 5. A monster with 20 max
     * health gives 25.
     */
    private static long getXPForMob(LivingEntity entity) {
        if (entity instanceof DungeonSoldierEntity)  return 80;
        if (entity instanceof AssassinShadeEntity)   return 60;
        if (entity instanceof CursedMageEntity)      return 70;
        if (entity instanceof BeastCrawlerEntity)    return 50;
        if (entity.m_21233_() > 100)                 return 500;

        if (entity instanceof Monster)               return 25;
        return 5;
    }
}
