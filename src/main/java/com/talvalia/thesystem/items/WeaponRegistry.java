/*
 * Registers five weapon items under the "thesystem" namespace through one DeferredRegister. On the
 * mod event bus it adds them to a single creative tab when that tab's contents are built. Each
 * RegistryObject is a handle whose get() resolves the constructed item only after item
 * registration has run. ITEMS must be registered with the mod event bus for any of these entries
 * to exist.
 */
package com.talvalia.thesystem.items;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.MOD)
public class WeaponRegistry {

    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "thesystem");

    /**
     * The string passed to register becomes the item's registry path. The constructor reference is
     * invoked when the registry fires, not when this class loads.
     */
    public static final RegistryObject<DemonKingDagger> DEMON_KING_DAGGER =
        ITEMS.register("demon_king_dagger", DemonKingDagger::new);

    public static final RegistryObject<RulersLongsword> RULERS_LONGSWORD =
        ITEMS.register("rulers_longsword", RulersLongsword::new);

    public static final RegistryObject<AshbornsGreatsword> ASHBORNS_GREATSWORD =
        ITEMS.register("ashborns_greatsword", AshbornsGreatsword::new);

    public static final RegistryObject<ShadowBow> SHADOW_BOW =
        ITEMS.register("shadow_bow", ShadowBow::new);

    public static final RegistryObject<KnightKiller> KNIGHT_KILLER =
        ITEMS.register("knight_killer", KnightKiller::new);

    @SubscribeEvent
    public static void onBuildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only the one tab key matches, so every other tab's build event is ignored; the items
        // appear in the order listed.
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            // Calling get() inside this event relies on item registration having finished before
            // creative tabs are built.
            event.m_246326_(DEMON_KING_DAGGER.get());
            event.m_246326_(RULERS_LONGSWORD.get());
            event.m_246326_(ASHBORNS_GREATSWORD.get());
            event.m_246326_(SHADOW_BOW.get());
            event.m_246326_(KNIGHT_KILLER.get());
        }
    }
}
