// Stand-in for Minecraft's ModelLayers: the vanilla layers the mod's renderers bake, by SRG name.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171216_ = new ModelLayerLocation(new ResourceLocation("f_171216_"), "main");
    public static final ModelLayerLocation f_171223_ = new ModelLayerLocation(new ResourceLocation("f_171223_"), "main");
    public static final ModelLayerLocation f_171236_ = new ModelLayerLocation(new ResourceLocation("f_171236_"), "main");
    public static final ModelLayerLocation f_171245_ = new ModelLayerLocation(new ResourceLocation("f_171245_"), "main");
}
