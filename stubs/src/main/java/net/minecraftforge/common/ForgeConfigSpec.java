// Stand-in for Forge's ForgeConfigSpec: a config specification built from a Builder.
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class Builder {
        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }
}
