/*
 * Sets activeTitle from level and total kills, announcing each change to the player. Titles only
 * move along fixed chains from their current value.
 */
package com.talvalia.thesystem.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class TitleManager {

    public static void checkTitles(ServerPlayer player, PlayerData data) {
        // The level check runs first, and the kill check sees its result. At level 50 with 150
        // kills and the title Weakest Hunter, the player gets Shadow Sovereign, and the kill
        // checks then fail.
        if (data.level >= LevelManager.MAX_LEVEL && !data.activeTitle.equals("Monarch")) {
            grantTitle(player, data, "Monarch");
        } else if (data.level >= 50 && data.activeTitle.equals("Weakest Hunter")) {
            grantTitle(player, data, "Shadow Sovereign");
        }

        int totalKills = data.killCounts.values().stream().mapToInt(Integer::intValue).sum();
        if (totalKills >= 500 && (data.activeTitle.equals("Weakest Hunter") || data.activeTitle.equals("Baptised in Blood"))) {
            grantTitle(player, data, "Predator");
        } else if (totalKills >= 100 && data.activeTitle.equals("Weakest Hunter")) {
            grantTitle(player, data, "Baptised in Blood");
        }
    }

    private static void grantTitle(ServerPlayer player, PlayerData data, String title) {
        data.activeTitle = title;
        player.m_213846_(Component.m_237113_(
                "§6§l[THE SYSTEM] §eNew title unlocked: §6" + title));
    }
}
