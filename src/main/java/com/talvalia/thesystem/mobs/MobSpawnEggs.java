/*
 * Registers one spawn egg item for each of the seven entity types in MobRegistry and lists the
 * eggs in a single creative tab. Each egg receives the matching RegistryObject rather than a
 * resolved type, so the type is only looked up through it when needed, plus two colours drawn on
 * the egg. onBuildCreativeTab runs on the mod event bus and adds the eggs while the tab f_256731_
 * is being filled.
 */
package com.talvalia.thesystem.mobs;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.MOD)
public class MobSpawnEggs {

    /**
     * The suppliers below run only when ITEMS is processed, and each creates one egg with default
     * Item.Properties. In each egg the first colour is the base and the second the spots.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "thesystem");

    // Спавн яйця
    public static final RegistryObject<ForgeSpawnEggItem> DUNGEON_SOLDIER_EGG =
            ITEMS.register("dungeon_soldier_spawn_egg", () ->
                    new ForgeSpawnEggItem(MobRegistry.DUNGEON_SOLDIER,
                            0x1A1A2E, 0x4A4A6E, new Item.Properties()));

    public static final RegistryObject<ForgeSpawnEggItem> ASSASSIN_SHADE_EGG =
            ITEMS.register("assassin_shade_spawn_egg", () ->
                    new ForgeSpawnEggItem(MobRegistry.ASSASSIN_SHADE,
                            0x0D0D1A, 0x9B5DE5, new Item.Properties()));

    public static final RegistryObject<ForgeSpawnEggItem> CURSED_MAGE_EGG =
            ITEMS.register("cursed_mage_spawn_egg", () ->
                    new ForgeSpawnEggItem(MobRegistry.CURSED_MAGE,
                            0x1A0A2E, 0x7B2FBE, new Item.Properties()));

    public static final RegistryObject<ForgeSpawnEggItem> BEAST_CRAWLER_EGG =
            ITEMS.register("beast_crawler_spawn_egg", () ->
                    new ForgeSpawnEggItem(MobRegistry.BEAST_CRAWLER,
                            0x1A0000, 0x8B0000, new Item.Properties()));

    public static final RegistryObject<ForgeSpawnEggItem> SHADOW_KNIGHT_EGG =
            ITEMS.register("shadow_knight_spawn_egg", () ->
                    new ForgeSpawnEggItem(MobRegistry.SHADOW_KNIGHT,
                            0x0A0A1A, 0x5555FF, new Item.Properties()));
							
							
    /**
     * IGRIS_EGG uses the same base colour as BEAST_CRAWLER_EGG, so only the second colour tells
     * the two eggs apart.
     */
    public static final RegistryObject<ForgeSpawnEggItem> IGRIS_EGG =
            ITEMS.register("igris_spawn_egg", () ->
                    new ForgeSpawnEggItem(MobRegistry.IGRIS,
                            0x1A0000, 0xFF2222, new Item.Properties()));

    public static final RegistryObject<ForgeSpawnEggItem> VOID_MONARCH_EGG =
            ITEMS.register("void_monarch_spawn_egg", () ->
                    new ForgeSpawnEggItem(MobRegistry.VOID_MONARCH,
                            0x050505, 0xAA00FF, new Item.Properties()));	

    @SubscribeEvent
    public static void onBuildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only the tab whose key is f_256731_ gets the eggs, and every other tab is left
        // untouched. Eggs are added in call order, so reordering these lines reorders them in the
        // tab.
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.m_246326_(DUNGEON_SOLDIER_EGG.get());
            event.m_246326_(ASSASSIN_SHADE_EGG.get());
            event.m_246326_(CURSED_MAGE_EGG.get());
            event.m_246326_(BEAST_CRAWLER_EGG.get());
            event.m_246326_(SHADOW_KNIGHT_EGG.get());
			event.m_246326_(IGRIS_EGG.get());
            event.m_246326_(VOID_MONARCH_EGG.get());
        }
    }
}
