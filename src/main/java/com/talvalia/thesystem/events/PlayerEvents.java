/*
 * Keeps per-player System data consistent across sessions and syncs it to the client. Login and
 * respawn both clear shadow summon counts, correct mana, send a sync packet, then refresh stats
 * and passives. Login also sets max health from vitality and shows a one-time welcome. A shadow
 * soldier's death frees a slot in its owner's data, and a 60-tick timer drives mana regeneration
 * and periodic syncs.
 */
package com.talvalia.thesystem.events;

import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketSyncPlayerData;
import com.talvalia.thesystem.player.LevelManager;
import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.shadow.ShadowData;
import com.talvalia.thesystem.shadow.ShadowSoldierEntity;
import com.talvalia.thesystem.skills.SkillEffects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerEvents {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerDataCapability.get(player).ifPresent(data -> {

            // ── Set max health FIRST ─────────────────────
            AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);
            // The max-health attribute may be absent, and then health is left alone.
            if (maxHealthAttr != null) {
                // Max health is 6 plus 2 per vitality point: vitality 0 gives 6 (three hearts, as
                // the welcome tip says), and vitality 5 gives 16.
                float correctHP = 6.0F + data.vitality * 2.0F;
                // The attribute's base value is set, not a modifier, so logging in again never
                // stacks.
                maxHealthAttr.m_22100_(correctHP);
                // Current health is clamped only when it is above the new maximum; lower health is
                // kept.
                if (player.m_21223_() > correctHP) { player.m_21153_(correctHP);
                }
            }

            // ── Reset shadow summons ─────────────────────
            for (ShadowData sd : data.shadowArmy.values()) {
                // Every rank counter goes back to zero, so all summon slots are free after login.
                sd.normalSummoned   = 0;
                sd.eliteSummoned    = 0;
                sd.knightSummoned   = 0;
                sd.commanderSummoned = 0;
                sd.marshalSummoned  = 0;
            }

            // ── Fix mana ─────────────────────────────────
            int maxMana = data.getMaxMana();
            // Mana is refilled when it is empty or above the current maximum. For example, 0 or
            // 120 with a maximum of 100 both become 100.
            if (data.currentMana <= 0 || data.currentMana > maxMana) {
                data.currentMana = maxMana;
            }

            // ── Welcome for brand new players ────────────
            if (!data.hasSeenWelcome) {
                // hasSeenWelcome is kept in the capability data, so the message shows only once
                // per player.
                sendWelcomeMessage(player);
                data.hasSeenWelcome = true;
            }

            // Syncing after the corrections means the client gets the corrected health, summon and
            // mana values.
            NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
        });

        // These run outside ifPresent, so they happen even when the capability is missing.
        LevelManager.refreshStats(player);
        SkillEffects.applyPassiveOnLogin(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerDataCapability.get(player).ifPresent(data -> {
            for (ShadowData sd : data.shadowArmy.values()) {
                sd.normalSummoned    = 0;
                sd.eliteSummoned     = 0;
                sd.knightSummoned    = 0;
                sd.commanderSummoned = 0;
                sd.marshalSummoned   = 0;
            }
            int maxMana = data.getMaxMana();
            // Unlike login, respawn only refills empty mana and does not clamp mana above the
            // maximum.
            if (data.currentMana <= 0) data.currentMana = maxMana;

            NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
        });

        LevelManager.refreshStats(player);
        SkillEffects.applyPassiveOnLogin(player);
    }

    // shadow dies → free its summon slot
    @SubscribeEvent
    public static void onShadowDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ShadowSoldierEntity shadow)) return;
        // The slot is freed only on the server side.
        if (shadow.m_9236_().m_5776_()) return;

        String ownerUUID = shadow.getOwnerUUID();
        // A shadow with no owner has no slot to free.
        if (ownerUUID.isEmpty()) return;

        // Only players in the shadow's own level are searched, and the UUIDs are compared as
        // strings.
        shadow.m_9236_().m_6907_().forEach(p -> {
            if (!(p instanceof ServerPlayer sp)) return;
            if (!sp.m_20148_().toString().equals(ownerUUID)) return;

            PlayerDataCapability.get(sp).ifPresent(data -> {
                ShadowData sd = data.shadowArmy.get(shadow.getMobId());
                // Adding -1 lowers the count for the shadow's rank. A missing army entry skips the
                // decrement, but the data is still synced.
                if (sd != null) sd.addSummoned(shadow.getShadowRank(), -1);
                NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), sp);
            });
        });
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase counts, so each tick is handled once.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Each player's own tick count drives this, so regeneration and a sync packet happen every
        // 60 ticks, about 3 seconds at 20 ticks per second.
        if (player.f_19797_ % 60 == 0) {
            SkillEffects.tickManaRegen(player);
            PlayerDataCapability.get(player).ifPresent(data ->
                    NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player)
            );
        }
    }

    /**
     * Sends a fixed welcome as separate system chat lines, using section-sign colour codes. The
     * blank lines are single-space strings.
     */
    private static void sendWelcomeMessage(ServerPlayer player) {
        player.m_213846_(Component.m_237113_(" "));
        player.m_213846_(Component.m_237113_("\u00a75\u00a7l\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
        player.m_213846_(Component.m_237113_("§5§l║       §d§lTHE SYSTEM §5§l║"));
        player.m_213846_(Component.m_237113_("\u00a75\u00a7l\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
        player.m_213846_(Component.m_237113_(" "));
        player.m_213846_(Component.m_237113_("§7You have been chosen by the System."));
        player.m_213846_(Component.m_237113_("§7You begin weak. Grow stronger through combat."));
        player.m_213846_(Component.m_237113_(" "));
        player.m_213846_(Component.m_237113_("§b§lKeybinds:"));
        player.m_213846_(Component.m_237113_("§b[G] §7— Status Window"));
        player.m_213846_(Component.m_237113_("§b[H] §7— Skill Tree"));
        player.m_213846_(Component.m_237113_("§b[K] §7— Shadow Army §8(level 50+)"));
        player.m_213846_(Component.m_237113_("§b[J] §7— Extract shadow from corpse"));
        player.m_213846_(Component.m_237113_("§b[Z][X][C][V][B][N] §7— Active Skill Slots"));
        player.m_213846_(Component.m_237113_(" "));
        player.m_213846_(Component.m_237113_("§d§lTip: §7You start with only §c3 hearts§7. Stay cautious."));
        player.m_213846_(Component.m_237113_("§5§l[ Arise, and conquer. ]"));
        player.m_213846_(Component.m_237113_(" "));
    }

}
