package com.talvalia.thesystem.network;

import com.talvalia.thesystem.client.ClientEventHandler;
import com.talvalia.thesystem.player.PlayerData;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S→C packet: server sends the full PlayerData to the client.
 *
 * Sent after changes to PlayerData to keep the client in sync with
 * server-side data.
 *
 * The full NBT payload is sent rather than individual fields,
 * which is simpler and ensures nothing is ever out of sync.
 * The client's PlayerData capability is loaded from the tag on receipt.
 */
public class PacketSyncPlayerData {

    // Full player data serialised as NBT
    private final CompoundTag tag;

    public PacketSyncPlayerData(PlayerData data) {
        this.tag = new CompoundTag();
        // save runs here, so the packet must be built after all changes to data. Every handler in
        // this package creates it last.
        data.save(this.tag);
    }

    /** Builds the packet from a raw NBT tag, as used by decode(). */
    public PacketSyncPlayerData(CompoundTag tag) {
        this.tag = tag;
    }

    /** Serialises the NBT tag into the packet buffer. */
    public static void encode(PacketSyncPlayerData packet, FriendlyByteBuf buf) {
        buf.m_130079_(packet.tag);
    }

    /** Reads the NBT tag from the packet buffer and reconstructs the packet. */
    public static PacketSyncPlayerData decode(FriendlyByteBuf buf) {
        // Reads the one tag that encode wrote.
        return new PacketSyncPlayerData(buf.m_130260_());
    }

    /**
     * Handles the packet on the client, in ClientEventHandler.loadPlayerData:
     *   1. Gets the local player — returns if not yet in world
     *   2. Looks up their PlayerDataCapability
     *   3. Calls data.load(tag) with the server's values
     *
     * This runs on the main thread via enqueueWork. The client-only classes stay in
     * client code, so that a dedicated server can load this class to send the packet.
     */
    public static void handle(PacketSyncPlayerData packet, Supplier<NetworkEvent.Context> ctx) {
        // handled is set at once. The client copy of PlayerData loads later, on the main thread.
        ctx.get().enqueueWork(() -> ClientEventHandler.loadPlayerData(packet.tag));
        ctx.get().setPacketHandled(true);
    }
}
