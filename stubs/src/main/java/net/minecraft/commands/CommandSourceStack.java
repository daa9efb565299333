// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with what permission level.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, ServerLevel level, Vec3 position, int permissionLevel) {
        this.player = player;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerPlayer m_230896_() { return player; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }

    public void sendSuccess(Component message) { if (player != null) player.m_213846_(message); }

    /**
     * Minecraft sends the failure styled red; this stub flattens it to plain text behind a §
     * colour code.
     */
    public void sendFailure(Component message) { sendSuccess(Component.m_237113_("§c" + message.getString())); }
}
