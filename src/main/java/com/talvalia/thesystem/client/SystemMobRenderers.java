/*
 * Supplies one renderer class per custom mob, each pairing its entity type with a model built
 * through the renderer context from a ModelLayers layer, plus one fixed texture under the
 * thesystem namespace. Six classes use HumanoidMobRenderer with HumanoidModel and one uses
 * MobRenderer with SpiderModel; apart from entity type and texture, they differ only in the layer
 * and the shadow radius passed to super. IgrisRenderer alone also writes a field on its entity
 * before each draw.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.mobs.AssassinShadeEntity;
import com.talvalia.thesystem.mobs.BeastCrawlerEntity;
import com.talvalia.thesystem.mobs.CursedMageEntity;
import com.talvalia.thesystem.mobs.DungeonSoldierEntity;
import com.talvalia.thesystem.mobs.IgrisEntity;
import com.talvalia.thesystem.mobs.ShadowKnightEntity;
import com.talvalia.thesystem.mobs.VoidMonarchEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds the renderers as static nested classes; the outer class has no members of its own.
 */
public class SystemMobRenderers {

    public static class DungeonSoldierRenderer extends HumanoidMobRenderer<DungeonSoldierEntity, HumanoidModel<DungeonSoldierEntity>> {
        /**
         * Every DungeonSoldierEntity gets this same texture, since m_5478_ ignores its argument;
         * the model's layer, f_171223_, is also used by CursedMageRenderer and IgrisRenderer.
         */
        private static final ResourceLocation TEXTURE = new ResourceLocation("thesystem", "textures/entity/dungeon_soldier.png");
        public DungeonSoldierRenderer(EntityRendererProvider.Context ctx) {
            // 0.5f is the shadow radius, the value shared by most humanoid mobs here.
            super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171223_)), 0.5f);
        }
        public ResourceLocation m_5478_(DungeonSoldierEntity e) { return TEXTURE; }
    }

    public static class AssassinShadeRenderer extends HumanoidMobRenderer<AssassinShadeEntity, HumanoidModel<AssassinShadeEntity>> {
        private static final ResourceLocation TEXTURE = new ResourceLocation("thesystem", "textures/entity/assassin_shade.png");
        public AssassinShadeRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171236_)), 0.5f);
        }
        public ResourceLocation m_5478_(AssassinShadeEntity e) { return TEXTURE; }
    }

    public static class CursedMageRenderer extends HumanoidMobRenderer<CursedMageEntity, HumanoidModel<CursedMageEntity>> {
        private static final ResourceLocation TEXTURE = new ResourceLocation("thesystem", "textures/entity/cursed_mage.png");
        public CursedMageRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171223_)), 0.5f);
        }
        public ResourceLocation m_5478_(CursedMageEntity e) { return TEXTURE; }
    }

    /**
     * Uses the spider model with plain MobRenderer rather than the humanoid pair; its shadow
     * radius, 1.0f, is twice the 0.5f most humanoid mobs here use.
     */
    public static class BeastCrawlerRenderer extends MobRenderer<BeastCrawlerEntity, SpiderModel<BeastCrawlerEntity>> {
        private static final ResourceLocation TEXTURE = new ResourceLocation("thesystem", "textures/entity/beast_crawler.png");
        public BeastCrawlerRenderer(EntityRendererProvider.Context ctx) {
            super(ctx, new SpiderModel<>(ctx.m_174023_(ModelLayers.f_171245_)), 1.0f);
        }
        public ResourceLocation m_5478_(BeastCrawlerEntity e) { return TEXTURE; }
    }

    public static class ShadowKnightRenderer extends HumanoidMobRenderer<ShadowKnightEntity, HumanoidModel<ShadowKnightEntity>> {
        private static final ResourceLocation TEXTURE = new ResourceLocation("thesystem", "textures/entity/shadow_knight.png");
        public ShadowKnightRenderer(EntityRendererProvider.Context ctx) {
            // Shares layer f_171216_ with VoidMonarchRenderer.
            super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171216_)), 0.5f);
        }
        public ResourceLocation m_5478_(ShadowKnightEntity e) { return TEXTURE; }
    }

    public static class IgrisRenderer extends HumanoidMobRenderer<IgrisEntity, HumanoidModel<IgrisEntity>> {
        private static final ResourceLocation TEXTURE = new ResourceLocation("thesystem", "textures/entity/igris.png");
        public IgrisRenderer(EntityRendererProvider.Context ctx) {
            // Shadow radius 0.7f, between the common 0.5f and VoidMonarch's 0.9f.
            super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171223_)), 0.7f);
        }
        public ResourceLocation m_5478_(IgrisEntity e) { return TEXTURE; }
        @Override
        public void m_7392_(IgrisEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
            // Writes 1 into the entity's f_20916_ on every draw call, before the inherited drawing
            // runs, so that drawing always reads 1 there; the write goes to the live entity object
            // and persists after the frame.
            entity.f_20916_ = 1;
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        }
    }

    public static class VoidMonarchRenderer extends HumanoidMobRenderer<VoidMonarchEntity, HumanoidModel<VoidMonarchEntity>> {
        private static final ResourceLocation TEXTURE = new ResourceLocation("thesystem", "textures/entity/void_monarch.png");
        public VoidMonarchRenderer(EntityRendererProvider.Context ctx) {
            // 0.9f is the largest shadow radius among the humanoid renderers here.
            super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171216_)), 0.9f);
        }
        public ResourceLocation m_5478_(VoidMonarchEntity e) { return TEXTURE; }
    }
}
