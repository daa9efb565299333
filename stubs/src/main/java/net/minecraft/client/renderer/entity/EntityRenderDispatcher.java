// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of an entity's type, built once.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> renderers;

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Built on first lookup here, where Minecraft builds them on resource reload.
        if (renderers == null) renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }
}
