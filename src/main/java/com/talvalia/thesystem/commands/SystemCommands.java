/*
 * Registers the operator-only /thesystem command tree, whose level, xp, skillpoints, arise and
 * reset subcommands edit the executing player's PlayerData directly. Each handler first takes the
 * player from the command source and returns 0 when it gets none. Handlers that change the data
 * themselves then send a PacketSyncPlayerData to that player. Level and reset also call
 * LevelManager.applyStats before syncing, while xp leaves all the work to LevelManager.awardXP.
 */
package com.talvalia.thesystem.commands;

import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketSyncPlayerData;
import com.talvalia.thesystem.player.LevelManager;
import com.talvalia.thesystem.player.PlayerDataCapability;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SystemCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("thesystem")
                        // operators only (a single-player world with cheats on makes its host one)
                        .requires(source -> source.m_6761_(2))
                        // /thesystem level <n> — set player level directly
                        .then(Commands.m_82127_("level")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, LevelManager.MAX_LEVEL))
                                        .executes(ctx -> {
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            var source = ctx.getSource();
                                            var player = source.m_230896_();
                                            if (player == null) return 0;
                                            PlayerDataCapability.get(player).ifPresent(data -> {
                                                // Rebuilds points from the level instead of adding
                                                // to them: level 12 gives 12 * 3 = 36 stat points
                                                // and 12 / 5 = 2 skill points (integer division),
                                                // and XP restarts at 0. Stats already allocated are
                                                // left as they are.
                                                data.level = Math.min(amount, LevelManager.MAX_LEVEL);
                                                data.currentXP = 0;
                                                data.statPoints = data.level * 3;
                                                data.skillPoints = data.level / 5;
                                                // Only ever sets the flag, so lowering the level
                                                // below 50 keeps an unlock the player already had.
                                                if (data.level >= 50) data.shadowUnlocked = true;
                                                // Runs after the fields are updated and before the
                                                // sync, so both see the new level.
                                                LevelManager.applyStats(player, data);
                                                NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
                                                player.m_213846_(Component.m_237113_("§b§l[THE SYSTEM] §fLevel set to §b" + data.level));
                                                if (data.shadowUnlocked)
                                                    player.m_213846_(Component.m_237113_("§5§l[THE SYSTEM] §dShadow Army: §5UNLOCKED"));
                                            });
                                            // Returns 1 even when the capability is absent and
                                            // nothing changed.
                                            return 1;
                                        })))
                        // /thesystem xp <n> — give XP
                        .then(Commands.m_82127_("xp")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            var source = ctx.getSource();
                                            var player = source.m_230896_();
                                            if (player == null) return 0;
                                            // This handler sends no sync packet itself; every data
                                            // change goes through awardXP.
                                            LevelManager.awardXP(player, amount);
                                            player.m_213846_(Component.m_237113_(
                                                    "§b§l[THE SYSTEM] §fAwarded §b" + amount + "§f XP"));
                                            return 1;
                                        })))
                        // /thesystem skillpoints <n>
                        .then(Commands.m_82127_("skillpoints")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            var source = ctx.getSource();
                                            var player = source.m_230896_();
                                            if (player == null) return 0;
                                            PlayerDataCapability.get(player).ifPresent(data -> {
                                                // Adds to the existing balance, unlike the level
                                                // command, which overwrites it.
                                                data.skillPoints += amount;
                                                NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
                                                player.m_213846_(Component.m_237113_(
                                                        "§b§l[THE SYSTEM] §fAwarded §a" + amount + "§f skill points"));
                                            });
                                            return 1;
                                        })))
                        // /thesystem arise — force-unlock the shadow skills (for testing)
                        .then(Commands.m_82127_("arise")
                                .executes(ctx -> {
                                    var source = ctx.getSource();
                                    var player = source.m_230896_();
                                    if (player == null) return 0;
                                    PlayerDataCapability.get(player).ifPresent(data -> {
                                        // Leaves level and points unchanged; the five ids are
                                        // added on every run, so repeated use relies on
                                        // unlockedSkills' own handling of duplicates.
                                        data.shadowUnlocked = true;
                                        data.unlockedSkills.add("hm_t1_sense");
                                        data.unlockedSkills.add("hm_t1_mark");
                                        data.unlockedSkills.add("hm_t2_stealth");
                                        data.unlockedSkills.add("hm_t2_tracking");
                                        data.unlockedSkills.add("hm_t3_arise");
                                        NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
                                        player.m_213846_(Component.m_237113_("§5§l[THE SYSTEM] §dArise ability force-unlocked for testing."));
                                    });
                                    return 1;
                                }))
                        // /thesystem reset — reset character
                        .then(Commands.m_82127_("reset")
                                .executes(ctx -> {
                                    var source = ctx.getSource();
                                    var player = source.m_230896_();
                                    if (player == null) return 0;
                                    PlayerDataCapability.get(player).ifPresent(data -> {
                                        // Restores starting values: level 1 with no points, every
                                        // stat at 1 except mana at 10, and manaRegen at 1.
                                        // '/thesystem level 1' would instead grant 3 stat points,
                                        // while reset leaves 0.
                                        data.level = 1;
                                        data.currentXP = 0;
                                        data.statPoints = 0;
                                        data.skillPoints = 0;
                                        data.strength = 1;
                                        data.agility = 1;
                                        data.vitality = 1;
                                        data.defence = 1;
                                        data.perception = 1;
                                        data.mana = 10;
                                        data.manaRegen = 1;
                                        data.stealth = 1;
                                        data.luck = 1;
                                        data.shadowUnlocked = false;
                                        // Empties unlocked skills, kill counts and the shadow
                                        // army, so nothing from the previous character carries
                                        // over.
                                        data.unlockedSkills.clear();
                                        data.killCounts.clear();
                                        data.shadowArmy.clear();
                                        data.activeTitle = "Weakest Hunter";
                                        // Comes after every field is reset so applyStats works
                                        // from the base values; the sync then sends those values
                                        // to the client.
                                        LevelManager.applyStats(player, data);
                                        NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
                                        player.m_213846_(Component.m_237113_("§b§l[THE SYSTEM] §fCharacter reset."));
                                    });
                                    return 1;
                                }))
        );
    }
}
