// Stand-in for Minecraft's ServerLevelAccessor: the server level as a spawn rule sees it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface ServerLevelAccessor {
    int m_46803_(BlockPos pos);

    int m_7445_();
}
