/*
 * Turns earned XP into levels and pushes stats onto the player's attributes. awardXP adds XP and
 * climbs as many levels as that XP covers, running onLevelUp for each one. It then applies stats
 * once and syncs PlayerData. refreshStats applies the stats and syncs without any XP.
 */
package com.talvalia.thesystem.player;

import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketSyncPlayerData;
import com.talvalia.thesystem.skills.SkillEffects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class LevelManager {

    public static final int MAX_LEVEL = 100;

    /**
     * XP needed to go from this level to the next, truncated: level 1 needs 100, level 2 needs
     * 348, level 10 needs 6309.
     */
    public static long xpForLevel(int level) {
        return (long)(100 * Math.pow(level, 1.8));
    }

    public static void awardXP(ServerPlayer player, long amount) {
        long finalAmount = SkillEffects.applyXPBonus(player, amount);
        PlayerDataCapability.get(player).ifPresent(data -> {
            // At the cap no XP is stored and no sync is sent.
            if (data.level >= MAX_LEVEL) return;

            data.currentXP += finalAmount;
            boolean leveledUp = false;

            // Each pass spends that level's cost and grants 3 stat points. From level 1 with 0 XP,
            // an award of 500 leaves 400 at level 2, then 52 at level 3, which needs 722, so the
            // loop stops with 6 stat points gained. On reaching 100, any rest stays in currentXP.
            while (data.level < MAX_LEVEL && data.currentXP >= xpForLevel(data.level)) {
                data.currentXP -= xpForLevel(data.level);
                data.level++;
                data.statPoints += 3;
                if (data.level % 5 == 0) {
                    data.skillPoints++;
                }
                leveledUp = true;
                onLevelUp(player, data);
            }

            if (leveledUp) {
                applyStats(player, data);
            }

            NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
        });
    }

    /**
     * Runs for each level gained, so the level 50 unlock fires only on the pass that reaches
     * exactly 50.
     */
    private static void onLevelUp(ServerPlayer player, PlayerData data) {
        if (data.level == 50) {
            data.shadowUnlocked = true;
            player.m_213846_(Component.m_237113_(
                    "§5§l[THE SYSTEM] §dThe power of the Shadow Monarch stirs within you..."));
            player.m_213846_(Component.m_237113_(
                    "§5§l[THE SYSTEM] §dAbility unlocked: §5ARISE"));
        }

        player.m_213846_(Component.m_237113_(
                "§b§l[THE SYSTEM] §fLevel Up! §bLevel " + data.level));
        player.m_213846_(Component.m_237113_(
                "§7You have §e" + data.statPoints + " stat points §7and §a" + data.skillPoints + " skill points §7to spend."));

        TitleManager.checkTitles(player, data);
    }

    /**
     * Values are recomputed from the stats, not added to, so repeat calls give the same result.
     * Vitality 1 gives 8 health, agility 1 gives 0.102 speed and strength 1 gives 1.5 damage. A
     * null attribute instance is skipped.
     */
    public static void applyStats(ServerPlayer player, PlayerData data) {
        // Health scaling
        float maxHP = 6.0f + (data.vitality * 2.0f);
        AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr != null) {
            maxHealthAttr.m_22100_(maxHP);
            if (player.m_21223_() > maxHP) {
                player.m_21153_(maxHP);
            }
        }

        // Speed scaling
        float speed = 0.10f + (data.agility * 0.002f);
        AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
        if (speedAttr != null) {
            speedAttr.m_22100_(speed);
        }

        // Damage scaling
        double damage = 1.0 + (data.strength * 0.5);
        AttributeInstance damageAttr = player.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            damageAttr.m_22100_(damage);
        }
    }

    public static void refreshStats(ServerPlayer player) {
        PlayerDataCapability.get(player).ifPresent(data -> {
            applyStats(player, data);
            NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
        });
    }
}
