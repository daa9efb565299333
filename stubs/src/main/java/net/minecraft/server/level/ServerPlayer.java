// Stand-in for Minecraft's ServerPlayer: the server side of a player; keeps the chat lines sent to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /**
     * The message is only kept in a list, where Minecraft sends it over the player's connection.
     */
    @Override
    public void m_213846_(Component message) { messages.add(message); }

    public List<Component> receivedMessages() { return messages; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, m_284548_(), m_20182_(), server.getProfilePermissions(this)); }
}
