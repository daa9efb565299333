// Stand-in for Minecraft's CreativeModeTabs: the keys of the vanilla tabs the mod fills, and the tabs.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new HashMap<>();
    public static final ResourceKey<CreativeModeTab> f_256797_ = ResourceKey.create(new ResourceLocation("combat"));
    public static final ResourceKey<CreativeModeTab> f_256731_ = ResourceKey.create(new ResourceLocation("spawn_eggs"));

    public static CreativeModeTab getTab(ResourceKey<CreativeModeTab> key) {
        return TABS.computeIfAbsent(key, k -> new CreativeModeTab());
    }
}
