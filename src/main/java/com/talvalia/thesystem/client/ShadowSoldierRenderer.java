/*
 * Draws a shadow soldier by building a throwaway instance of the mob type named by its mob id. It
 * copies position, rotation, age and animation fields onto that instance, then hands it to that
 * type's own LivingEntityRenderer, scaled by rank, through a buffer source that wraps each vertex
 * consumer in a rank-tinted overlay. An exception on that path, a null type, or a renderer that is
 * not a LivingEntityRenderer drops to a pulsing dark-blue box figure built by renderFallback and
 * drawBox. The base-class call runs at the end of every path.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.shadow.ShadowRank;
import com.talvalia.thesystem.shadow.ShadowSoldierEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

/**
 * Renders a Shadow Soldier as their copied mob type with a blue tint.
 * Creates a temporary instance of the copied mob for rendering and applies a blue overlay.
 */
public class ShadowSoldierRenderer extends EntityRenderer<ShadowSoldierEntity> {

    public ShadowSoldierRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.3f;
    }

    @Override
    public void m_7392_(ShadowSoldierEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Minecraft mc = Minecraft.m_91087_();
        // This client field is passed to the type's factory below to create the temporary mob, so
        // when it is null only the base-class call runs.
        if (mc.f_91073_ == null) {
            super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            return;
        }

        ShadowRank rank = entity.getShadowRank();
        // Computed once and used by both the copied-mob path and the fallback.
        float scale = getRankScale(rank);

        // Try to render as the copied mob type
        try {
            // A translation-style id such as "entity.minecraft.zombie" becomes "minecraft.zombie"
            // and then "minecraft:zombie". Every remaining dot becomes a colon, and any exception
            // from parsing or lookup is caught below and leads to the fallback.
            String mobIdStr = entity.getMobId().replace("entity.", "").replace(".", ":");
            ResourceLocation mobId = new ResourceLocation(mobIdStr);
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(mobId);

            // When the lookup yields null, the copy path is skipped and the fallback draws
            // instead.
            if (type != null) {
                // Create a temporary instance for rendering
                Mob tempMob = (Mob) type.m_20615_(mc.f_91073_);
                // The cast on the line above throws ClassCastException for a type whose instance
                // is not a Mob, and the outer catch routes that to the fallback.
                if (tempMob != null) {
                    // The copy takes the soldier's coordinates, both rotations and four further
                    // fields verbatim, so the delegated renderer poses it as the soldier stands.
                    tempMob.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                    tempMob.m_146922_(entity.m_146908_());
                    tempMob.m_146926_(entity.m_146909_());
                    tempMob.f_20883_ = entity.f_20883_;
                    tempMob.f_20885_ = entity.f_20885_;
                    tempMob.f_20884_ = entity.f_20884_;
                    tempMob.f_20886_ = entity.f_20886_;
                    // Set age for animation
                    tempMob.f_19797_ = entity.f_19797_;

                    // Sync animation state
                    tempMob.f_20921_ = entity.f_20921_;
                    tempMob.f_20920_ = entity.f_20920_;
                    
                    // Apply synced animation speed for interpolation
                    float syncedSpeed = entity.getSyncedAnimSpeed();
                    // Adds the synced speed scaled by partialTick to the soldier's own value: with
                    // 2.0, speed 0.4 and partialTick 0.5 the copy gets 2.2.
                    tempMob.f_19787_ = entity.f_19787_ + 
                            syncedSpeed * partialTick;
                            
                    tempMob.f_19867_ = entity.f_19867_;

                    // Look up renderer for this mob and render it
                    EntityRenderer<?> renderer = mc.m_91290_().m_114382_(tempMob);
                    // Only living renderers are used; otherwise the copy is dropped and the
                    // fallback draws.
                    if (renderer instanceof LivingEntityRenderer<?, ?> livingRenderer) {
                        // The scale applies only until the matching call in finally. NORMAL keeps
                        // 1.0, while MARSHAL enlarges by 20%.
                        poseStack.m_85836_();
                        poseStack.m_85841_(scale, scale, scale);

                        // Apply blue tint via vertex consumer wrapper
                        MultiBufferSource tintedBuffer = renderType -> {
                            // Each render type the delegated renderer requests is fetched from the
                            // real buffer source and wrapped, so all of its layers pass through
                            // the rank overlay.
                            VertexConsumer buf = bufferSource.m_6299_(renderType);
                            return new BlueOverlayVertexConsumer(buf, rank);
                        };

                        // The unchecked cast lets the wildcard-typed renderer accept tempMob as a
                        // LivingEntity.
                        @SuppressWarnings("unchecked")
                        LivingEntityRenderer<LivingEntity, ?> castRenderer = 
                                (LivingEntityRenderer<LivingEntity, ?>) livingRenderer;
                        try {
                            castRenderer.m_7392_(tempMob, entityYaw, partialTick, poseStack, tintedBuffer, packedLight);
                        } finally {
                            // Running this in finally keeps the pose stack balanced even when the
                            // delegated renderer throws.
                            poseStack.m_85849_();
                        }
                        tempMob.m_146870_();

                        // Spawn shadow particles
                        if (entity.f_19797_ % 5 == 0) {
                            // Runs only on the copied-mob path, and only when the soldier's
                            // f_19797_ is a multiple of 5. For a sample value v, x and z shift by
                            // (v - 0.5) * 0.5, so v = 0.9 gives 0.2; y rises by v * 1.5. The
                            // particle gets an upward velocity of 0.05.
                            entity.m_9236_().m_7106_(ParticleTypes.f_123746_,
                                    entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5) * 0.5,
                                    entity.m_20186_() + entity.m_217043_().m_188500_() * 1.5,
                                    entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5) * 0.5,
                                    0, 0.05, 0);
                        }
                        // Returning here keeps the fallback from also drawing.
                        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
                        return;
                    }

                    // Reached when the type has no living renderer; the same call as on the
                    // success path runs before falling through to the fallback.
                    tempMob.m_146870_();
                }
            }
        } catch (Exception e) {
            // Fall through to fallback rendering
        }

        // Fallback: render as simple box
        renderFallback(entity, partialTick, poseStack, bufferSource, scale);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Covers all five ranks with no default, growing 0.05 per step from NORMAL (1.0) to MARSHAL
     * (1.20). A null rank throws here, before the try, so the fallback does not catch it.
     */
    private float getRankScale(ShadowRank rank) {
        return switch (rank) {
            case NORMAL -> 1.0f;
            case ELITE -> 1.05f;
            case KNIGHT -> 1.10f;
            case COMMANDER -> 1.15f;
            case MARSHAL -> 1.20f;
        };
    }

    /**
     * Draws six axis-aligned boxes forming a figure 1.8 units tall: legs from 0 to 0.6, body to
     * 1.4, head to 1.8, and arms beside the body. All boxes share one colour, with the rank scale
     * applied between a matching pair of pose-stack calls.
     */
    private void renderFallback(ShadowSoldierEntity entity, float partialTick,
                                PoseStack poseStack, MultiBufferSource bufferSource, float scale) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);

        // Maps a sine of (age + partialTick) * 0.1 into 0..1, so alpha below swings between 0.7 *
        // 255 = 178 and 0.9 * 255 = 229. One full cycle takes about 63 ticks (2π / 0.1).
        float pulse = (float) (Math.sin((entity.f_19797_ + partialTick) * 0.1f) * 0.5 + 0.5);
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110502_());

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        int r = 10, g = 5, b = 120;
        int a = (int) ((0.7f + pulse * 0.2f) * 255);

        // Body
        drawBox(consumer, matrix, -0.2f, 0.6f, -0.15f, 0.2f, 1.4f, 0.15f, r, g, b, a);
        // Head
        drawBox(consumer, matrix, -0.2f, 1.4f, -0.2f, 0.2f, 1.8f, 0.2f, r, g, b, a);
        // Arms
        drawBox(consumer, matrix, -0.4f, 0.6f, -0.1f, -0.2f, 1.3f, 0.1f, r, g, b, a);
        drawBox(consumer, matrix, 0.2f, 0.6f, -0.1f, 0.4f, 1.3f, 0.1f, r, g, b, a);
        // Legs
        drawBox(consumer, matrix, -0.2f, 0.0f, -0.1f, 0.0f, 0.6f, 0.1f, r, g, b, a);
        drawBox(consumer, matrix, 0.0f, 0.0f, -0.1f, 0.2f, 0.6f, 0.1f, r, g, b, a);

        poseStack.m_85849_();
    }

    /**
     * Emits four vertices for each of the six faces, 24 in all. Each vertex carries only a
     * position transformed by matrix and the same colour, and each face is a quad spanned by the
     * two opposite corners given.
     */
    private void drawBox(VertexConsumer consumer, Matrix4f matrix,
                         float x1, float y1, float z1, float x2, float y2, float z2,
                         int r, int g, int b, int a) {
        // Front face
        consumer.m_252986_(matrix, x1, y1, z1).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y1, z1).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y2, z1).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x1, y2, z1).m_6122_(r, g, b, a).m_5752_();
        // Back face
        consumer.m_252986_(matrix, x1, y1, z2).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y1, z2).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y2, z2).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x1, y2, z2).m_6122_(r, g, b, a).m_5752_();
        // Left
        consumer.m_252986_(matrix, x1, y1, z1).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x1, y1, z2).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x1, y2, z2).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x1, y2, z1).m_6122_(r, g, b, a).m_5752_();
        // Right
        consumer.m_252986_(matrix, x2, y1, z1).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y1, z2).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y2, z2).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y2, z1).m_6122_(r, g, b, a).m_5752_();
        // Top
        consumer.m_252986_(matrix, x1, y2, z1).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y2, z1).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y2, z2).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x1, y2, z2).m_6122_(r, g, b, a).m_5752_();
        // Bottom
        consumer.m_252986_(matrix, x1, y1, z1).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y1, z1).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x2, y1, z2).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(matrix, x1, y1, z2).m_6122_(r, g, b, a).m_5752_();
    }

    /**
     * The same fixed texture path is returned for every soldier, whatever its copied type.
     */
    @Override
    public ResourceLocation m_5478_(ShadowSoldierEntity entity) {
        return new ResourceLocation("thesystem", "textures/entity/shadow_soldier.png");
    }
}
