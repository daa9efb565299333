/*
 * Checks levelling, stat and skill points, titles, kill counts, mana and saved data, both through
 * the server's PlayerData and through the client's copy. Tests drive a Game with /thesystem
 * commands, kills, key presses and mouse clicks at fixed coordinates on the mod's screens, so
 * moving a button breaks them. A second Game started from the first player's saved tag checks what
 * login and respawn keep, reset or cap.
 */
package com.talvalia.thesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvalia.thesystem.client.SystemScreen;
import com.talvalia.thesystem.player.LevelManager;
import com.talvalia.thesystem.player.PlayerData;
import com.talvalia.thesystem.player.PlayerDataCapability;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

class LevelsTest {

    // SystemScreen's "+" buttons on the 854 x 480 window: strength, agility, vitality, ...
    private static void clickPlus(Game g, int stat) { g.mc.click(530, 205 + stat * 18); }

    @Test
    void commandsChangeTheDataAndTheClientCopyFollows() {
        Game g = new Game(3);

        // Setting level 50 by command grants the same 150 stat points and 10 skill points as a
        // real level-up to 50, and it unlocks the army.
        g.run("/thesystem level 50");
        assertEquals(50, g.clientData().level);
        assertEquals(150, g.clientData().statPoints);
        assertEquals(10, g.clientData().skillPoints);
        assertTrue(g.clientData().shadowUnlocked);
        assertTrue(g.chat().contains("§5§l[THE SYSTEM] §dShadow Army: §5UNLOCKED"));

        // Adding 100 XP causes no level-up here, so currentXP reads back 100.
        g.run("/thesystem xp 100");
        assertEquals(100, g.clientData().currentXP);
        assertEquals("§b§l[THE SYSTEM] §fAwarded §b100§f XP", g.lastChat());

        g.run("/thesystem skillpoints 3");
        assertEquals(13, g.clientData().skillPoints);

        g.run("/thesystem arise");
        assertTrue(g.clientData().unlockedSkills.contains("hm_t3_arise"));

        // Reset returns to level 1 with no points, the army locked and no skills.
        g.run("/thesystem reset");
        PlayerData reset = g.clientData();
        assertEquals(1, reset.level);
        assertEquals(0, reset.statPoints);
        assertFalse(reset.shadowUnlocked);
        assertTrue(reset.unlockedSkills.isEmpty());
        assertEquals("§b§l[THE SYSTEM] §fCharacter reset.", g.lastChat());
    }

    @Test
    void badCommandsAnswerWithASyntaxErrorAndChangeNothing() {
        Game g = new Game(4);

        // The level must be from 1 to 100. Out-of-range values and an unknown subcommand answer
        // with Brigadier's messages and leave level 1 with no points.
        g.run("/thesystem level 0");
        assertTrue(g.lastChat().contains("Integer must not be less than 1, found 0"), g.lastChat());
        g.run("/thesystem level 101");
        assertTrue(g.lastChat().contains("Integer must not be more than 100, found 101"), g.lastChat());
        g.run("/thesystem fly");
        assertTrue(g.lastChat().contains("Incorrect argument for command"), g.lastChat());

        assertEquals(1, g.data().level);
        assertEquals(0, g.data().statPoints);

        // A second player without operator rights gets no effect from the same command.
        ServerPlayer guest = g.server.login("Guest", null); // joins the host's world, no operator
        g.server.runCommand(guest, "/thesystem level 50");
        assertEquals(1, PlayerDataCapability.get(guest).orElseThrow().level);
    }

    @Test
    void killsAwardTheirMobsXpAndAreCounted() {
        Game g = new Game(5);
        // At level 99 the player spends a hundred strength points through the status screen before
        // the kills.
        g.run("/thesystem level 99");
        g.mc.pressKey(GLFW.GLFW_KEY_G);
        for (int i = 0; i < 100; i++) clickPlus(g, 0);

        String[][] kills = {
                { "thesystem:dungeon_soldier", "80" }, { "thesystem:assassin_shade", "60" },
                { "thesystem:cursed_mage", "70" }, { "thesystem:beast_crawler", "50" },
                { "thesystem:shadow_knight", "500" }, { "minecraft:zombie", "25" } };
        // Each kill's XP is read as the change in currentXP, for example 500 for the knight and 25
        // for a zombie.
        for (String[] kill : kills) {
            long before = g.data().currentXP;
            g.killByPlayer(g.spawn(kill[0], 6, 0, 0));
            assertEquals(Long.parseLong(kill[1]), g.data().currentXP - before, kill[0]);
        }
        // Kill counts are keyed by strings of the form entity.<namespace>.<name>.
        assertEquals(1, g.data().killCounts.get("entity.thesystem.shadow_knight"));
        assertEquals(1, g.data().killCounts.get("entity.minecraft.zombie"));

        LivingEntity notByPlayer = g.spawn("minecraft:zombie", 6, 0, 0);
        long before = g.data().currentXP;
        // A kill not made by the player leaves both the XP and the zombie count unchanged.
        notByPlayer.kill();
        assertTrue(notByPlayer.isRemoved());
        assertEquals(before, g.data().currentXP);
        assertEquals(1, g.data().killCounts.get("entity.minecraft.zombie"));
    }

    @Test
    void levellingToFiftyGivesPointsUnlocksTheArmyAndTheTitle() {
        Game g = new Game(6);
        g.run("/thesystem level 49");
        // xpForLevel(49) is the amount that takes level 49 to 50, so 7 more than that lands on 50
        // with 7 carried over. That gives 150 stat points, 10 skill points, the army, ARISE and
        // the title.
        g.run("/thesystem xp " + (LevelManager.xpForLevel(49) + 7));

        PlayerData data = g.clientData();
        assertEquals(50, data.level);
        assertEquals(7, data.currentXP);
        assertEquals(49 * 3 + 3, data.statPoints);
        assertEquals(49 / 5 + 1, data.skillPoints);
        assertTrue(data.shadowUnlocked);
        assertEquals("Shadow Sovereign", data.activeTitle);
        assertTrue(g.chat().contains("§b§l[THE SYSTEM] §fLevel Up! §bLevel 50"));
        assertTrue(g.chat().contains("§5§l[THE SYSTEM] §dAbility unlocked: §5ARISE"));
        assertTrue(g.chat().contains("§6§l[THE SYSTEM] §eNew title unlocked: §6Shadow Sovereign"));
    }

    @Test
    void aHundredKillsThenFiveHundredEarnTheirTitlesAtALevelUp() {
        Game g = new Game(15);
        // The 500 kills also level the player up. The title for 100 kills arrives at the first
        // level-up after the hundredth kill.
        for (int i = 0; i < 500; i++) g.killByPlayer(g.spawn("minecraft:zombie", 2, 0, 0));
        assertEquals("Baptised in Blood", g.data().activeTitle); // from the first level-up past 100 kills
        // Adding xpForLevel of the current level forces one more level-up, which grants the title
        // for 500 kills.
        g.run("/thesystem xp " + LevelManager.xpForLevel(g.data().level));
        assertEquals("Predator", g.data().activeTitle);
    }

    @Test
    void vanillaExperienceIsNotTaken() {
        Game g = new Game(7);
        ExperienceOrb orb = new ExperienceOrb(g.level, 0, 0, 0, 7);
        g.level.m_7967_(orb);

        // Posting the pickup event returns true (cancelled) and the orb is removed. The XP change
        // event is also cancelled, and its amount is set to 0.
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(g.player, orb)));
        assertTrue(orb.isRemoved());
        PlayerXpEvent.XpChange change = new PlayerXpEvent.XpChange(g.player, 7);
        assertTrue(MinecraftForge.EVENT_BUS.post(change));
        assertEquals(0, change.getAmount());
    }

    @Test
    void statusWindowShowsTheDataAndItsButtonsSpendStatPoints() {
        Game g = new Game(8);
        g.run("/thesystem level 5");
        g.mc.pressKey(GLFW.GLFW_KEY_G);
        assertInstanceOf(SystemScreen.class, g.mc.f_91080_);
        String screen = g.screen();
        // Level 5 shows 15 stat points and 1 skill point, with the army locked until level 50.
        for (String line : new String[] { "Name: Jinwoo", "Level: 5 / 100", "XP: 0 / " + LevelManager.xpForLevel(5),
                "« Weakest Hunter »", "Stat Points: 15", "Strength: 1", "Luck: 1", "Skill Points: 1", "Shadow Army: Locked (Level 50)" })
            assertTrue(screen.contains(line), line + " in\n" + screen);

        // One point each in strength, agility and vitality leaves 12 points. Attack becomes 2.0,
        // speed 0.104, and max health rises from 8 to 10.
        clickPlus(g, 0);
        clickPlus(g, 1);
        clickPlus(g, 2);
        assertEquals(12, g.data().statPoints);
        assertEquals(2.0, g.player.m_21051_(Attributes.f_22281_).getValue());
        assertEquals(0.104, g.player.m_21051_(Attributes.f_22279_).getValue(), 1e-6);
        assertEquals(10.0, g.player.m_21233_());
        assertTrue(g.screen().contains("Vitality: 2"));

        g.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertNull(g.mc.f_91080_);
    }

    @Test
    void plusButtonsDoNothingWithoutStatPoints() {
        Game g = new Game(9);
        g.mc.pressKey(GLFW.GLFW_KEY_G);
        clickPlus(g, 0);
        assertEquals(1, g.data().strength);
        assertEquals(0, g.data().statPoints);
    }

    // A zombie killed two blocks east, its shadow extracted with J and summoned from the army screen.
    private static void summonAZombieShadow(Game g) {
        // After the kill two blocks east, J extracts the shadow while the player looks at the
        // corpse's spot. K opens the army screen, the click summons, and Escape closes it.
        g.killByPlayer(g.spawn("minecraft:zombie", 2, 0, 0));
        g.player.lookAt(new Vec3(2, 0, 0));
        g.mc.pressKey(GLFW.GLFW_KEY_J);
        g.mc.pressKey(GLFW.GLFW_KEY_K);
        g.mc.click(530, 152);
        g.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void loginAppliesTheKeptDataAndRespawnKeepsIt() {
        Game first = new Game(10);
        assertTrue(first.chat().contains("§7You have been chosen by the System."));
        assertEquals(8.0f, first.player.m_21233_());
        assertEquals(8.0f, first.player.m_21223_());
        first.run("/thesystem level 50");
        first.run("/thesystem arise");
        first.mc.pressKey(GLFW.GLFW_KEY_G);
        clickPlus(first, 2);
        first.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        summonAZombieShadow(first);
        assertEquals(1, first.data().getTotalSummoned());
        assertEquals(0, first.data().currentMana);

        // Loading the first player's tag shows no welcome line and keeps max health 10, level 50
        // and vitality 2. The summoned count returns to 0, and mana reads 50 though the first
        // session had spent it to 0.
        Game g = new Game(11, first.player.saveWithoutId(new CompoundTag()));
        assertFalse(g.chat().contains("§7You have been chosen by the System."));
        assertEquals(10.0f, g.player.m_21233_());
        assertEquals(50, g.clientData().level);
        assertEquals(2, g.clientData().vitality);
        assertEquals(0, g.clientData().getTotalSummoned());
        assertEquals(50, g.clientData().currentMana);

        g.mc.pressKey(GLFW.GLFW_KEY_K);
        g.mc.click(530, 152);
        assertEquals(1, g.data().getTotalSummoned());
        // After death and respawn, level, vitality and max health 10 remain, health is back at 10,
        // and the summoned count returns to 0.
        g.player.kill();
        g.player = g.server.respawn(g.player);
        assertEquals(50, g.data().level);
        assertEquals(2, g.clientData().vitality);
        assertEquals(0, g.clientData().getTotalSummoned());
        assertEquals(10.0f, g.player.m_21233_());
        assertEquals(10.0f, g.player.m_21223_());
    }

    @Test
    void loginCapsManaAboveTheMaximum() {
        Game above = new Game(17);
        above.run("/thesystem level 5");
        above.mc.pressKey(GLFW.GLFW_KEY_G);
        // After a point in stat 5 at level 5, 2700 ticks bring mana to 55. Reset keeps the 55, and
        // a new login caps it at 50.
        clickPlus(above, 5);
        above.tick(60 * 45);
        above.run("/thesystem reset");
        assertEquals(55, above.data().currentMana);
        assertEquals(50, new Game(18, above.player.saveWithoutId(new CompoundTag())).clientData().currentMana);
    }

    @Test
    void manaRegeneratesEverySixtyTicksUpToFiveTimesMana() {
        Game g = new Game(12);
        assertEquals(10, g.data().currentMana);
        // Mana starts at 10 and gains 1 on the 60th tick. The next 2700 ticks would add 45 more
        // for 56, but mana stops at 50.
        g.tick(59);
        assertEquals(10, g.clientData().currentMana);
        g.tick(1);
        assertEquals(11, g.clientData().currentMana);
        g.tick(60 * 45);
        assertEquals(50, g.clientData().currentMana);
    }

    @Test
    void savingAndLoadingKeepsTheWholeCharacter() {
        Game first = new Game(13);
        // One level-up to 50, arise, a zombie kill and a point in stat 5 change the data. A click
        // at (511, 250) on the H screen followed by Z places hm_t2_stealth in slot 0.
        first.run("/thesystem level 49");
        first.run("/thesystem xp " + LevelManager.xpForLevel(49));
        first.run("/thesystem arise");
        first.killByPlayer(first.spawn("minecraft:zombie", 2, 0, 0));
        first.mc.pressKey(GLFW.GLFW_KEY_G);
        clickPlus(first, 5);
        first.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        first.mc.pressKey(GLFW.GLFW_KEY_H);
        first.mc.click(511, 250);
        first.mc.pressKey(GLFW.GLFW_KEY_Z);
        assertEquals("hm_t2_stealth", first.data().skillSlots.get(0));
        // The whole saved PlayerData tag must equal the one saved by the loaded session. The title
        // and welcome flag are also checked by name.
        CompoundTag before = new CompoundTag();
        first.data().save(before);

        Game g = new Game(14, first.player.saveWithoutId(new CompoundTag()));
        CompoundTag after = new CompoundTag();
        g.data().save(after);
        assertEquals(before, after);
        assertTrue(first.data().killCounts.containsKey("entity.minecraft.zombie"));
        assertEquals("Shadow Sovereign", g.data().activeTitle);
        assertTrue(g.data().hasSeenWelcome);
    }
}
