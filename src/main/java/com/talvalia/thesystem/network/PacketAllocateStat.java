package com.talvalia.thesystem.network;

import com.talvalia.thesystem.player.LevelManager;
import com.talvalia.thesystem.player.PlayerDataCapability;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C→S packet: spend one stat point on the named stat.
 *
 * The server validates the player has stat points available,
 * increments the stat, decrements statPoints, applies attributes,
 * and sends PacketSyncPlayerData back to the client.
 *
 * Valid stat names: "strength", "agility", "vitality", "defence",
 *                   "perception", "mana", "manaRegen", "stealth", "luck"
 */
public class PacketAllocateStat {

    // The name of the stat to increase (e.g. "strength", "vitality")
    private final String stat;

    public PacketAllocateStat(String stat) {
        this.stat = stat;
    }

    /** Serialises the stat name into the packet buffer. */
    public static void encode(PacketAllocateStat packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.stat);
    }

    /** Reads the stat name from the packet buffer. */
    public static PacketAllocateStat decode(FriendlyByteBuf buf) {
        // Reads the one string that encode wrote; the two must stay matched in order and type.
        return new PacketAllocateStat(buf.m_130277_());
    }

    /**
     * Handles the packet on the server:
     *   1. Checks the player has at least 1 stat point available
     *   2. Increments the requested stat (with switch)
     *   3. Decrements statPoints
     *   4. Calls LevelManager.applyStats() to update Minecraft attributes
     *   5. Sends PacketSyncPlayerData back to the client
     */
    public static void handle(PacketAllocateStat packet, Supplier<NetworkEvent.Context> ctx) {
        // The stat, the attributes and the sync all change on the main game thread rather than on
        // the network thread that decoded the packet.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender is null when the packet did not come from a connected player, so there is
            // no data to change.
            if (player == null) return;

            PlayerDataCapability.get(player).ifPresent(data -> {
                // Reject if no stat points to spend
                if (data.statPoints <= 0) return;

                // Increment the correct stat
                switch (packet.stat) {
                    // The stat name arrives from the client as free text. Only these nine exact,
                    // case-sensitive strings raise a stat.
                    case "strength":   data.strength++;   break;
                    case "agility":    data.agility++;    break;
                    case "vitality":   data.vitality++;   break;
                    case "defence":    data.defence++;    break;
                    case "perception": data.perception++; break;
                    case "mana":       data.mana++;       break;
                    case "manaRegen":  data.manaRegen++;  break;
                    case "stealth":    data.stealth++;    break;
                    case "luck":       data.luck++;       break;
                }

                // Decrement remaining stat points
                data.statPoints--;

                // Re-apply all attributes since stats have changed
                LevelManager.applyStats(player, data);

                // Send updated data back to client
                NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
            });
        });
        // This is set as soon as the work is queued, so it does not mean the stat has been applied
        // yet.
        ctx.get().setPacketHandled(true);
    }
}
