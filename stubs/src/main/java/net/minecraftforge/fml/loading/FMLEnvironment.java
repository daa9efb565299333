// Stand-in for FML's FMLEnvironment: the side the game runs on, here always the client of a single-player game.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
