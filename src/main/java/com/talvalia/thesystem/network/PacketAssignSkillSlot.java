/*
 * Handles a client request to put a skill into one of six hotbar slots. On the server thread it
 * moves the skill into the sender's skill slot list and then sends the whole player data back. The
 * encoder writes the slot and then the skill id, and the decoder reads them in that same order.
 * The handler does nothing if there is no sender, no capability, or a slot outside 0–5.
 */
package com.talvalia.thesystem.network;

import com.talvalia.thesystem.player.PlayerDataCapability;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C→S packet: player assigned a skill to a hotbar slot.
 * The server validates and updates PlayerData.skillSlots.
 */
public class PacketAssignSkillSlot {

    private final int slot; // 0-5
    private final String skillId;

    public PacketAssignSkillSlot(int slot, String skillId) {
        this.slot = slot;
        this.skillId = skillId;
    }

    public static void encode(PacketAssignSkillSlot p, FriendlyByteBuf b) {
        b.writeInt(p.slot);
        b.m_130070_(p.skillId);
    }

    public static PacketAssignSkillSlot decode(FriendlyByteBuf b) {
        return new PacketAssignSkillSlot(b.readInt(), b.m_130277_());
    }

    public static void handle(PacketAssignSkillSlot pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            PlayerDataCapability.get(player).ifPresent(data -> {
                // Validate slot index
                if (pkt.slot < 0 || pkt.slot >= 6) return;

                // Remove skill from any previous slot
                for (int i = 0; i < data.skillSlots.size(); i++) {
                    // Any slot already holding this id is blanked first, so the id ends up in at
                    // most one slot. For example, moving a skill from slot 1 to slot 4 clears slot
                    // 1 and then fills slot 4.
                    if (data.skillSlots.get(i).equals(pkt.skillId)) {
                        data.skillSlots.set(i, "");
                    }
                }

                // Assign to requested slot
                data.skillSlots.set(pkt.slot, pkt.skillId);

                // Sync back to client
                NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
