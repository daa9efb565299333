// Stand-in for Minecraft's integrated server: one level, logins, respawns, commands and ticks; the first player is the local client's.
package net.minecraft.server;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModLoader;

public class MinecraftServer {
    private final ServerLevel level;
    private final Commands commands;
    private String singleplayerName;

    public MinecraftServer(long seed) {
        ModLoader.load();
        level = new ServerLevel(this, seed);
        commands = new Commands();
        Minecraft.m_91087_().disconnect();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    public ServerLevel overworld() { return level; }

    public Commands getCommands() { return commands; }

    public List<ServerPlayer> getPlayers() { return level.m_6907_(); }

    // saved: the player's data as the game kept it, or null for a new player
    public ServerPlayer login(String name, CompoundTag saved) {
        if (singleplayerName == null) singleplayerName = name;
        ServerPlayer player = new ServerPlayer(this, level, name);
        if (saved != null) player.load(saved);
        level.addNewPlayer(player);
        if (Minecraft.m_91087_().getServerPlayer() == null) Minecraft.m_91087_().connect(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public ServerPlayer respawn(ServerPlayer dead) {
        dead.m_146870_();
        ServerPlayer player = new ServerPlayer(this, level, dead.m_7755_().getString());
        player.setUUID(dead.m_20148_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, true));
        level.addNewPlayer(player);
        if (Minecraft.m_91087_().getServerPlayer() == dead) Minecraft.m_91087_().connect(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }

    // A single-player world with cheats on: its host may run every command, a player who joins it none of the operators'.
    public int getProfilePermissions(ServerPlayer player) {
        return player.m_7755_().getString().equals(singleplayerName) ? 4 : 0;
    }

    public void runCommand(ServerPlayer player, String command) {
        commands.performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    /**
     * Unlike Minecraft, where a player's START and END tick events wrap that player's own tick,
     * here every player's START comes before the whole level tick and every END comes after it.
     */
    public void tick() {
        List<ServerPlayer> players = level.m_6907_();
        players.forEach(p -> MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p)));
        level.tick();
        players.forEach(p -> MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p)));
    }
}
