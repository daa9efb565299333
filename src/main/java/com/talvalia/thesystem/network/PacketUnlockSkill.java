/*
 * Carries a skill id to the server, which unlocks that skill for the sending player when the skill
 * exists, its cost is covered and SkillTree.canUnlock accepts it. It then spends the points,
 * messages the player and syncs the full PlayerData back.
 */
package com.talvalia.thesystem.network;

import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.skills.Skill;
import com.talvalia.thesystem.skills.SkillTree;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketUnlockSkill {

    private final String skillId;

    public PacketUnlockSkill(String skillId) {
        this.skillId = skillId;
    }

    public static void encode(PacketUnlockSkill packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.skillId);
    }

    /**
     * Must read what encode writes, in the same order.
     */
    public static PacketUnlockSkill decode(FriendlyByteBuf buf) {
        return new PacketUnlockSkill(buf.m_130277_());
    }

    public static void handle(PacketUnlockSkill packet, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the server thread, so the checks and changes don't race other
        // game logic on the same PlayerData.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            PlayerDataCapability.get(player).ifPresent(data -> {
                Skill skill = SkillTree.get(packet.skillId);
                // Every failed check returns silently: nothing changes and no sync is sent.
                if (skill == null) return;

                // Check skill points
                if (data.skillPoints < skill.cost) return;

                // Check prerequisites
                if (!SkillTree.canUnlock(packet.skillId, data.unlockedSkills)) return;

                // Unlock
                data.unlockedSkills.add(packet.skillId);
                // With 2 points and a cost of 1, the player is left with 1.
                data.skillPoints -= skill.cost;

                player.m_213846_(Component.m_237113_(
                        "§b§l[THE SYSTEM] §fSkill unlocked: §b" + skill.name));

                NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
