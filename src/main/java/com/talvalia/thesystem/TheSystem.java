/*
 * Entry point of the mod with id thesystem. The constructor, run once with the mod's loading
 * context, hooks the setup listener (and, on the client, the renderer listener) onto the mod event
 * bus. It attaches the entity and item registers to that bus, subscribes this instance to the
 * Forge event bus and registers the common config. Later lifecycle events use that work: common
 * setup registers the network handlers, and the renderer event binds each registered entity type
 * to its renderer.
 */
package com.talvalia.thesystem;

import com.talvalia.thesystem.client.ShadowCorpseRenderer;
import com.talvalia.thesystem.client.ShadowSoldierRenderer;
import com.talvalia.thesystem.client.SystemMobRenderers;
import com.talvalia.thesystem.items.WeaponRegistry;
import com.talvalia.thesystem.mobs.MobRegistry;
import com.talvalia.thesystem.mobs.MobSpawnEggs;
import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.shadow.ShadowEntityRegistry;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod("thesystem")
public class TheSystem {
    public static final String MODID = "thesystem";
    private static final Logger LOGGER = LogUtils.getLogger();

    public TheSystem(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        modBus.addListener(this::commonSetup);
        if (FMLEnvironment.dist == Dist.CLIENT) modBus.addListener(this::registerRenderers); // stripped on a dedicated server
        // Each register is attached to the mod bus here in the constructor, so its entries exist
        // before registerRenderers calls .get() on them.
        ShadowEntityRegistry.ENTITIES.register(modBus);
        MobRegistry.ENTITIES.register(modBus);
        MobSpawnEggs.ITEMS.register(modBus);
        WeaponRegistry.ITEMS.register(modBus);
        // Registering the instance rather than the class lets the non-static onServerStarting
        // receive Forge bus events.
        MinecraftForge.EVENT_BUS.register(this);
        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("The System initialising");
        // Common setup runs on both physical sides, so NetworkHandler.register is called on the
        // client and on a dedicated server alike.
        NetworkHandler.register();
    }

    @OnlyIn(Dist.CLIENT)
    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each line pairs an entity type, resolved with .get(), with a renderer constructor
        // reference; a new entity type needs its own line here to get a renderer.
        event.registerEntityRenderer(ShadowEntityRegistry.SHADOW_CORPSE.get(), ShadowCorpseRenderer::new);
        event.registerEntityRenderer(ShadowEntityRegistry.SHADOW_SOLDIER.get(), ShadowSoldierRenderer::new);
        event.registerEntityRenderer(MobRegistry.DUNGEON_SOLDIER.get(),       SystemMobRenderers.DungeonSoldierRenderer::new);
        event.registerEntityRenderer(MobRegistry.ASSASSIN_SHADE.get(),        SystemMobRenderers.AssassinShadeRenderer::new);
        event.registerEntityRenderer(MobRegistry.CURSED_MAGE.get(),           SystemMobRenderers.CursedMageRenderer::new);
        event.registerEntityRenderer(MobRegistry.BEAST_CRAWLER.get(),         SystemMobRenderers.BeastCrawlerRenderer::new);
        event.registerEntityRenderer(MobRegistry.SHADOW_KNIGHT.get(),         SystemMobRenderers.ShadowKnightRenderer::new);
        event.registerEntityRenderer(MobRegistry.IGRIS.get(),                 SystemMobRenderers.IgrisRenderer::new);
        event.registerEntityRenderer(MobRegistry.VOID_MONARCH.get(),          SystemMobRenderers.VoidMonarchRenderer::new);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("The System server starting");
    }
}
