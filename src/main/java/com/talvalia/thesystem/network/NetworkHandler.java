package com.talvalia.thesystem.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Network handler — registers and routes all mod packets.
 *
 * All packets are sent through a single SimpleChannel identified by
 * {@code thesystem:main} and protocol version "1".
 *
 * Packet IDs are assigned sequentially starting from 0. New packets should
 * be appended at the end so existing IDs keep their values.
 *
 * Two send directions:
 *   - {@link #sendToServer}  — Client → Server (only available on client)
 *   - {@link #sendToPlayer}  — Server → one specific player
 *
 * Packet registry:
 *   ID 0  — {@link PacketAllocateStat}     Client → Server
 *   ID 1  — {@link PacketSyncPlayerData}   Server → Client
 *   ID 2  — {@link PacketUnlockSkill}
 *   ID 3  — {@link PacketExtractShadow}    Client → Server
 *   ID 4  — {@link PacketSummonShadow}     Client → Server
 *   ID 5  — {@link PacketUseSkill}
 *   ID 6  — {@link PacketAssignSkillSlot}  Client → Server
 *   ID 7  — {@link PacketReleaseShadow}    Client → Server
 */
public class NetworkHandler {

    /** Protocol version — must match on both client and server. */
    private static final String PROTOCOL = "1";

    /** The network channel identifier — "thesystem:main" */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("thesystem", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /** Auto-incrementing packet ID counter. */
    private static int id = 0;

    /**
     * Registers all packets with the channel.
     *
     * Each packet registration supplies:
     *   1. The packet class itself
     *   2. The encoder function
     *   3. The decoder function
     *   4. The handler function
     */
    public static void register() {
        // The ID comes from the order of these calls, so client and server must register the same
        // packets in the same order. Here PacketAllocateStat gets 0 and PacketReleaseShadow gets
        // 7. id is static and never reset, so register must run only once; a second call would
        // number the same packets from 8 upward.
        CHANNEL.registerMessage(id++,
            PacketAllocateStat.class,
            PacketAllocateStat::encode,
            PacketAllocateStat::decode,
            PacketAllocateStat::handle);

        CHANNEL.registerMessage(id++,
            PacketSyncPlayerData.class,
            PacketSyncPlayerData::encode,
            PacketSyncPlayerData::decode,
            PacketSyncPlayerData::handle);

        CHANNEL.registerMessage(id++,
            PacketUnlockSkill.class,
            PacketUnlockSkill::encode,
            PacketUnlockSkill::decode,
            PacketUnlockSkill::handle);

        CHANNEL.registerMessage(id++,
            PacketExtractShadow.class,
            PacketExtractShadow::encode,
            PacketExtractShadow::decode,
            PacketExtractShadow::handle);

        CHANNEL.registerMessage(id++,
            PacketSummonShadow.class,
            PacketSummonShadow::encode,
            PacketSummonShadow::decode,
            PacketSummonShadow::handle);

        CHANNEL.registerMessage(id++,
            PacketUseSkill.class,
            PacketUseSkill::encode,
            PacketUseSkill::decode,
            PacketUseSkill::handle);

        CHANNEL.registerMessage(id++,
            PacketAssignSkillSlot.class,
            PacketAssignSkillSlot::encode,
            PacketAssignSkillSlot::decode,
            PacketAssignSkillSlot::handle);

        // Append new packets after this one. Inserting one earlier shifts every later ID and no
        // longer matches a peer built with the old order.
        CHANNEL.registerMessage(id++,
            PacketReleaseShadow.class,
            PacketReleaseShadow::encode,
            PacketReleaseShadow::decode,
            PacketReleaseShadow::handle);
    }

    /**
     * Sends a packet from the client to the server.
     * Only call this from the client side.
     *
     * @param packet The packet instance to send
     */
    public static void sendToServer(Object packet) {
        // The channel accepts a peer only when it reports protocol "1", because both acceptance
        // checks compare against PROTOCOL.
        CHANNEL.sendToServer(packet);
    }

    /**
     * Sends a packet from the server to a specific client.
     * Only call this from the server/common side.
     *
     * @param packet The packet instance to send
     * @param player The player to send it to
     * @param <T>    The packet type
     */
    public static <T> void sendToPlayer(T packet, ServerPlayer player) {
        // Targets only this player's connection, so no other player receives the packet.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
