/*
 * Asks the server to fire one skill for the sending player; the packet carries only the id string.
 * The server acts only if that id is in the player's unlockedSkills, and then maps it to one
 * SkillEffects call.
 */
package com.talvalia.thesystem.network;

import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.skills.SkillEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketUseSkill {

    private final String skillId;

    public PacketUseSkill(String skillId) {
        this.skillId = skillId;
    }

    public static void encode(PacketUseSkill packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.skillId);
    }

    public static PacketUseSkill decode(FriendlyByteBuf buf) {
        return new PacketUseSkill(buf.m_130277_());
    }

    public static void handle(PacketUseSkill packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // A player without the capability counts as not having the skill, so the request is
            // dropped.
            boolean unlocked = PlayerDataCapability.get(player)
                    .map(data -> data.unlockedSkills.contains(packet.skillId))
                    .orElse(false);
            if (!unlocked) return;

            // Matching is on the exact id string. An unlocked id with no case here falls through,
            // since there is no default, and nothing happens.
            switch (packet.skillId) {
                case "sb_t1_quickstep" -> SkillEffects.quickstep(player);
                case "sb_t2_bladestorm" -> SkillEffects.bladestorm(player);
                case "sb_t3_shadow" -> SkillEffects.shadowStrike(player);
                case "ib_t2_taunt" -> SkillEffects.taunt(player);
                case "ib_t3_domain" -> SkillEffects.monarchDomain(player);
                case "sm_t1_bolt" -> SkillEffects.magicBolt(player);
                case "sm_t2_chain" -> SkillEffects.shadowChain(player);
                case "sm_t2_burst" -> SkillEffects.manaBurst(player);
                case "sm_t3_domain" -> SkillEffects.domainExpansion(player);
                case "hm_t2_stealth" -> SkillEffects.stealth(player);
            }
        });
        // Marked handled right away, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
