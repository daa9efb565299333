/*
 * Drives the dungeon mobs, bosses, weapons and renderers through a Game (a server with one
 * logged-in player and the local client) and checks the results by number. Each test builds its
 * own Game from a seed, so anything decided by the level's random is fixed by the seed chosen: a
 * blink, a raised guard, a crit or a drop. Tests act through commands, ticks, player blows and
 * direct damage from hit, then read health, base attributes, velocities, chat lines and the
 * entities in the level. The helpers at the end find single entities, tick up to a bound, read a
 * boss's private bar by reflection, and record what a renderer writes into buffers.
 */
package com.talvalia.thesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.talvalia.thesystem.client.BlueOverlayVertexConsumer;
import com.talvalia.thesystem.client.ShadowCorpseRenderer;
import com.talvalia.thesystem.client.ShadowSoldierRenderer;
import com.talvalia.thesystem.client.SystemMobRenderers;
import com.talvalia.thesystem.items.ShadowBow;
import com.talvalia.thesystem.items.WeaponRegistry;
import com.talvalia.thesystem.mobs.AssassinShadeEntity;
import com.talvalia.thesystem.mobs.BeastCrawlerEntity;
import com.talvalia.thesystem.mobs.CursedMageEntity;
import com.talvalia.thesystem.mobs.DungeonSoldierEntity;
import com.talvalia.thesystem.mobs.IgrisEntity;
import com.talvalia.thesystem.mobs.MobRegistry;
import com.talvalia.thesystem.mobs.ShadowKnightEntity;
import com.talvalia.thesystem.mobs.VoidMonarchEntity;
import com.talvalia.thesystem.shadow.ShadowCorpseEntity;
import com.talvalia.thesystem.shadow.ShadowRank;
import com.talvalia.thesystem.shadow.ShadowSoldierEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

class DungeonTest {
    /**
     * Order matters: the summon test pairs each id with the row of expected values at the same
     * index, so a new mob here needs a new row there.
     */
    private static final String[] MOBS = {"dungeon_soldier", "assassin_shade", "cursed_mage", "beast_crawler", "shadow_knight", "igris", "void_monarch"};

    @Test
    void summonMakesEachMobWithItsAttributesAndItsEggIsInTheTab() {
        Game game = new Game(1);
        // These are the five attributes whose base values are checked, and each row of values
        // lists them in this order.
        Attribute[] attributes = {Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22284_, Attributes.f_22277_};
        // There is one row per MOBS entry, in the same order. The second column is the base that
        // later tests watch change, for example the shade's 0.38 that it returns to after its
        // rush.
        double[][] values = {{60, 0.22, 8, 8, 24}, {30, 0.38, 12, 2, 32}, {25, 0.28, 6, 2, 40}, {20, 0.42, 7, 1, 28},
                {200, 0.32, 14, 12, 48}, {350, 0.30, 18, 16, 48}, {600, 0.28, 20, 20, 64}};
        for (int i = 0; i < MOBS.length; i++) {
            game.run("/summon thesystem:" + MOBS[i] + " 5 0 0");
            // The summon reply ends in "(id N)". The regex keeps only N, which is then used to
            // look up the new entity in the level. A reply of any other shape would leave the
            // whole line unchanged, and parseInt would throw.
            LivingEntity mob = (LivingEntity) game.level.m_6815_(Integer.parseInt(game.lastChat().replaceAll(".*\\(id (\\d+)\\)$", "$1")));
            // The registry name is checked first, so a summon that made the wrong type fails here
            // rather than on an attribute value.
            assertEquals("thesystem:" + MOBS[i], ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_()).toString());
            for (int a = 0; a < attributes.length; a++)
                assertEquals(values[i][a], mob.m_21051_(attributes[a]).m_22115_(), 1e-9, MOBS[i] + " attribute " + a);
        }
        // This collects the registry id of every item shown in this creative tab. Each mob must
        // have one named by its id plus "_spawn_egg".
        List<String> eggs = CreativeModeTabs.getTab(CreativeModeTabs.f_256731_).getDisplayItems().stream()
                .map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).toList();
        for (String id : MOBS) assertTrue(eggs.contains("thesystem:" + id + "_spawn_egg"), id);
    }

    @Test
    void spawnRulesNeedDarknessAndDepthOrANightSky() {
        Game game = new Game(1);
        // Soldiers and crawlers spawn in full darkness below y 60: y 59 passes and y 60 fails. A
        // brightness of 1 blocks them even deep down with the sky fully darkened.
        for (EntityType<?> deep : List.of(MobRegistry.DUNGEON_SOLDIER.get(), MobRegistry.BEAST_CRAWLER.get())) {
            assertTrue(spawns(game, deep, 0, 0, 59));
            assertFalse(spawns(game, deep, 0, 0, 60));
            assertFalse(spawns(game, deep, 1, 15, 10));
        }
        // Shades and mages need brightness 0 and a sky darkening of at least 5 (4 fails), at any
        // height such as y 100. A brightness of 1 blocks them.
        for (EntityType<?> night : List.of(MobRegistry.ASSASSIN_SHADE.get(), MobRegistry.CURSED_MAGE.get())) {
            assertTrue(spawns(game, night, 0, 5, 100));
            assertFalse(spawns(game, night, 0, 4, 10));
            assertFalse(spawns(game, night, 1, 11, 10));
        }
    }

    @Test
    void shadeAndCrawlerCloseInOnTheNearestPlayer() {
        Game game = new Game(1);
        AssassinShadeEntity shade = game.spawn("thesystem:assassin_shade", 10, 0, 0);
        // A single tick is enough for the shade to take the player as its target and to set its
        // m_20145_ flag.
        game.tick(1);
        assertSame(game.player, shade.m_5448_());
        assertTrue(shade.m_20145_());
        // The flag clears only once the shade is within 6 blocks of the player. At that point its
        // second-column base is raised from 0.38 to 0.55.
        tickUntil(game, () -> !shade.m_20145_());
        assertTrue(shade.m_20270_(game.player) <= 6);
        assertEquals(0.55, base(shade, Attributes.f_22279_), 1e-9);
        // When that base falls back to 0.38, the blow has landed.
        tickUntil(game, () -> base(shade, Attributes.f_22279_) == 0.38);
        assertTrue(game.player.isDeadOrDying()); // 12 at a player of 8 health
        // With the player dead, the shade drops its target.
        assertNull(shade.m_5448_());

        Game chased = new Game(1);
        BeastCrawlerEntity crawler = chased.spawn("thesystem:beast_crawler", 9, 0, 0);
        chased.tick(1);
        assertVec(0, 0, 0, crawler.m_20184_()); // beyond 8 blocks it walks
        chased.tick(1);
        // On the second tick the crawler leaps straight at the player at the origin, with -1.2
        // along x and 0.5 upward.
        assertVec(-1.2, 0.5, 0, crawler.m_20184_());
        // Each pass moves the player to 6 blocks west of the crawler. Tick 0 still shows the first
        // leap's velocity; after the loop's 60 ticks, an identical second leap follows.
        for (int i = 0; i <= 59; i++) { // the player keeps 6 blocks off; the next leap waits 60 ticks
            assertTrue(i == 0 || crawler.m_20184_().length() < 1.2, "tick " + i);
            chased.player.m_6021_(crawler.m_20185_() - 6, 0, 0);
            chased.tick(1);
        }
        assertVec(-1.2, 0.5, 0, crawler.m_20184_());
    }

    @Test
    void cursedMageShootsFireballsAndMayBlinkAwayWhenHurt() {
        Game game = new Game(1);
        CursedMageEntity mage = game.spawn("thesystem:cursed_mage", 6, 0, 0);
        // There is no fireball during the first 19 ticks. The 20th tick launches exactly one,
        // owned by the mage.
        game.tick(19);
        assertEquals(0, count(game, SmallFireball.class));
        game.tick(1);
        SmallFireball fireball = only(game, SmallFireball.class);
        assertSame(mage, fireball.getOwner());
        tickUntil(game, fireball::isRemoved);
        // The fireball takes 5 of the player's 8 health.
        assertEquals(8 - 5, game.player.m_21223_(), 1e-6);
        // The player's bare-handed 1.5 lands in full, and under seed 1 the mage then stands
        // somewhere other than (6, 0, 0).
        game.player.attack(mage);
        assertEquals(25 - 1.5f, mage.m_21223_(), 1e-6);
        assertTrue(mage.m_20185_() != 6 || mage.m_20189_() != 0);

        // Seed 3 gives the other outcome: after being struck, the mage stays at x 2.
        Game stays = new Game(3);
        CursedMageEntity other = stays.spawn("thesystem:cursed_mage", 2, 0, 0);
        stays.player.attack(other);
        assertVec(2, 0, 0, other.m_20182_());
    }

    @Test
    void knightsBlockPlayerBlowsAndStrikeBackAtANearAttacker() {
        Game game = new Game(KNIGHT_BLOCKS_AT_ONCE);
        ShadowKnightEntity knight = game.spawn("thesystem:shadow_knight", 2, 0, 0);
        game.tick(2); // it targets the player on the first tick and raises its guard on the second, before reaching it
        assertTrue(knight.m_21254_());
        game.player.attack(knight);
        // The raised guard cuts the fist's 1.5 to 20 percent, so the knight takes 0.3 and still
        // counters.
        assertEquals(200 - 1.5f * 0.2f, knight.m_21223_(), 1e-4);
        assertTrue(game.player.isDeadOrDying()); // 18 back at a player of 8 health

        Game far = new Game(IGRIS_BLOCKS_AT_ONCE);
        IgrisEntity igris = far.spawn("thesystem:igris", 5, 0, 0);
        far.tick(2);
        assertTrue(igris.m_21254_());
        far.player.attack(igris);
        // Igris's guard lets only 10 percent through, so it takes 0.15.
        assertEquals(350 - 1.5f * 0.1f, igris.m_21223_(), 1e-4);
        assertEquals(8, far.player.m_21223_(), 1e-6, "4.4 blocks off, no counter");
        far.tick(2);
        far.player.attack(igris); // within the first blow's invulnerable time it takes nothing, yet strikes back
        assertTrue(far.player.isDeadOrDying());
        far.tick(10);
        Zombie zombie = far.spawn("minecraft:zombie", 6, 0, 0);
        // A zombie's blow of 10 passes the guard in full, leaving 350 - 0.15 - 10, and the guard
        // stays up afterwards.
        hit(igris, zombie, 10);
        assertEquals(350 - 0.15f - 10, igris.m_21223_(), 1e-4);
        assertTrue(igris.m_21254_());
    }

    /**
     * These are seeds under which the tests assert that the knight and Igris already hold their
     * guard after two ticks.
     */
    private static final long KNIGHT_BLOCKS_AT_ONCE = 15, IGRIS_BLOCKS_AT_ONCE = 53;

    @Test
    void igrisRagesBelowHalfHealthAndItsBarFollowsIt() {
        Game game = new Game(1);
        IgrisEntity igris = game.spawn("thesystem:igris", 5, 0, 0);
        ServerBossEvent bar = bossBar(igris);
        // The bar lists the player as soon as Igris is spawned near them.
        assertEquals(List.of(game.player), List.copyOf(bar.getPlayers()));
        Zombie zombie = game.spawn("minecraft:zombie", 6, 0, 0);
        // 175 is exactly half of Igris's 350 health. Progress reads 0.5 but the phase stays 1, so
        // the rage needs health strictly below half, which one more point reaches.
        hit(igris, zombie, 175);
        game.tick(10); // past its invulnerable time
        assertEquals(0.5f, bar.getProgress(), 1e-6);
        assertEquals(1, igris.getPhase());
        hit(igris, zombie, 1);
        game.tick(1);
        assertEquals(2, igris.getPhase());
        // The rage raises the second-column base from 0.30 to 0.38 and the third from 18 to 24,
        // and it announces itself in chat.
        assertEquals(0.38, base(igris, Attributes.f_22279_), 1e-9);
        assertEquals(24, base(igris, Attributes.f_22281_), 1e-9);
        assertEquals("[IGRIS] You dare challenge me? I will show you true power!", plain(game.lastChat()));
        igris.kill();
        // Killing Igris empties the bar's player list.
        assertTrue(bar.getPlayers().isEmpty());
    }

    @Test
    void voidMonarchGrowsThroughThreePhases() {
        Game game = new Game(1);
        VoidMonarchEntity monarch = game.spawn("thesystem:void_monarch", 20, 0, 0);
        ServerBossEvent bar = bossBar(monarch);
        game.tick(30); // no fireball in phase 1
        assertEquals(0, count(game, LargeFireball.class));
        // 210 of 600 leaves 390, a progress of 0.65, which is enough for phase 2 one tick later.
        hit(monarch, game.player, 210);
        game.tick(1);
        assertEquals(2, monarch.getPhase());
        assertEquals("[VOID MONARCH] You are nothing. The void consumes all.", plain(game.lastChat()));
        game.player.m_6021_(monarch.m_20185_() - 20, 0, 0); // out of its void pulse's reach
        // Together with the tick after the hit, 30 ticks pass before exactly one large fireball is
        // found. Its hit takes 6, leaving the player at 2.
        game.tick(29);
        LargeFireball fireball = only(game, LargeFireball.class);
        assertSame(monarch, fireball.getOwner());
        tickUntil(game, fireball::isRemoved);
        assertEquals(8 - 6, game.player.m_21223_(), 1e-6);
        assertEquals(0, count(game, DungeonSoldierEntity.class));
        // Another 200 leaves 190, a progress of about 0.317. Phase 3 raises the third-column base
        // from 20 to 28 and spawns exactly three dungeon soldiers, none of which existed before.
        hit(monarch, game.player, 200);
        game.tick(1);
        assertEquals(3, monarch.getPhase());
        assertEquals("[VOID MONARCH] RISE, MY SHADOWS. DESTROY THEM ALL.", plain(game.lastChat()));
        assertEquals(28, base(monarch, Attributes.f_22281_), 1e-9);
        assertEquals(3, count(game, DungeonSoldierEntity.class));
        assertEquals(190 / 600f, bar.getProgress(), 1e-6);
        assertEquals(List.of(game.player), List.copyOf(bar.getPlayers()));
    }

    @Test
    void bossesDropTheirWeaponsOnTheLevelsRandom() {
        // Under seed 120 five different weapons drop. Under seed 1 only the greatsword drops, so
        // that drop comes regardless of the random.
        assertEquals(List.of(WeaponRegistry.DEMON_KING_DAGGER.get(), WeaponRegistry.RULERS_LONGSWORD.get(), WeaponRegistry.SHADOW_BOW.get(),
                WeaponRegistry.KNIGHT_KILLER.get(), WeaponRegistry.ASHBORNS_GREATSWORD.get()), dropsOfKilledBosses(DROPS_ALL));
        assertEquals(List.of(WeaponRegistry.ASHBORNS_GREATSWORD.get()), dropsOfKilledBosses(DROPS_NONE));
    }

    /**
     * These are the seeds for the two drop cases above.
     */
    private static final long DROPS_ALL = 120, DROPS_NONE = 1;

    @Test
    void daggerCritsLongswordPullsGreatswordCleavesKnightKillerWeakens() {
        // Seed 6 lands a crit: 20 - 1.5 - 8 - 3 leaves 7.5, which is under 10, so the helper also
        // expects the "Shadow Crit!" line. Seed 1 leaves 10.5, and no such line may appear.
        assertEquals(20 - 1.5f - 8 - 3f, zombieHitByDagger(6), 1e-6); // 4 + Netherite's 4
        assertEquals(20 - 1.5f - 8, zombieHitByDagger(1), 1e-6);
        Game game = new Game(1);
        game.run("/give thesystem:rulers_longsword");
        // The zombies stand at 1, 6 and 12 blocks. Hitting the one at 1 pulls the one at 6 toward
        // the player (-1.5 along x, 0.3 up) and leaves the one at 12 still, hence "1 mobs pulled".
        Zombie target = game.spawn("minecraft:zombie", 1, 0, 0), near = game.spawn("minecraft:zombie", 6, 0, 0), far = game.spawn("minecraft:zombie", 12, 0, 0);
        game.player.attack(target);
        assertVec(-1.5, 0.3, 0, near.m_20184_());
        assertVec(0, 0, 0, far.m_20184_());
        assertEquals("Ruler's Authority! 1 mobs pulled.", plain(game.lastChat()));

        game.run("/give thesystem:ashborns_greatsword");
        game.tick(10); // past the invulnerable time of the longsword's blow
        // With near moved to x 3, one blow at far also hits target and near. Target drops to 0 and
        // near to 10, and the chat counts them as 2 additional targets.
        near.m_6034_(3, 0, 0);
        game.player.attack(far);
        assertEquals(List.of(0f, 10f, 20 - 1.5f - 16), List.of(target.m_21223_(), near.m_21223_(), far.m_21223_())); // the fist's 1.5 and 12 + 4
        assertEquals("Ashborn's Wrath! 2 additional targets hit.", plain(game.lastChat()));

        game.run("/give thesystem:knight_killer");
        game.tick(10);
        // Near falls from 10 by the fist's 1.5 plus 7, down to 1.5. It gains an effect of
        // amplifier 1 for 60 ticks, and the player gains one for 40 ticks.
        game.player.attack(near);
        assertEquals(10 - 1.5f - 7, near.m_21223_(), 1e-6);
        assertEquals(1, near.getEffect(MobEffects.f_19613_).getAmplifier());
        assertEquals(60, near.getEffect(MobEffects.f_19613_).getDuration());
        assertEquals(40, game.player.getEffect(MobEffects.f_19596_).getDuration());

        // Every weapon must pass m_5812_ on a fresh stack and must appear in this creative tab.
        List<ItemStack> combat = CreativeModeTabs.getTab(CreativeModeTabs.f_256797_).getDisplayItems();
        for (String id : List.of("demon_king_dagger", "rulers_longsword", "ashborns_greatsword", "shadow_bow", "knight_killer")) {
            Item weapon = ForgeRegistries.ITEMS.getValue(new ResourceLocation("thesystem", id));
            assertTrue(weapon.m_5812_(new ItemStack(weapon)), id);
            assertTrue(combat.stream().anyMatch(s -> s.m_41720_() == weapon), id);
        }
    }

    @Test
    void shadowBowShootsShadowArrowsThatHitHarder() {
        Game game = new Game(1);
        game.run("/give thesystem:shadow_bow");
        ItemStack bow = game.player.getMainHandItem();
        Zombie zombie = game.spawn("minecraft:zombie", 0, 0, 6);
        // The zombie is 6 blocks along z, and the player aims at a point 1 block above its
        // position.
        game.player.lookAt(zombie.m_20182_().m_82520_(0, 1, 0));
        ((ShadowBow) bow.m_41720_()).m_5551_(bow, game.level, game.player, 0); // the player lets go
        // Exactly one arrow must exist. It is tagged "shadow_arrow" in its persistent data and has
        // a base damage of 3.0.
        AbstractArrow arrow = only(game, AbstractArrow.class);
        assertTrue(arrow.getPersistentData().m_128471_("shadow_arrow"));
        assertEquals(3.0, arrow.m_36789_(), 1e-9);
        // Within two ticks the arrow hits the zombie and is removed.
        game.tick(2);
        assertTrue(arrow.isRemoved());
        assertEquals(20 - 3 * 3.0f, zombie.m_21223_(), 1e-6); // 3 blocks a tick times 3 base damage
    }

    @Test
    void weaponTooltipsShowTheStrengthBonus() {
        Game game = new Game(1);
        game.run("/give thesystem:knight_killer");
        ItemStack sword = game.player.getMainHandItem();
        // Held by the local player, the sword shows a second line with the strength bonus. With a
        // null player it shows only one line, and the bow shows one line even with a player.
        List<Component> lines = sword.getTooltipLines(game.mc.f_91074_);
        assertEquals(2, lines.size());
        assertEquals("[System] +0.5 damage (Strength 1)", plain(lines.get(1).getString()));
        assertEquals(1, sword.getTooltipLines(null).size());
        assertEquals(1, new ItemStack(WeaponRegistry.SHADOW_BOW.get()).getTooltipLines(game.mc.f_91074_).size());
    }

    @Test
    void eachTypeIsDrawnByItsRendererThroughTheBufferItIsGiven() {
        Game game = new Game(1);
        // Each id maps to its renderer class. The loop also requires the texture each renderer
        // returns to exist under assets/ on the classpath.
        Map<String, Class<?>> renderers = Map.of("shadow_corpse", ShadowCorpseRenderer.class, "shadow_soldier", ShadowSoldierRenderer.class,
                "dungeon_soldier", SystemMobRenderers.DungeonSoldierRenderer.class, "assassin_shade", SystemMobRenderers.AssassinShadeRenderer.class,
                "cursed_mage", SystemMobRenderers.CursedMageRenderer.class, "beast_crawler", SystemMobRenderers.BeastCrawlerRenderer.class,
                "shadow_knight", SystemMobRenderers.ShadowKnightRenderer.class, "igris", SystemMobRenderers.IgrisRenderer.class,
                "void_monarch", SystemMobRenderers.VoidMonarchRenderer.class);
        renderers.forEach((id, type) -> {
            Entity entity = game.spawn("thesystem:" + id, 0, 0, 0);
            EntityRenderer<? super Entity> renderer = game.mc.m_91290_().m_114382_(entity);
            assertInstanceOf(type, renderer, id);
            ResourceLocation texture = renderer.m_5478_(entity);
            assertNotNull(getClass().getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()), texture.toString());
        });
        Game fresh = new Game(1);
        // The corpse of a zombie killed after arise draws exactly 16 vertices, all through the
        // "lightning" render type, each coloured 20, 10, 180.
        Recorder orb = render(fresh, corpseOfAZombie(fresh));
        assertEquals(Map.of("lightning", 16), orb.vertices);
        orb.colours.forEach(c -> assertEquals(List.of(20, 10, 180), List.of(c[0], c[1], c[2])));

        ShadowSoldierEntity soldier = fresh.spawn("thesystem:shadow_soldier", 0, 0, 0);
        soldier.setMobId("entity.minecraft.zombie");
        Recorder figure = render(fresh, soldier);
        // As a zombie's shadow, the soldier draws 6 * 24 vertices in that type, coloured 10, 5,
        // 120.
        assertEquals(Map.of("lightning", 6 * 24), figure.vertices);
        figure.colours.forEach(c -> assertEquals(List.of(10, 5, 120), List.of(c[0], c[1], c[2])));

        soldier.setMobId("entity.thesystem.dungeon_soldier");
        // As a dungeon soldier's shadow, it requests no buffer at all, because Recorder adds a key
        // on every request.
        assertTrue(render(fresh, soldier).vertices.isEmpty());

        Recorder tinted = new Recorder();
        // Both overlays wrap a Recorder buffer and are fed white. NORMAL yields 59, 67, 179 and
        // MARSHAL yields 171, 91, 255, and each keeps the alpha it was given (255 and 128).
        new BlueOverlayVertexConsumer(tinted.m_6299_(RenderType.m_110502_()), ShadowRank.NORMAL).m_6122_(255, 255, 255, 255);
        new BlueOverlayVertexConsumer(tinted.m_6299_(RenderType.m_110502_()), ShadowRank.MARSHAL).m_6122_(255, 255, 255, 128);
        assertEquals(List.of(59, 67, 179, 255), List.of(tinted.colours.get(0)[0], tinted.colours.get(0)[1], tinted.colours.get(0)[2], tinted.colours.get(0)[3]));
        assertEquals(List.of(171, 91, 255, 128), List.of(tinted.colours.get(1)[0], tinted.colours.get(1)[1], tinted.colours.get(1)[2], tinted.colours.get(1)[3]));
    }

    /**
     * Sets the test level's brightness and sky darkening. It then asks the spawn placement rules
     * about a natural spawn at (0, y, 0), using the level's own random.
     */
    private static boolean spawns(Game game, EntityType<?> type, int brightness, int skyDarken, int y) {
        game.level.setLight(brightness, skyDarken);
        return SpawnPlacements.checkSpawnRules(type, game.level, MobSpawnType.NATURAL, new BlockPos(0, y, 0), game.level.f_46441_);
    }

    /**
     * Spawns the five at x 20 and kills each without a player. It returns the item of every item
     * entity left in the level, in the order getAllEntities yields them.
     */
    private static List<Item> dropsOfKilledBosses(long seed) {
        Game game = new Game(seed);
        List<LivingEntity> bosses = new ArrayList<>();
        for (String id : List.of("shadow_knight", "igris", "assassin_shade", "beast_crawler", "void_monarch"))
            bosses.add(game.spawn("thesystem:" + id, 20, 0, 0));
        bosses.forEach(LivingEntity::kill);
        return game.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem().m_41720_()).toList();
    }

    /**
     * Gives the dagger, strikes a zombie 1 block east once and returns the zombie's health. The
     * assertion ties the "Shadow Crit!" line to health below 10, so both seeds check it in
     * opposite directions.
     */
    private static float zombieHitByDagger(long seed) {
        Game game = new Game(seed);
        game.run("/give thesystem:demon_king_dagger");
        Zombie zombie = game.spawn("minecraft:zombie", 1, 0, 0);
        game.player.attack(zombie);
        assertEquals(zombie.m_21223_() < 10, game.chat().stream().anyMatch(l -> plain(l).equals("Shadow Crit!")));
        return zombie.m_21223_();
    }

    /**
     * Runs arise before the player's kill. The helper then fails unless exactly one corpse is left
     * in the level.
     */
    private static ShadowCorpseEntity corpseOfAZombie(Game game) {
        game.run("/thesystem arise");
        Zombie zombie = game.spawn("minecraft:zombie", 1, 0, 0);
        game.killByPlayer(zombie);
        return only(game, ShadowCorpseEntity.class);
    }

    /**
     * Reads the boss's private field "bossEvent" by reflection. A boss class without that field
     * fails the test with an AssertionError.
     */
    private static ServerBossEvent bossBar(Entity boss) {
        try {
            var field = boss.getClass().getDeclaredField("bossEvent");
            field.setAccessible(true);
            return (ServerBossEvent) field.get(boss);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Ticks one at a time until the condition holds, for at most 400 ticks, then asserts it. A
     * condition that is never met fails instead of looping forever, and a condition already true
     * ticks nothing.
     */
    private static void tickUntil(Game game, BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) game.tick(1);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Fails unless exactly one entity of the given type is in the level. The failure message names
     * the type.
     */
    private static <T> T only(Game game, Class<T> type) {
        List<Entity> found = game.level.getAllEntities().stream().filter(type::isInstance).toList();
        assertEquals(1, found.size(), type.getSimpleName());
        return type.cast(found.get(0));
    }

    private static long count(Game game, Class<?> type) {
        return game.level.getAllEntities().stream().filter(type::isInstance).count();
    }

    /**
     * Deals amount to mob with a damage source built from the attacker's level and the attacker,
     * without any swing. It is used for boss damage and for zombie blows.
     */
    private static void hit(LivingEntity mob, LivingEntity attacker, float amount) {
        mob.m_6469_(attacker.m_9236_().m_269111_().m_269333_(attacker), amount);
    }

    private static double base(LivingEntity mob, Attribute attribute) { return mob.m_21051_(attribute).m_22115_(); }

    private static String plain(String line) { return ChatFormatting.stripFormatting(line); }

    /**
     * Each component is compared within 1e-6, and the message shows the whole vector.
     */
    private static void assertVec(double x, double y, double z, Vec3 v) {
        assertEquals(x, v.f_82479_, 1e-6, v.toString());
        assertEquals(y, v.f_82480_, 1e-6, v.toString());
        assertEquals(z, v.f_82481_, 1e-6, v.toString());
    }

    /**
     * Renders the entity once through the renderer the dispatcher picks, into a new Recorder. The
     * call passes 0, 0, a new PoseStack and the packed light 0xF000F0.
     */
    private static Recorder render(Game game, Entity entity) {
        Recorder buffers = new Recorder();
        game.mc.m_91290_().m_114382_(entity).m_7392_(entity, 0, 0, new PoseStack(), buffers, 0xF000F0);
        return buffers;
    }

    /** Counts the vertices ended in each render type's buffer and keeps their colours. */
    private static final class Recorder implements MultiBufferSource {
        /**
         * Holds the count of ended vertices per render type name, in the order of first request. A
         * type that was requested but ended no vertex stays at 0.
         */
        final Map<String, Integer> vertices = new LinkedHashMap<>();
        /**
         * Colours from every buffer share one list in call order, so tests read them by position.
         */
        final List<int[]> colours = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            vertices.putIfAbsent(type.name(), 0);
            return new VertexConsumer() {
                public VertexConsumer m_5483_(double x, double y, double z) { return this; }
                public VertexConsumer m_6122_(int r, int g, int b, int a) { colours.add(new int[] {r, g, b, a}); return this; }
                public VertexConsumer m_7421_(float u, float v) { return this; }
                public VertexConsumer m_7122_(int u, int v) { return this; }
                public VertexConsumer m_7120_(int u, int v) { return this; }
                public VertexConsumer m_5601_(float x, float y, float z) { return this; }
                // Ending a vertex is the only call that counts toward vertices.
                public void m_5752_() { vertices.merge(type.name(), 1, Integer::sum); }
                public void m_7404_(int r, int g, int b, int a) {}
                public void m_141991_() {}
            };
        }
    }
}
