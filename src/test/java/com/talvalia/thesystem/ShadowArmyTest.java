/*
 * Drives the shadow army from end to end through a test Game. A player's kills leave corpses, J
 * extracts a corpse into a pool kept per mob, and K opens the army screen, whose buttons summon,
 * dismiss, release and upgrade soldiers. The assertions read the server data (game.data()), the
 * client's copy (game.clientData()), the chat, and text dumps of the screen and HUD, in which each
 * line reads as its y and then x:text pairs. The private helpers extract, build and press stand
 * for player actions. The entities helper lists only live entities of a class, so removed corpses
 * and soldiers drop out of every count.
 */
package com.talvalia.thesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketExtractShadow;
import com.talvalia.thesystem.network.PacketUnlockSkill;
import com.talvalia.thesystem.network.PacketUseSkill;
import com.talvalia.thesystem.shadow.ShadowCorpseEntity;
import com.talvalia.thesystem.shadow.ShadowEntityRegistry;
import com.talvalia.thesystem.shadow.ShadowRank;
import com.talvalia.thesystem.shadow.ShadowSoldierEntity;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * The click constants sit a few pixels right of the drawn glyphs. The + is drawn at x 528 and
 * clicked at 530, and ROW0 152 falls inside the first row, whose text is drawn at y 149.
 */
class ShadowArmyTest {

    // Shadow army screen on the 854 x 480 window: rows start at y 142, 24 px apart.
    private static final int PLUS = 530, MINUS = 552, RELEASE = 574, UPGRADE = 600, ROW0 = 152;

    /**
     * A kill leaves a corpse only with Arise unlocked; the army alone does not cause one. The
     * corpse's death angle reads 45 after 5 ticks and is held at 90 by tick 12. The corpse fades
     * when its age reaches 200 ticks: 12 + 187 ticks leave it standing, and one more tick removes
     * it.
     */
    @Test
    void aMobKilledByAPlayerWithAriseLeavesACorpseThatRisesAndFades() {
        Game game = new Game(1);
        game.run("/thesystem level 50");
        game.killByPlayer(game.spawn("minecraft:zombie", 2, 0, 0));
        assertTrue(corpses(game).isEmpty(), "the shadow army alone leaves no corpse");

        game.run("/thesystem arise");
        game.killByPlayer(game.spawn("minecraft:zombie", 2, 0, 3));
        ShadowCorpseEntity corpse = corpses(game).get(0);
        assertEquals("(2.0, 0.0, 3.0)", corpse.m_20182_().toString());
        assertEquals("entity.minecraft.zombie", corpse.getMobId());
        assertEquals("Zombie", corpse.getMobName());

        game.tick(5);
        assertEquals(45f, corpse.getDeathAngle());
        game.tick(7);
        assertEquals(90f, corpse.getDeathAngle());

        // A corpse loaded from the saved tag keeps the mob id, the name, the angle and its 12
        // ticks of age, so the fade countdown carries over a save.
        ShadowCorpseEntity loaded = ShadowEntityRegistry.SHADOW_CORPSE.get().m_20615_(game.level);
        loaded.load(corpse.saveWithoutId(new CompoundTag()));
        assertEquals(List.of("entity.minecraft.zombie", "Zombie", 90f, 12),
                List.of(loaded.getMobId(), loaded.getMobName(), loaded.getDeathAngle(), loaded.getTicksAlive()));

        game.tick(187);
        assertFalse(corpse.isRemoved());
        game.tick(1);
        assertTrue(corpse.isRemoved());

        // Arise is still unlocked here. The missing corpses therefore come from the victim being a
        // player, and from the zombie dying to a source that names another zombie rather than a
        // player.
        ServerPlayer other = game.server.login("Other", null);
        game.killByPlayer(other);
        LivingEntity zombie = game.spawn("minecraft:zombie", 0, 0, 4);
        zombie.m_6469_(game.level.m_269111_().m_269333_(game.spawn("minecraft:zombie", 0, 0, 5)), 100);
        assertTrue(other.isDeadOrDying() && zombie.isRemoved());
        assertTrue(corpses(game).isEmpty(), "no corpse for a player, nor for a mob no player killed");
    }

    /**
     * The prompt appears while the player looks at the corpse. "Fading in 9.0s" is the 200-tick
     * life less the 20 ticks waited, which leaves 180 ticks at 20 per second.
     */
    @Test
    void jExtractsTheCorpseLookedAtIntoTheArmy() {
        Game game = new Game(1);
        game.run("/thesystem level 50");
        game.run("/thesystem arise");
        game.killByPlayer(game.spawn("minecraft:zombie", 2, 0, 0));
        game.player.lookAt(new Vec3(2, 0, 0));
        game.tick(20);
        assertTrue(game.mc.renderHud().containsAll(List.of("260 | 400:[ ARISE ]", "280 | 385:Fading in 9.0s")));

        press(game, GLFW.GLFW_KEY_J);
        assertEquals("[THE SYSTEM] Shadow extracted: Zombie", last(game));
        assertTrue(corpses(game).isEmpty());
        assertEquals(1, game.clientData().shadowArmy.get("entity.minecraft.zombie").normalCount);
        assertTrue(game.mc.renderHud().stream().noneMatch(l -> l.contains("ARISE")));

        // A second zombie adds to the same pool entry, keyed by the mob id, instead of making a
        // new entry.
        extractZombie(game);
        assertEquals(1, game.clientData().shadowArmy.size());
        assertEquals(2, game.clientData().shadowArmy.get("entity.minecraft.zombie").normalCount);

        // A corpse 5.5 blocks off is still in the client's reach, not in the server's.
        game.killByPlayer(game.spawn("minecraft:zombie", 5.5, 0, 0));
        game.player.lookAt(new Vec3(5.5, 0, 0));
        // The client still sends the extract packet. The corpse that remains therefore shows that
        // the server's own range check refused it.
        int sent = NetworkHandler.CHANNEL.sentMessages().size();
        press(game, GLFW.GLFW_KEY_J);
        assertEquals(PacketExtractShadow.class, NetworkHandler.CHANNEL.sentMessages().get(sent));
        assertEquals(1, corpses(game).size());
        // A packet naming an entity that is no corpse, as only a spoofing client would send.
        NetworkHandler.sendToServer(new PacketExtractShadow(game.spawn("minecraft:zombie", 1, 0, 0).m_19879_()));
        // The count stays at 2, because a packet whose id names a live zombie adds nothing.
        assertEquals(2, game.data().shadowArmy.get("entity.minecraft.zombie").normalCount);

        game.player.m_6021_(3.5, 0, 0); // within 5 blocks of the corpse left standing
        // Reset takes away Arise and the army. With the corpse now inside the server's reach, only
        // the unlock check is left to refuse this extraction.
        game.run("/thesystem reset");
        press(game, GLFW.GLFW_KEY_J);
        assertEquals("[THE SYSTEM] You have not unlocked the Arise ability.", last(game));
        assertEquals(1, corpses(game).size());
        assertTrue(game.data().shadowArmy.isEmpty());
    }

    /**
     * Below level 50 the screen shows only the unlock hint. Each row covers one mob and rank, and
     * rows are 24 px apart (149, then 173). The columns are the name, the rank, the pool count,
     * the summoned count and the summon cost, followed by the +, - and X buttons.
     */
    @Test
    void kOpensTheArmyWithARowPerMobAndRankThatTheWheelScrolls() {
        Game game = new Game(1);
        press(game, GLFW.GLFW_KEY_K);
        assertTrue(game.screen().contains("150 | 352:Reach level 50 to unlock."));
        press(game, GLFW.GLFW_KEY_ESCAPE);

        game.run("/thesystem level 50");
        game.run("/thesystem arise");
        extractZombie(game);
        extract(game, "thesystem:beast_crawler");
        press(game, GLFW.GLFW_KEY_K);
        String screen = game.screen();
        assertTrue(screen.contains("114 | 349:Summoned: 0/5  Mana: 10/50"), screen);
        assertTrue(screen.contains("149 | 239:Zombie  342:Normal  407:1  447:0  482:10  528:+  550:-  572:X"), screen);
        assertTrue(screen.contains("173 | 239:Beast Crawler  342:Normal  407:1  447:0  482:10  528:+  550:-  572:X"), screen);

        // One wheel step scrolls by a whole row, so Beast Crawler moves to y 149 and ROW0 clicks
        // now reach it. A click at y 130 lands on the header over the hidden Zombie row and must
        // release nothing.
        game.mc.scroll(-1);
        assertTrue(game.screen().contains("149 | 239:Beast Crawler  342:Normal"));
        game.mc.click(RELEASE, 130); // the header, over the Zombie row scrolled out of sight
        assertEquals(2, game.clientData().shadowArmy.size());
        game.mc.click(PLUS, ROW0);
        assertEquals(List.of("entity.thesystem.beast_crawler"), soldiers(game).stream().map(ShadowSoldierEntity::getMobId).toList());
    }

    /**
     * One summon costs the row's 10 mana, which takes the display from 10/50 to 0/50. A summon
     * needs more shadows in the pool than are already out, so with 1 zombie pooled and 1 summoned
     * the second + is refused.
     */
    @Test
    void theArmyScreenSummonsAndDismissesWithinPoolCapAndMana() {
        Game game = new Game(1);
        game.run("/thesystem level 50");
        game.run("/thesystem arise");
        extractZombie(game);
        press(game, GLFW.GLFW_KEY_K);

        game.mc.click(PLUS, ROW0);
        ShadowSoldierEntity soldier = soldiers(game).get(0);
        double dist = soldier.m_20270_(game.player);
        assertTrue(dist >= 2 && dist <= 4, "spawned " + dist + " blocks off");
        assertEquals("Shadow Zombie", ChatFormatting.stripFormatting(soldier.m_7755_().getString()));
        assertEquals(35.0, soldier.m_21051_(Attributes.f_22276_).m_22115_());
        assertEquals(35.0f, soldier.m_21223_());
        assertEquals(7.0, soldier.m_21051_(Attributes.f_22281_).m_22115_(), 1e-9);
        assertEquals(List.of(game.player.m_20148_().toString(), "entity.minecraft.zombie", ShadowRank.NORMAL),
                List.of(soldier.getOwnerUUID(), soldier.getMobId(), soldier.getShadowRank()));
        assertTrue(game.screen().contains("114 | 352:Summoned: 1/5  Mana: 0/50"));
        game.mc.click(PLUS, ROW0);
        assertEquals("[THE SYSTEM] No available Normal shadows of this type.", last(game));

        game.mc.click(MINUS, ROW0);
        assertTrue(soldier.isRemoved() && soldiers(game).isEmpty());
        game.mc.click(MINUS, ROW0);
        assertEquals("[THE SYSTEM] No summoned shadow of that type to dismiss.", last(game));

        // Six zombies are pooled and mana is 0, so a single + is refused. The button at (260, 103)
        // summons up to the cap of 5, after which + reports full capacity. The button at (540,
        // 103) dismisses them all, leaving 6 in the pool and 0 out.
        press(game, GLFW.GLFW_KEY_ESCAPE);
        for (int i = 0; i < 5; i++) extractZombie(game);
        press(game, GLFW.GLFW_KEY_K);
        game.mc.click(PLUS, ROW0);
        assertEquals("[THE SYSTEM] Not enough mana! Need 10, have 0", last(game));
        game.mc.click(260, 103);
        assertEquals("[THE SYSTEM] Shadow army summoned!", last(game));
        assertEquals(5, soldiers(game).size());
        game.mc.click(PLUS, ROW0);
        assertEquals("[THE SYSTEM] Shadow army is at maximum capacity.", last(game));
        game.mc.click(540, 103);
        assertEquals("[THE SYSTEM] Shadow army dismissed.", last(game));
        assertTrue(soldiers(game).isEmpty());
        assertTrue(game.screen().contains("149 | 239:Zombie  342:Normal  407:6  447:0"));
    }

    /**
     * An Elite takes 10 Normals. With 9, the ▲ button is hidden and a click on its spot changes
     * nothing. At 10 the row shows ▲10, and upgrading leaves a single Elite row whose summon costs
     * 20. Elite stats are the Normal's times 1.2: health goes from 35 to 42 and attack from 7 to
     * 8.4.
     */
    @Test
    void ranksUpgradeOnlyWithEnoughShadowsAndMultiplyTheSoldier() {
        Game game = new Game(1);
        game.run("/thesystem level 50");
        game.run("/thesystem arise");
        for (int i = 0; i < 9; i++) extractZombie(game);
        press(game, GLFW.GLFW_KEY_K);
        assertFalse(game.screen().contains("▲"));
        game.mc.click(UPGRADE, ROW0);
        assertEquals(9, game.data().shadowArmy.get("entity.minecraft.zombie").normalCount);

        press(game, GLFW.GLFW_KEY_ESCAPE);
        extractZombie(game);
        press(game, GLFW.GLFW_KEY_K);
        assertTrue(game.screen().contains("149 | 239:Zombie  342:Normal  407:10  447:0  482:10  528:+  550:-  572:X  593:▲10"));
        game.mc.click(UPGRADE, ROW0);
        assertEquals("[THE SYSTEM] Zombie upgraded to Elite", last(game));
        assertTrue(game.screen().contains("149 | 239:Zombie  342:Elite  407:1  447:0  482:20"));

        // The wait refills mana for the Elite's summon, which costs 20.
        game.tick(600);
        game.mc.click(PLUS, ROW0);
        ShadowSoldierEntity elite = soldiers(game).get(0);
        assertEquals("Elite Shadow Zombie", ChatFormatting.stripFormatting(elite.m_7755_().getString()));
        assertEquals(42.0, elite.m_21051_(Attributes.f_22276_).m_22115_(), 1e-9);
        assertEquals(8.4, elite.m_21051_(Attributes.f_22281_).m_22115_(), 1e-9);
        assertTrue(game.screen().contains("114 | 352:Summoned: 1/5  Mana: 0/50"));

        // Reloading from the saved tag keeps the owner, the mob id, the name and the rank.
        ShadowSoldierEntity loaded = ShadowEntityRegistry.SHADOW_SOLDIER.get().m_20615_(game.level);
        loaded.load(elite.saveWithoutId(new CompoundTag()));
        assertEquals(List.of(game.player.m_20148_().toString(), "entity.minecraft.zombie", "Zombie", ShadowRank.ELITE),
                List.of(loaded.getOwnerUUID(), loaded.getMobId(), loaded.getMobName(), loaded.getShadowRank()));

        // The Elite is dismissed and then released, so a Marshal built from scratch ends up as the
        // screen's only row.
        game.mc.click(MINUS, ROW0);
        game.mc.click(RELEASE, ROW0);
        press(game, GLFW.GLFW_KEY_ESCAPE);
        build(game, ShadowRank.MARSHAL);
        assertEquals("[THE SYSTEM] Zombie upgraded to Marshal", last(game));
        press(game, GLFW.GLFW_KEY_K);
        assertTrue(game.screen().endsWith("\n149 | 239:Zombie  342:Marshal  407:1  447:0  482:80  528:+  550:-  572:X"));
    }

    /**
     * Releasing a row removes every summoned soldier of that mob and rank, here both zombies, but
     * takes only one shadow from its pool, from 2 to 1. Releasing the last one removes the mob's
     * entry from the army map.
     */
    @Test
    void releasingARankRemovesItsSoldiersAndOneFromItsPool() {
        Game game = new Game(1);
        game.run("/thesystem level 50");
        game.run("/thesystem arise");
        extractZombie(game);
        extractZombie(game);
        extract(game, "thesystem:beast_crawler");
        press(game, GLFW.GLFW_KEY_K);
        game.mc.click(260, 103);
        assertEquals(3, soldiers(game).size());

        game.mc.click(RELEASE, ROW0);
        assertEquals("[THE SYSTEM] Shadow released.", last(game));
        assertEquals(List.of("entity.thesystem.beast_crawler"), soldiers(game).stream().map(ShadowSoldierEntity::getMobId).toList());
        assertTrue(game.screen().contains("149 | 239:Zombie  342:Normal  407:1  447:0"));

        game.mc.click(RELEASE, ROW0);
        assertEquals(List.of("entity.thesystem.beast_crawler"), List.copyOf(game.clientData().shadowArmy.keySet()));
    }

    /**
     * In formation, a soldier standing 4 blocks from its owner gets no move target. Once the owner
     * comes within 1 block, the soldier heads for its slot 5 blocks along +x from the owner.
     */
    @Test
    void soldiersHoldFormationDefendTheOwnerAndFreeTheirSlotWhenTheyDie() {
        Game game = new Game(1);
        game.run("/thesystem level 50");
        game.run("/thesystem arise");
        extractZombie(game);
        extractZombie(game);
        press(game, GLFW.GLFW_KEY_K);
        game.mc.click(PLUS, ROW0);
        ShadowSoldierEntity first = soldiers(game).get(0);

        game.player.m_6021_(first.m_20185_() + 4, 0, first.m_20189_());
        game.tick(1);
        assertNull(first.m_21573_().getMoveTarget(), "4 blocks off it stays");
        game.player.m_6021_(first.m_20185_() + 1, 0, first.m_20189_());
        game.tick(1);
        assertEquals(0, game.player.m_20182_().m_82520_(5, 0, 0).m_82554_(first.m_21573_().getMoveTarget()), 1e-9);

        game.mc.click(260, 103);
        ShadowSoldierEntity second = soldiers(game).get(1);
        // Hits from the owner and from a fellow shadow both leave the soldier at its full 35
        // health.
        game.player.attack(first);
        first.m_6469_(game.level.m_269111_().m_269333_(second), 5);
        assertEquals(35.0f, first.m_21223_(), "neither the owner nor another shadow hurts it");
        // The owner is moved 10 blocks past the soldiers' midpoint in x. The first soldier's slot
        // is then owner +5 x, and the second's is owner -5 x.
        Vec3 owner = first.m_20182_().m_82549_(second.m_20182_()).m_82490_(0.5).m_82520_(10, 0, 0);
        game.player.m_6021_(owner.f_82479_, 0, owner.f_82481_);
        game.tick(20);
        assertEquals(0, owner.m_82520_(5, 0, 0).m_82554_(first.m_21573_().getMoveTarget()), 1e-9);
        assertEquals(0, owner.m_82520_(-5, 0, 0).m_82554_(second.m_21573_().getMoveTarget()), 1e-9);

        // A crawler 7 blocks from the soldier goes after the owner within 2 ticks, and the soldier
        // takes that threat as its target.
        Vec3 at = first.m_20182_();
        Mob threat = game.spawn("thesystem:beast_crawler", at.f_82479_, 0, at.f_82481_ + 7);
        game.tick(2);
        assertEquals(game.player, threat.m_5448_());
        assertEquals(threat, first.m_5448_(), "a mob after the owner comes first");
        game.killByPlayer(threat);
        // XP is read after the player's own kill, so any later change could come only from the
        // soldiers' kill.
        long xp = game.data().currentXP;
        Mob near = game.spawn("minecraft:zombie", first.m_20185_() + 4, 0, first.m_20189_() + 4);
        for (int i = 0; i < 200 && near.isAlive(); i++) game.tick(1);
        assertTrue(near.isDeadOrDying(), "the soldiers kill a monster nearby");
        assertEquals(xp, game.data().currentXP, "a soldier's kill gives the owner no XP");

        // A soldier that dies leaves no corpse and counts as no longer summoned: 2 remain in the
        // pool and 1 is still out.
        int corpses = corpses(game).size();
        first.m_6469_(game.level.m_269111_().m_269333_(near), 100);
        assertTrue(first.isRemoved());
        assertEquals(corpses, corpses(game).size());
        assertTrue(game.screen().contains("149 | 239:Zombie  342:Normal  407:2  447:1"));

        // Taunt reports 0 mobs because it does not count the caster's own soldiers. Health is
        // still 8 after 20 ticks, so the soldiers have not turned on their owner.
        NetworkHandler.sendToServer(new PacketUnlockSkill("ib_t1_reduction"));
        NetworkHandler.sendToServer(new PacketUnlockSkill("ib_t2_taunt"));
        game.tick(600);
        NetworkHandler.sendToServer(new PacketUseSkill("ib_t2_taunt"));
        assertEquals("Taunt! 0 mobs targeted you.", last(game));
        game.tick(20);
        assertEquals(8, game.player.m_21223_(), "a Taunt leaves the caster's own shadows alone");

        game.player.kill(); // the owner comes back at the world's spawn, 10 blocks from where it fell
        // After the respawn, the second soldier is now the only one out. It heads for owner +5 x,
        // the slot the first soldier held, instead of its old -5 x.
        game.player = game.server.respawn(game.player);
        game.tick(21);
        assertEquals(0, game.player.m_20182_().m_82520_(5, 0, 0).m_82554_(second.m_21573_().getMoveTarget()), 1e-9);
    }

    private static void extractZombie(Game game) { extract(game, "minecraft:zombie"); }

    /**
     * Kills a mob 2 blocks along +x from the player and extracts it at once. The J press counts
     * only if Arise is already unlocked.
     */
    private static void extract(Game game, String type) {
        Vec3 at = game.player.m_20182_().m_82520_(2, 0, 0);
        game.killByPlayer(game.spawn(type, at.f_82479_, at.f_82480_, at.f_82481_));
        game.player.lookAt(at);
        press(game, GLFW.GLFW_KEY_J);
    }

    // One shadow of the rank, upgraded from as many of the rank below as it takes.
    private static void build(Game game, ShadowRank rank) {
        // The recursion uses 10 of the rank below for an Elite, 5 for a Knight and 2 for every
        // higher rank. A Knight therefore takes 5 × 10 = 50 zombie extractions, and each rank
        // above Knight doubles that. Each upgrade click at ROW0 assumes that the rank to upgrade
        // is in the first row.
        if (rank == ShadowRank.NORMAL) { extractZombie(game); return; }
        // Subtracting 1 from the ordinal relies on ShadowRank declaring its ranks from lowest to
        // highest.
        ShadowRank below = ShadowRank.values()[rank.ordinal() - 1];
        for (int i = 0; i < switch (rank) { case ELITE -> 10; case KNIGHT -> 5; default -> 2; }; i++) build(game, below);
        press(game, GLFW.GLFW_KEY_K);
        game.mc.click(UPGRADE, ROW0);
        press(game, GLFW.GLFW_KEY_ESCAPE);
    }

    private static String last(Game game) { return ChatFormatting.stripFormatting(game.lastChat()); }

    private static void press(Game game, int key) { game.mc.pressKey(key); }

    private static List<ShadowCorpseEntity> corpses(Game game) { return entities(game, ShadowCorpseEntity.class); }

    private static List<ShadowSoldierEntity> soldiers(Game game) { return entities(game, ShadowSoldierEntity.class); }

    /**
     * Removed entities are filtered out, so dismissed, released, dead or faded ones stop counting.
     */
    private static <T extends Entity> List<T> entities(Game game, Class<T> type) {
        return game.level.getAllEntities().stream().filter(e -> type.isInstance(e) && !e.isRemoved()).map(type::cast).toList();
    }
}
