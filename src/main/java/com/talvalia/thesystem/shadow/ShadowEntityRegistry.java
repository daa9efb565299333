/*
 * Declares the mod's two entity types in a DeferredRegister under the "thesystem" namespace. On
 * the mod event bus, it supplies an attribute set for the soldier type. The corpse extends Entity
 * rather than LivingEntity, so it gets no attributes.
 */
package com.talvalia.thesystem.shadow;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ShadowEntityRegistry {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thesystem");

    /**
     * Corpse box is 0.6 by 0.6, shorter than the soldier's 0.6 by 1.8. Both use 64 for m_20702_.
     */
    public static final RegistryObject<EntityType<ShadowCorpseEntity>> SHADOW_CORPSE =
        ENTITIES.register("shadow_corpse", () ->
            EntityType.Builder.<ShadowCorpseEntity>m_20704_(ShadowCorpseEntity::new, MobCategory.MISC)
                .m_20699_(0.6f, 0.6f)
                .m_20702_(64)
                .m_20712_(new ResourceLocation("thesystem", "shadow_corpse").toString()));

    public static final RegistryObject<EntityType<ShadowSoldierEntity>> SHADOW_SOLDIER =
        ENTITIES.register("shadow_soldier", () ->
            EntityType.Builder.<ShadowSoldierEntity>m_20704_(ShadowSoldierEntity::new, MobCategory.MISC)
                .m_20699_(0.6f, 1.8f)
                .m_20702_(64)
                .m_20712_(new ResourceLocation("thesystem", "shadow_soldier").toString()));

    @SubscribeEvent
    public static void onAttributeCreate(EntityAttributeCreationEvent event) {
        // Living entity types need attributes put here before they can spawn.
        // ShadowSoldierEntity.createAttributes supplies the builder.
        event.put(SHADOW_SOLDIER.get(), ShadowSoldierEntity.createAttributes().m_22265_());
    }
}
