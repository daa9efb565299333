package com.talvalia.thesystem;

import net.minecraftforge.common.ForgeConfigSpec;

// Common config of The System; it holds no values yet.
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    static final ForgeConfigSpec SPEC = BUILDER.build();
}
