package com.talvalia.thesystem.network;

import com.talvalia.thesystem.shadow.ShadowCorpseEntity;
import com.talvalia.thesystem.shadow.ShadowExtractionHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * C→S packet: player asks to extract a shadow from a nearby corpse.
 *
 * Carries the entity ID of a {@link ShadowCorpseEntity}; the server
 * looks it up and runs the extraction.
 *
 * Security: the server verifies the player is within 5 blocks of the
 * corpse before processing. This prevents spoofed packets from
 * extracting shadows from across the world.
 */
public class PacketExtractShadow {

    // The Minecraft entity ID of the ShadowCorpseEntity to extract from
    private final int entityId;

    public PacketExtractShadow(int entityId) {
        this.entityId = entityId;
    }

    /** Serialises the entity ID into the packet buffer. */
    public static void encode(PacketExtractShadow packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
    }

    /** Reads the entity ID from the packet buffer. */
    public static PacketExtractShadow decode(FriendlyByteBuf buf) {
        // Reads back the single int that encode wrote.
        return new PacketExtractShadow(buf.readInt());
    }

    /**
     * Handles the packet on the server:
     *   1. Looks up the corpse entity by ID
     *   2. Verifies the player is within 5 blocks (anti-cheat)
     *   3. Calls ShadowExtractionHandler.tryExtract()
     */
    public static void handle(PacketExtractShadow packet, Supplier<NetworkEvent.Context> ctx) {
        // The entity lookup and the extraction run on the main thread, where the level is updated.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // Look up the entity in the player's world
            ServerLevel level = player.m_284548_();
            // Whatever this returns, including null, is dropped below unless it is a
            // ShadowCorpseEntity. The type check comes first because the distance check needs a
            // corpse.
            Entity entity = level.m_6815_(packet.entityId);

            // Must be a ShadowCorpseEntity — reject anything else (anti-spoof)
            if (!(entity instanceof ShadowCorpseEntity corpse)) return;

            // Anti-cheat distance check — player must be within 5 blocks
            if (player.m_20270_(corpse) > 5.0F) return;

            // Run the actual extraction logic
            ShadowExtractionHandler.tryExtract(player, corpse);
        });
        ctx.get().setPacketHandled(true);
    }
}
