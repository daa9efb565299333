// Stand-in for Minecraft's ModelPart: a baked model layer, drawn as one unit quad (no real geometry here).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Vector4f;

public record ModelPart(ModelLayerLocation layer) {
    private static final float[][] CORNERS = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};

    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        for (float[] c : CORNERS) {
            Vector4f p = poseStack.m_85850_().m_252922_().transform(new Vector4f(c[0], c[1], 0, 1));
            consumer.vertex(p.x(), p.y(), p.z(), r, g, b, a, c[0], c[1], packedOverlay, packedLight, 0, 0, 1);
        }
    }
}
