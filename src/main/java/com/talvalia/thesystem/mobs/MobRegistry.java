/*
 * Registers seven monster entity types under the thesystem namespace and attaches their attributes
 * and spawn placement rules. Each RegistryObject holds a supplier that ENTITIES runs at registry
 * time. The two handlers on the mod event bus then read those objects with get(): one pairs each
 * type with its class's createAttributes, and the other gives four of the types a placement
 * predicate. A type added here needs its own entry in onAttributeCreate.
 */
package com.talvalia.thesystem.mobs;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.MOD)
public class MobRegistry {

    /**
     * Entries are only declared here: each supplier below runs when this register is processed, so
     * get() on these objects can only be used in handlers that run after that, as the two below
     * do. Every builder passes m_20712_ a ResourceLocation made from the same namespace and name
     * as its register call, and the two strings have to be changed together to stay in step.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thesystem");

    // ── Dungeon Soldier ──────────────────────────────────────────────
    public static final RegistryObject<EntityType<DungeonSoldierEntity>> DUNGEON_SOLDIER =
            ENTITIES.register("dungeon_soldier", () ->
                    EntityType.Builder.m_20704_(DungeonSoldierEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(64)
                            .m_20712_(new net.minecraft.resources.ResourceLocation("thesystem","dungeon_soldier").toString()));

    // ── Assassin Shade ───────────────────────────────────────────────
    public static final RegistryObject<EntityType<AssassinShadeEntity>> ASSASSIN_SHADE =
            ENTITIES.register("assassin_shade", () ->
                    EntityType.Builder.m_20704_(AssassinShadeEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(64)
                            .m_20712_(new net.minecraft.resources.ResourceLocation("thesystem","assassin_shade").toString()));

    // ── Cursed Mage ──────────────────────────────────────────────────
    public static final RegistryObject<EntityType<CursedMageEntity>> CURSED_MAGE =
            ENTITIES.register("cursed_mage", () ->
                    EntityType.Builder.m_20704_(CursedMageEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(64)
                            .m_20712_(new net.minecraft.resources.ResourceLocation("thesystem","cursed_mage").toString()));

    // ── Beast Crawler ────────────────────────────────────────────────
    public static final RegistryObject<EntityType<BeastCrawlerEntity>> BEAST_CRAWLER =
            ENTITIES.register("beast_crawler", () ->
                    EntityType.Builder.m_20704_(BeastCrawlerEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.9f, 0.9f)
                            .m_20702_(64)
                            .m_20712_(new net.minecraft.resources.ResourceLocation("thesystem","beast_crawler").toString()));

    // ── Shadow Knight ────────────────────────────────────────────────
    public static final RegistryObject<EntityType<ShadowKnightEntity>> SHADOW_KNIGHT =
            ENTITIES.register("shadow_knight", () ->
                    EntityType.Builder.m_20704_(ShadowKnightEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(128)
                            .m_20712_(new net.minecraft.resources.ResourceLocation("thesystem","shadow_knight").toString()));
	
    // ── Igris ────────────────────────────────────────────────────
    public static final RegistryObject<EntityType<IgrisEntity>> IGRIS =
            ENTITIES.register("igris", () ->
                    EntityType.Builder.m_20704_(IgrisEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(128)
                            .m_20712_(new net.minecraft.resources.ResourceLocation("thesystem","igris").toString()));

    // ── Void Monarch ─────────────────────────────────────────────────
    public static final RegistryObject<EntityType<VoidMonarchEntity>> VOID_MONARCH =
            ENTITIES.register("void_monarch", () ->
                    EntityType.Builder.m_20704_(VoidMonarchEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.0f, 2.5f)
                            .m_20702_(128)
                            .m_20712_(new net.minecraft.resources.ResourceLocation("thesystem","void_monarch").toString()));



    /**
     * Builds each attribute set once and maps it to its type; every type registered above appears
     * exactly once, so a new type needs its own put here.
     */
    @SubscribeEvent
    public static void onAttributeCreate(EntityAttributeCreationEvent event) {
        event.put(DUNGEON_SOLDIER.get(),   DungeonSoldierEntity.createAttributes().m_22265_());
        event.put(ASSASSIN_SHADE.get(),    AssassinShadeEntity.createAttributes().m_22265_());
        event.put(CURSED_MAGE.get(),       CursedMageEntity.createAttributes().m_22265_());
        event.put(BEAST_CRAWLER.get(),     BeastCrawlerEntity.createAttributes().m_22265_());
        event.put(SHADOW_KNIGHT.get(),     ShadowKnightEntity.createAttributes().m_22265_());
		event.put(IGRIS.get(),             IgrisEntity.createAttributes().m_22265_());
        event.put(VOID_MONARCH.get(),      VoidMonarchEntity.createAttributes().m_22265_());
    }

    /**
     * Placement rules cover four types, and SHADOW_KNIGHT, IGRIS and VOID_MONARCH get none here.
     * Each rule places the mob ON_GROUND against the MOTION_BLOCKING_NO_LEAVES heightmap and then
     * asks its predicate, where both conditions joined by && must hold.
     */
    @SubscribeEvent
    public static void onSpawnPlacement(
            net.minecraftforge.event.entity.SpawnPlacementRegisterEvent event) {

        // Passes only when m_123342_ of the position is under 60 and m_46803_ there is 0: at 59
        // with 0 it passes, and at 60 it fails whatever m_46803_ returns. OR joins this predicate
        // with any already registered for the type, so either one passing is enough.
        event.register(DUNGEON_SOLDIER.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, spawnType, pos, rand) -> pos.m_123342_() < 60 && level.m_46803_(pos) == 0,
                net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.Operation.OR);
					

        // Tests the whole level through m_7445_ above 4 instead of the position's m_123342_,
        // together with the same m_46803_ check at the spot.
        event.register(ASSASSIN_SHADE.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, spawnType, pos, rand) -> level.m_7445_() > 4 && level.m_46803_(pos) == 0,
                net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.Operation.OR);

        // Same predicate as ASSASSIN_SHADE, but written out separately, so editing one leaves the
        // other as it was.
        event.register(CURSED_MAGE.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, spawnType, pos, rand) -> level.m_7445_() > 4 && level.m_46803_(pos) == 0,
            net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.Operation.OR);

        // Same predicate as DUNGEON_SOLDIER, including the m_123342_ limit of 60.
        event.register(BEAST_CRAWLER.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, spawnType, pos, rand) -> pos.m_123342_() < 60 && level.m_46803_(pos) == 0,
            net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.Operation.OR);
    }
}
