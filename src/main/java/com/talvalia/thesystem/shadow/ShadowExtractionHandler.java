/*
 * Bridges kills and the shadow army. onMobDeath spawns a ShadowCorpseEntity when a qualifying
 * player kills a non-player entity. tryExtract later turns that corpse into a normal-rank count in
 * the player's shadowArmy map, removes the corpse and pushes the full player data to that client.
 * Both paths need shadowUnlocked and the "hm_t3_arise" skill in the player's capability. If the
 * capability is absent, ifPresent does nothing.
 */
package com.talvalia.thesystem.shadow;

import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketSyncPlayerData;
import com.talvalia.thesystem.player.PlayerDataCapability;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side handler for shadow extraction.
 */
@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShadowExtractionHandler {

    /**
     * When a mob is killed by a player with Arise unlocked,
     * drop a Shadow Corpse at its position.
     */
    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        // Returns when m_5776_ on the level is true, the same check that gates particles in the
        // corpse.
        if (event.getEntity().m_9236_().m_5776_()) return;
        // The entity from the damage source's m_7639_ must be a ServerPlayer, so deaths from other
        // causes spawn no corpse.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        LivingEntity killed = event.getEntity();
        if (killed instanceof Player) return; // no corpses for players

        PlayerDataCapability.get(player).ifPresent(data -> {
            if (!data.shadowUnlocked) return;
            if (!data.unlockedSkills.contains("hm_t3_arise")) return;

            // Spawned into the dead entity's own level through m_7967_.
            ShadowCorpseEntity corpse = new ShadowCorpseEntity(killed.m_9236_(), killed);
            killed.m_9236_().m_7967_(corpse);
        });
    }

    /** Adds the corpse's mob to the player's shadow army and removes the corpse. */
    public static void tryExtract(ServerPlayer player, ShadowCorpseEntity corpse) {
        PlayerDataCapability.get(player).ifPresent(data -> {
            // Checked again because extraction can be requested well after the kill.
            if (!data.shadowUnlocked || !data.unlockedSkills.contains("hm_t3_arise")) {
                player.m_213846_(Component.m_237113_(
                    "§c[THE SYSTEM] You have not unlocked the Arise ability."));
                return;
            }

            String mobId   = corpse.getMobId();
            String mobName = corpse.getMobName();

            // Add to shadow army (server authoritative)
            ShadowData existing = data.shadowArmy.get(mobId);
            // Keyed by mobId: repeat extractions of one type add to normalCount, and the mobName
            // from the first extraction is kept.
            if (existing != null) {
                existing.normalCount++;
            } else {
                ShadowData sd = new ShadowData(mobId, mobName);
                sd.normalCount = 1;
                data.shadowArmy.put(mobId, sd);
            }

            // Corpse removed before the message and sync, which send the whole player data to this
            // player only.
            corpse.m_146870_();
            player.m_213846_(Component.m_237113_(
                "§5§l[THE SYSTEM] §dShadow extracted: §5" + mobName));

            // Sync to client
            NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
        });
    }
}
