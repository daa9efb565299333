package com.talvalia.thesystem.network;

import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.shadow.ShadowData;
import com.talvalia.thesystem.shadow.ShadowRank;
import com.talvalia.thesystem.shadow.ShadowSoldierEntity;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C→S packet: player released a specific shadow rank from their army.
 *
 * The server removes every matching summoned ShadowSoldierEntity of
 * that rank nearby, decrements the summoned count for each, lowers the
 * owned count for that rank by one, then syncs data back to the client.
 * The entry is dropped from the army once nothing of it remains.
 */
public class PacketReleaseShadow {

    private final String mobId;
    private final String rankName;

    public PacketReleaseShadow(String mobId, String rankName) {
        this.mobId = mobId;
        this.rankName = rankName;
    }

    public static void encode(PacketReleaseShadow p, FriendlyByteBuf b) {
        b.m_130070_(p.mobId);
        b.m_130070_(p.rankName);
    }

    public static PacketReleaseShadow decode(FriendlyByteBuf b) {
        // Reads mobId and then rankName, in the order encode wrote them.
        return new PacketReleaseShadow(b.m_130277_(), b.m_130277_());
    }

    public static void handle(PacketReleaseShadow packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ServerLevel level = player.m_284548_();

            PlayerDataCapability.get(player).ifPresent(data -> {
                ShadowData sd = data.shadowArmy.get(packet.mobId);
                if (sd == null) return;

                // rankName must match a ShadowRank constant exactly as declared, for example
                // "ELITE"; valueOf is case-sensitive.
                ShadowRank rank = ShadowRank.valueOf(packet.rankName);

                // Find and remove the matching spawned entities
                List<ShadowSoldierEntity> nearby = level.m_45976_(
                    ShadowSoldierEntity.class,
                    player.m_20191_().m_82400_(200.0)
                );

                // Every matching summoned shadow in the searched area is removed, not just one,
                // and each lowers the summoned count by 1. Matching shadows outside that area are
                // left alone and keep their summoned count.
                nearby.stream()
                    .filter(s -> s.getOwnerUUID().equals(player.m_20148_().toString()))
                    .filter(s -> s.getMobId().equals(packet.mobId))
                    .filter(s -> s.getShadowRank() == rank)
                    .forEach(s -> {
                        sd.addSummoned(rank, -1);
                        s.m_146870_();
                    });

                // Remove from rank pool permanently
                switch (rank) {
                    // Only one owned shadow leaves the rank, clamped at 0, so a normalCount of 0
                    // stays 0. A rank with no case here would keep its count unchanged.
                    case NORMAL    -> sd.normalCount    = Math.max(0, sd.normalCount - 1);
                    case ELITE     -> sd.eliteCount     = Math.max(0, sd.eliteCount - 1);
                    case KNIGHT    -> sd.knightCount    = Math.max(0, sd.knightCount - 1);
                    case COMMANDER -> sd.commanderCount = Math.max(0, sd.commanderCount - 1);
                    case MARSHAL   -> sd.marshalCount   = Math.max(0, sd.marshalCount - 1);
                }

                // Remove entry entirely if nothing left
                if (sd.getTotalCount() == 0 && sd.getTotalSummoned() == 0) {
                    // The entry stays while either the owned or the summoned total is above zero.
                    data.shadowArmy.remove(packet.mobId);
                }

                player.m_213846_(Component.m_237113_("§8[THE SYSTEM] §7Shadow released."));
                NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
