/*
 * Draws a corpse entity as the model of the mob it names, tipped by the entity's death angle, and
 * falls back to a pulsing translucent shape otherwise. The mob id string is turned into a registry
 * key, and a temporary mob of that type is created in the client level at the corpse's position
 * and yaw. The mob's own renderer then draws it inside a pushed pose. When a client level exists,
 * any exception, unknown type or renderer that is not a LivingEntityRenderer leads to the
 * fallback. Every path finishes with the parent render call.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.shadow.ShadowCorpseEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

public class ShadowCorpseRenderer extends EntityRenderer<ShadowCorpseEntity> {

    public ShadowCorpseRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(ShadowCorpseEntity entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        Minecraft mc = Minecraft.m_91087_();
        Level level = mc.f_91073_;
        if (level == null) {
            super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            return;
        }

        // Try to render actual mob model
        try {
            // Example: "entity.foo.bar" loses "entity." and has its remaining dots turned into
            // colons, giving "foo:bar". An id that is not a valid key throws and lands in the
            // fallback.
            String mobIdStr = entity.getMobId().replace("entity.", "").replace(".", ":");
            ResourceLocation mobId = new ResourceLocation(mobIdStr);
            EntityType<?> type =
                ForgeRegistries.ENTITY_TYPES.getValue(mobId);

            if (type != null) {
                // A type whose instance is not a Mob makes this cast throw, which also ends in the
                // fallback.
                Mob tempMob = (Mob) type.m_20615_(level);
                if (tempMob != null) {
                    tempMob.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                    tempMob.m_146922_(entity.m_146908_());
                    tempMob.f_20916_ = 20;

                    EntityRenderer<?> mobRenderer =
                        mc.m_91290_().m_114382_(tempMob);

                    if (mobRenderer instanceof LivingEntityRenderer<?,?>) {
                        // The pose is pushed before the lift and rotation so they apply only to
                        // this mob. The finally pops it even if the mob renderer throws, keeping
                        // the stack balanced before the fallback runs.
                        poseStack.m_85836_();
                        poseStack.m_85837_(0.0, 0.2, 0.0);

                        // Rotate dying mob based on animation
                        float deathAngle = entity.getDeathAngle();
                        poseStack.m_252781_(Axis.f_252403_.m_252977_(deathAngle));

                        @SuppressWarnings("unchecked")
                        LivingEntityRenderer<LivingEntity, ?> livingRenderer =
                            (LivingEntityRenderer<LivingEntity, ?>) mobRenderer;
                        try {
                            livingRenderer.m_7392_(
                                tempMob,
                                entityYaw, partialTick, poseStack, bufferSource, packedLight);
                        } finally {
                            poseStack.m_85849_();
                        }
                        tempMob.m_146870_();
                        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
                        return;
                    }
                    tempMob.m_146870_();
                }
            }
        } catch (Exception e) {
            // Fall through to fallback
        }

        renderFallbackOrb(entity, partialTick, poseStack, bufferSource);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Pulse is a sine of age plus partial tick mapped to 0..1. Scale then runs from 0.3 to 0.4 and
     * alpha from 0.6 to 0.9, so ai runs from 153 to 229.
     */
    private void renderFallbackOrb(ShadowCorpseEntity entity, float partialTick,
                                    PoseStack poseStack, MultiBufferSource bufferSource) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.3, 0.0);

        float pulse = (float)(Math.sin((entity.f_19797_ + partialTick) * 0.15f) * 0.5 + 0.5);
        float scale = 0.3f + pulse * 0.1f;
        poseStack.m_85841_(scale, scale, scale);

        VertexConsumer buf = bufferSource.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        float a = 0.6f + pulse * 0.3f;
        // Colour channels are split by shifting, so 0x140AB4 gives r 20, g 10, b 180.
        int ci = 0x140AB4;
        int r  = (ci >> 16) & 0xFF;
        int g  = (ci >>  8) & 0xFF;
        int b  =  ci        & 0xFF;
        int ai = (int)(a * 255);
        float s = 1.0f;

        // Four vertical strips, each joining two points that lie s away from the centre. drawQuad
        // stretches each one unit up and down.
        drawQuad(buf, matrix, -s,0,0,  0,s,0,  r,g,b,ai);
        drawQuad(buf, matrix,  0,0,-s,  s,0,0,  r,g,b,ai);
        drawQuad(buf, matrix,  s,0,0,  0,0,s,  r,g,b,ai);
        drawQuad(buf, matrix,  0,0,s,  -s,0,0,  r,g,b,ai);

        poseStack.m_85849_();
    }

    /**
     * Emits one quad as four same-coloured vertices: top of the first point, top of the second,
     * bottom of the second, bottom of the first. The ±1 in y gives a 2-unit strip, which is 0.6 to
     * 0.8 tall after the pose scale.
     */
    private void drawQuad(VertexConsumer buf, Matrix4f mat,
                           float x1, float y1, float z1,
                           float x2, float y2, float z2,
                           int r, int g, int b, int a) {
        buf.m_252986_(mat, x1, y1+1, z1).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(mat, x2, y2+1, z2).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(mat, x2, y2-1, z2).m_6122_(r, g, b, a).m_5752_();
        buf.m_252986_(mat, x1, y1-1, z1).m_6122_(r, g, b, a).m_5752_();
    }

    /**
     * One fixed texture for every corpse. The mob-model path draws with the mob renderer's own
     * textures instead.
     */
    @Override
    public ResourceLocation m_5478_(ShadowCorpseEntity entity) {
        return new ResourceLocation("thesystem", "textures/entity/shadow_corpse.png");
    }
}
