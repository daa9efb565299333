// Stand-in for Minecraft's ResourceKey: the id of an entry in a named registry.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceLocation location) { return new ResourceKey<>(location); }

    public ResourceLocation location() { return location; }

    @Override public String toString() { return "ResourceKey[" + location + "]"; }
}
