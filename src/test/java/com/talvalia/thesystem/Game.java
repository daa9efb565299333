package com.talvalia.thesystem;

import com.talvalia.thesystem.player.PlayerData;
import com.talvalia.thesystem.player.PlayerDataCapability;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

/** A server started with the mod loaded and one player logged in, played by the local client. */
final class Game {
    final MinecraftServer server;
    final ServerLevel level;
    final Minecraft mc = Minecraft.m_91087_();
    ServerPlayer player;

    Game(long seed) { this(seed, null); }

    /** saved: the player's data as the game kept it from an earlier session. */
    Game(long seed, CompoundTag saved) {
        // The seed drives the level's random. Tests pick seeds for the outcome they assert.
        server = new MinecraftServer(seed);
        level = server.overworld();
        // A null saved tag means a first login, which greets the player with the welcome line.
        player = server.login("Jinwoo", saved);
    }

    void run(String command) { server.runCommand(player, command); }

    void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }

    /**
     * The server's copy. clientData() reads the copy the client holds. Both throw if the player
     * has no data.
     */
    PlayerData data() { return PlayerDataCapability.get(player).orElseThrow(); }

    PlayerData clientData() { return PlayerDataCapability.get(mc.f_91074_).orElseThrow(); }

    List<String> chat() { return player.receivedMessages().stream().map(Component::getString).toList(); }

    /**
     * Throws if no message has been received.
     */
    String lastChat() { List<String> chat = chat(); return chat.get(chat.size() - 1); }

    /** One blow from the player that no mob survives (a blow within a hurt mob's invulnerable time would be lost). */
    void killByPlayer(LivingEntity mob) { mob.m_6469_(mob.m_269291_().m_269075_(player), Float.MAX_VALUE); }

    @SuppressWarnings("unchecked")
    <T extends Entity> T spawn(String id, double x, double y, double z) {
        // The cast to T is unchecked. Asking for the wrong type fails only where the caller
        // assigns the result.
        Entity e = ((EntityType<?>) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id))).m_20615_(level);
        e.m_6034_(x, y, z);
        level.m_7967_(e);
        return (T) e;
    }

    String screen() { return String.join("\n", mc.renderScreen()); }
}
