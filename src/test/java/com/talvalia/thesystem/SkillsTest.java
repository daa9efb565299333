/*
 * Tests the skill tree through its screens and packets. Skills are unlocked by clicking their
 * nodes or by PacketUnlockSkill, bound to a key slot on the bind screen, and fired by that key or
 * by PacketUseSkill, while passive skills act on combat, login and XP. The helpers build on one
 * another: unlock grants exactly the points a list of skills costs and clicks each node, and
 * bindToZ opens a node's bind screen and presses Z. useWithZ also waits out the missing mana
 * before pressing Z, so each call reports the mana cost of one skill. The checks read the server
 * data, the chat lines and text dumps of the screen and HUD.
 */
package com.talvalia.thesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvalia.thesystem.client.SkillBindScreen;
import com.talvalia.thesystem.client.SkillTreeScreen;
import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketAssignSkillSlot;
import com.talvalia.thesystem.network.PacketUnlockSkill;
import com.talvalia.thesystem.network.PacketUseSkill;
import com.talvalia.thesystem.skills.Skill;
import com.talvalia.thesystem.skills.SkillTree;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

class SkillsTest {
    /**
     * The list order is the column order from left to right, and clickNode turns a branch's index
     * here into its x.
     */
    private static final List<String> BRANCHES = List.of("Shadow Blade", "Iron Body", "Shadow Magic", "Hunter's Mind", "Sovereign");

    // Clicks a skill's node on the skill tree (420 x 360 panel, 5 columns, a node every 56 px), opening it first.
    private static void clickNode(Game g, String id) {
        if (!(g.mc.f_91080_ instanceof SkillTreeScreen)) g.mc.pressKey(GLFW.GLFW_KEY_H);
        Skill skill = SkillTree.get(id);
        // A node's row is its position by tier within its branch. The sort is stable, so skills of
        // the same tier keep the order of SkillTree.all().
        List<Skill> column = SkillTree.all().stream().filter(s -> s.branch.equals(skill.branch))
                .sorted(Comparator.comparingInt(s -> s.tier)).toList();
        // x is the panel's left edge 217 ((854 - 420) / 2), plus 84 px per column, plus 42 to
        // reach the column's centre; Iron Body at index 1 gives 343. y is 125 plus 56 per row.
        g.mc.click(217 + BRANCHES.indexOf(skill.branch) * 84 + 42, 125 + column.indexOf(skill) * 56);
    }

    private static void unlock(Game g, String... ids) {
        // The grant is exactly the summed cost, so ids must list each prerequisite before the
        // skill that needs it. Otherwise a click is refused and points are left over.
        g.run("/thesystem skillpoints " + Arrays.stream(ids).mapToInt(id -> SkillTree.get(id).cost).sum());
        for (String id : ids) clickNode(g, id);
        g.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
    }

    /**
     * Clicking an unlocked active skill's node opens its bind screen. Z binds the skill to the
     * first slot and returns to the tree, which Escape then closes.
     */
    private static void bindToZ(Game g, String id) {
        clickNode(g, id);
        g.mc.pressKey(GLFW.GLFW_KEY_Z);
        g.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
    }

    // Binds the skill to Z, waits for full mana and presses Z; returns the mana it spent.
    private static int useWithZ(Game g, String id) {
        bindToZ(g, id);
        // The wait allows 60 ticks per missing mana point. Starting from full mana, before minus
        // after gives the cost, or 0 when the skill is refused.
        g.tick(60 * (g.data().getMaxMana() - g.data().currentMana));
        int before = g.data().currentMana;
        g.mc.pressKey(GLFW.GLFW_KEY_Z);
        return before - g.data().currentMana;
    }

    /**
     * Comparing by distance lets one tolerance cover all three axes, and a failure prints the
     * actual vector.
     */
    private static void assertVec(double x, double y, double z, Vec3 actual) {
        assertEquals(0, actual.m_82554_(new Vec3(x, y, z)), 1e-9, actual.toString());
    }

    @Test
    void skillTreeShowsEachNodeAndUnlocksAClickedOne() {
        Game g = new Game(21);
        g.run("/thesystem skillpoints 2");
        clickNode(g, "sb_t1_damage");
        clickNode(g, "sb_t1_quickstep");

        assertEquals(0, g.data().skillPoints);
        assertTrue(g.data().unlockedSkills.containsAll(List.of("sb_t1_damage", "sb_t1_quickstep")));
        assertEquals("§b§l[THE SYSTEM] §fSkill unlocked: §bQuickstep", g.lastChat());
        String screen = g.screen();
        for (String text : new String[] { "Shadow", "Iron", "Hunter's", "Sovereign", "Blade Training", "T3 (3pt)", "5mp",
                "✔ Passive", "Click to bind", "Need pts", "Locked", "tooltip | Short forward dash on double-tap sprint",
                "tooltip | Click to assign a keybind" })
            assertTrue(screen.contains(text), text + " in\n" + screen);

        g.mc.scroll(-1); // as far as the lowest node's bottom
        assertTrue(g.screen().contains("145 | 232:Quickstep"), g.screen());
        g.run("/thesystem skillpoints 1");
        g.mc.click(343, 95); // the header, over the part of Iron Flesh scrolled out of sight
        // A fresh point was granted just before the click, so only the header covering the node
        // can explain why Iron Flesh stays locked.
        assertFalse(g.data().unlockedSkills.contains("ib_t1_hearts"));
    }

    @Test
    void unlockingNeedsTheSkillThePrerequisiteAndThePoints() {
        Game g = new Game(22);
        g.run("/thesystem skillpoints 2");
        clickNode(g, "sb_t2_bladestorm");
        for (String id : new String[] { "sb_t9_nothing", "sb_t2_bladestorm", "sb_t3_shadow" })
            NetworkHandler.sendToServer(new PacketUnlockSkill(id));
        assertTrue(g.data().unlockedSkills.isEmpty());
        assertEquals(2, g.data().skillPoints);

        NetworkHandler.sendToServer(new PacketUnlockSkill("sb_t1_quickstep"));
        NetworkHandler.sendToServer(new PacketUnlockSkill("sb_t1_quickstep"));
        NetworkHandler.sendToServer(new PacketUnlockSkill("sb_t2_bladestorm"));
        assertEquals(List.of("sb_t1_quickstep"), List.copyOf(g.data().unlockedSkills));
        assertEquals(1, g.data().skillPoints);
    }

    @Test
    void anUnlockedActiveSkillIsBoundToTheKeyPressedOnTheBindScreen() {
        Game g = new Game(23);
        unlock(g, "sb_t1_quickstep", "sm_t1_bolt");
        g.mc.pressKey(GLFW.GLFW_KEY_H);
        SkillTreeScreen tree = (SkillTreeScreen) g.mc.f_91080_;
        clickNode(g, "sb_t1_quickstep");
        assertInstanceOf(SkillBindScreen.class, g.mc.f_91080_);
        g.mc.pressKey(GLFW.GLFW_KEY_X);
        assertSame(tree, g.mc.f_91080_);
        assertEquals("sb_t1_quickstep", g.clientData().skillSlots.get(1));
        assertTrue(g.screen().contains("[X] assigned"), g.screen());

        clickNode(g, "sb_t1_quickstep");
        g.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertSame(tree, g.mc.f_91080_);
        clickNode(g, "sb_t1_quickstep");
        g.mc.pressKey(GLFW.GLFW_KEY_N);
        assertEquals(List.of("", "", "", "", "", "sb_t1_quickstep"), g.data().skillSlots);

        NetworkHandler.sendToServer(new PacketAssignSkillSlot(6, "sm_t1_bolt"));
        NetworkHandler.sendToServer(new PacketAssignSkillSlot(-1, "sm_t1_bolt"));
        assertEquals(List.of("", "", "", "", "", "sb_t1_quickstep"), g.data().skillSlots);
    }

    @Test
    void bladeSkillsMoveAndStrike() {
        Game g = new Game(24);
        unlock(g, "sb_t1_quickstep", "sb_t2_bladestorm", "sb_t3_shadow");
        Mob near = g.spawn("minecraft:zombie", 0, 0, 3);
        Mob far = g.spawn("minecraft:zombie", 0, 0, 9);

        assertEquals(5, useWithZ(g, "sb_t1_quickstep"));
        assertVec(0, 0.3, 1.8, g.player.m_20184_());
        assertEquals("§b§lQuickstep!", g.lastChat());

        assertEquals(15, useWithZ(g, "sb_t2_bladestorm"));
        assertEquals(12, near.m_21223_());
        assertEquals(20, far.m_21223_());

        assertEquals(20, useWithZ(g, "sb_t3_shadow"));
        assertTrue(near.isDeadOrDying());
        assertVec(0, 0, 1.5, g.player.m_20182_());
        assertEquals("§5§lShadow Strike!", g.lastChat());
    }

    @Test
    void crowdSkillsTauntSlowRootAndBlast() {
        Game g = new Game(25);
        unlock(g, "ib_t1_hearts", "ib_t1_reduction", "ib_t2_endure", "ib_t2_taunt", "ib_t3_domain",
                "sm_t1_shield", "sm_t1_bolt", "sm_t2_chain", "sm_t2_burst");
        Mob zombie = g.spawn("minecraft:zombie", 0, 0, 4);

        assertEquals(10, useWithZ(g, "ib_t2_taunt"));
        assertSame(g.player, zombie.m_5448_());
        assertEquals(25, useWithZ(g, "ib_t3_domain"));
        assertEquals(2, zombie.getEffect(MobEffects.f_19597_).getAmplifier());
        assertEquals(12, useWithZ(g, "sm_t2_chain"));
        assertEquals(10, zombie.getEffect(MobEffects.f_19597_).getAmplifier());
        assertEquals(-10, zombie.getEffect(MobEffects.f_19603_).getAmplifier());
        assertEquals(20, useWithZ(g, "sm_t2_burst"));
        assertEquals(8, zombie.m_21223_());
        assertVec(0, 0.5, 1.5, zombie.m_20184_());

        assertEquals(8, useWithZ(g, "sm_t1_bolt"));
        // The bolt is a small fireball owned by the player, whose y matches the player's m_20188_.
        // Within 10 ticks it hits the zombie for 5.
        SmallFireball bolt = (SmallFireball) g.level.getAllEntities().stream().filter(e -> e instanceof SmallFireball).findFirst().orElseThrow();
        assertSame(g.player, bolt.getOwner());
        assertEquals(g.player.m_20188_(), bolt.m_20186_());
        assertEquals("§d§lMagic Bolt!", g.lastChat());
        g.tick(10);
        assertTrue(bolt.isRemoved());
        assertEquals(8 - 5, zombie.m_21223_(), "the bolt flies along the player's look into the zombie");
    }

    @Test
    void selfSkillsBuffThePlayerAndAnnounceTheDomain() {
        Game g = new Game(26);
        ServerPlayer other = g.server.login("Cha Hae-In", null);
        unlock(g, "sm_t1_shield", "sm_t2_chain", "sm_t3_domain", "hm_t1_sense", "hm_t2_stealth");

        assertEquals(40, useWithZ(g, "sm_t3_domain"));
        for (var effect : List.of(MobEffects.f_19600_, MobEffects.f_19596_, MobEffects.f_19606_, MobEffects.f_19605_))
            assertTrue(g.player.hasEffect(effect));
        assertEquals("§5§l[Jinwoo] §dDOMAIN EXPANSION!", other.receivedMessages().get(other.receivedMessages().size() - 1).getString());

        assertEquals(15, useWithZ(g, "hm_t2_stealth"));
        assertTrue(g.player.hasEffect(MobEffects.f_19609_));
        assertEquals("§8§lShadow Step! §7You vanish into the shadows.", g.lastChat());
    }

    @Test
    void skillsRefusedSpendNothing() {
        Game g = new Game(27);
        unlock(g, "sb_t1_quickstep", "sb_t2_bladestorm", "sb_t3_shadow", "sm_t1_shield", "sm_t2_chain", "sm_t3_domain");
        g.mc.pressKey(GLFW.GLFW_KEY_Z);
        assertTrue(g.lastChat().contains("Skill unlocked"));

        assertEquals(0, useWithZ(g, "sb_t3_shadow"));
        assertEquals("§cNo target in range!", g.lastChat());
        bindToZ(g, "sb_t1_quickstep");
        g.mc.pressKey(GLFW.GLFW_KEY_Z);
        int mana = g.data().currentMana;
        g.mc.pressKey(GLFW.GLFW_KEY_Z);
        assertEquals("§cQuickstep is on cooldown!", g.lastChat());
        bindToZ(g, "sm_t3_domain");
        g.mc.pressKey(GLFW.GLFW_KEY_Z);
        bindToZ(g, "sb_t2_bladestorm");
        g.mc.pressKey(GLFW.GLFW_KEY_Z);
        assertEquals("§9§lNot enough mana! §7(" + (mana - 40) + "/15)", g.lastChat());
        mana -= 40;
        assertEquals(mana, g.data().currentMana);

        int lines = g.chat().size();
        NetworkHandler.sendToServer(new PacketUseSkill("ib_t2_taunt"));
        assertEquals(lines, g.chat().size());
        assertEquals(mana, g.data().currentMana);
    }

    @Test
    void defencePassivesReduceOrAbsorbHits() {
        Game g = new Game(28);
        unlock(g, "ib_t1_reduction");
        g.spawn("thesystem:beast_crawler", 1, 0, 0);
        g.tick(1); // its MeleeAttackGoal strikes at once, then every 20 ticks
        assertEquals(8 - 7 * 0.95f, g.player.m_21223_(), 1e-5);

        unlock(g, "sm_t1_shield");
        int mana = g.data().currentMana;
        g.tick(20);
        assertEquals(8 - 7 * 0.95f, g.player.m_21223_(), 1e-5);
        assertEquals(mana - 5, g.data().currentMana);
        assertEquals("§b§lMana Shield! §7Damage absorbed.", g.lastChat());
    }

    @Test
    void foresightDodgesWhenTheLevelsRandomFallsUnderOneInFive() {
        for (long seed : new long[] { 6, 3 }) {
            Game g = new Game(seed);
            unlock(g, "hm_t1_mark", "hm_t2_tracking", "hm_t3_foresight");
            g.spawn("thesystem:beast_crawler", 1, 0, 0);
            g.tick(1);
            boolean dodged = seed == 6;
            assertEquals(dodged ? 8 : 1, g.player.m_21223_());
            assertEquals(dodged, g.lastChat().equals("§e§lForesight! §7Attack dodged!"));
        }
    }

    @Test
    void endureSurvivesOneFatalHitAMinute() {
        Game g = new Game(29);
        unlock(g, "ib_t1_hearts", "ib_t2_endure");
        g.spawn("thesystem:igris", 1, 0, 0);
        g.tick(1); // 18 at a player of 8 health
        assertEquals(1, g.player.m_21223_());
        assertEquals("§c§lEndure! §7You survived a fatal blow!", g.lastChat());
        g.tick(20);
        assertTrue(g.player.isDeadOrDying());
        g.player = g.server.respawn(g.player);
        g.tick(20);
        assertTrue(g.player.isDeadOrDying(), "a second fatal hit within the minute");
    }

    @Test
    void rulersAuthorityPullsTheOtherMobsOnAHit() {
        Game g = new Game(30);
        unlock(g, "sb_t1_damage", "sb_t2_authority");
        Mob target = g.spawn("minecraft:zombie", 0, 0, 2);
        Mob other = g.spawn("minecraft:zombie", 4, 0, 0);
        g.player.attack(target);
        assertVec(-0.8, 0.2, 0, other.m_20184_());
        assertEquals(Vec3.ZERO, target.m_20184_());
    }

    @Test
    void loginPassivesComeBackWithEachRespawn() {
        // ib_t1_hearts raises max health to 12, and effect f_19605_ is applied. Both hold in a
        // second game loaded from the saved player and again after a respawn. The zombie 10 blocks
        // away gets f_19619_.
        Game g = new Game(31);
        unlock(g, "ib_t1_hearts", "hm_t1_mark", "hm_t2_tracking", "sv_t1_loot", "sv_t2_regen", "sv_t1_xp");
        Mob zombie = g.spawn("minecraft:zombie", 10, 0, 0);
        Game again = new Game(32, g.player.saveWithoutId(new CompoundTag()));
        assertEquals(12, again.player.m_21233_());
        assertTrue(again.player.hasEffect(MobEffects.f_19605_));

        g.player.kill();
        g.player = g.server.respawn(g.player);
        assertEquals(12, g.player.m_21233_());
        assertTrue(g.player.hasEffect(MobEffects.f_19605_));
        assertTrue(zombie.hasEffect(MobEffects.f_19619_));

        // With sv_t1_xp, 20 XP granted counts as 23, which is 1.15 times.
        g.run("/thesystem xp 20");
        assertEquals(23, g.data().currentXP);
    }

    @Test
    void attackPassivesRaiseTheDamageThePlayerDeals() {
        Game g = new Game(33);
        unlock(g, "sb_t1_damage", "hm_t1_mark");
        Mob ahead = g.spawn("minecraft:zombie", 0, 0, 3);
        Mob aside = g.spawn("minecraft:zombie", 5, 0, -5);
        g.player.attack(ahead);
        g.player.attack(aside);
        assertEquals(20 - 1.5f * 1.1f * 1.15f, ahead.m_21223_(), 1e-5);
        assertEquals(20 - 1.5f * 1.1f, aside.m_21223_(), 1e-5);

        unlock(g, "ib_t1_reduction", "ib_t2_taunt", "ib_t3_berserk");
        Mob crawler = g.spawn("thesystem:beast_crawler", -1.5, 0, -1); // out of the player's sight
        g.tick(10); // its first strike, and the end of the zombie's invulnerable time
        g.player.attack(aside);
        // After the crawler's first strike, berserk multiplies the hit by 1.4: 1.5 × 1.1 × 1.4 =
        // 2.31.
        assertEquals(20 - 1.5f * 1.1f - 1.5f * 1.1f * 1.4f, aside.m_21223_(), 1e-5);

        crawler.kill();
        unlock(g, "sb_t2_authority", "sb_t3_mutilate");
        // Hits continue while health is 4 or more without any Mutilate message. The next hit, on a
        // zombie under 4 health, kills it and announces Mutilate.
        while (aside.m_21223_() >= 4) { g.tick(10); g.player.attack(aside); }
        assertFalse(g.chat().contains("§c§lMutilate!"));
        g.tick(10);
        g.player.attack(aside);
        assertTrue(aside.isDeadOrDying());
        assertEquals("§c§lMutilate!", g.lastChat());
    }

    @Test
    void hudShowsSlotsManaAndExperience() {
        Game g = new Game(34);
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(null, VanillaGuiOverlay.EXPERIENCE_BAR.type())));
        g.run("/thesystem xp 50");
        unlock(g, "sb_t1_quickstep", "sm_t1_bolt");
        bindToZ(g, "sm_t1_bolt");
        clickNode(g, "sb_t1_quickstep");
        g.mc.pressKey(GLFW.GLFW_KEY_X);
        g.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        g.mc.pressKey(GLFW.GLFW_KEY_X);
        g.tick(60);

        String hud = String.join("\n", g.mc.renderHud());
        // Slot labels are drawn 27 px apart from x 19, in the order Z X C V B N. Sixty ticks after
        // X was pressed, the X slot shows 3 or 4, and empty slots show "-".
        assertTrue(hud.matches("(?s).*428 \\| 46:[34]  73:-  100:-  127:-  154:-.*"), hud);
        assertTrue(hud.contains("435 | 7:Magi."), hud);
        assertTrue(hud.contains("445 | 19:Z  46:X  73:C  100:V  127:B  154:N"), hud);
        assertTrue(hud.contains("10:6/50"), hud);
        assertTrue(hud.contains("10:50/100 xp"), hud);
        assertTrue(hud.contains("10:Lv.1  Weakest Hunter"), hud);
        assertFalse(hud.contains("ARISE"));
        assertNull(g.mc.f_91080_);
    }
}
