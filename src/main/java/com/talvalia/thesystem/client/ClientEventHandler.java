/*
 * Client-only Forge bus handlers for key presses. One key event may open one of three screens, ask
 * the server to extract the corpse the player is looking at, and send skill-use packets for the
 * bound slots. The target is chosen on the client by a short ray-box search, so the server
 * receives only an entity id or a skill id. loadPlayerData is the receiving end for synced player
 * data and overwrites the local player's capability copy.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.TheSystem;
import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketExtractShadow;
import com.talvalia.thesystem.network.PacketUseSkill;
import com.talvalia.thesystem.player.PlayerData;
import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.shadow.ShadowCorpseEntity;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = TheSystem.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEventHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing runs unless f_91074_ is non-null and f_91080_ is null.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        if (KeyBindings.OPEN_SYSTEM.m_90859_())
            mc.m_91152_(new SystemScreen());
        if (KeyBindings.OPEN_SKILLS.m_90859_())
            mc.m_91152_(new SkillTreeScreen());
        if (KeyBindings.OPEN_SHADOW_ARMY.m_90859_())
            mc.m_91152_(new ShadowArmyScreen());

        // ── J: Extract shadow from nearest corpse if looking at it ────────────
        if (KeyBindings.EXTRACT_SHADOW.m_90859_()) {
            ShadowCorpseEntity corpse = findLookedAtCorpse(mc);
            if (corpse != null) {
                // Only the corpse's entity id is sent; if no corpse lies on the ray, the key press
                // does nothing.
                NetworkHandler.sendToServer(new PacketExtractShadow(corpse.m_19879_()));
            }
        }

        // ── Z/X/C/V/B/N skills ────────────────────────────────────────────────
        PlayerData data = PlayerDataCapability.get(mc.f_91074_).orElse(null);
        // Without the capability no skill key is processed, although the screen and extract keys
        // above have already been handled.
        if (data == null) return;
        for (int i = 0; i < KeyBindings.SKILL_KEYS.length; i++) {
            if (KeyBindings.SKILL_KEYS[i].m_90859_()) {
                // Key index i maps to skill slot i, and slots past the end of the list count as
                // empty; empty ids send nothing. Example: with two slots filled, pressing the
                // third key (C) sends no packet.
                String skillId = i < data.skillSlots.size() ? data.skillSlots.get(i) : "";
                if (!skillId.isEmpty())
                    NetworkHandler.sendToServer(new PacketUseSkill(skillId));
            }
        }
    }

    /** Loads the server's copy of the player data (PacketSyncPlayerData) into the local player's. */
    public static void loadPlayerData(CompoundTag tag) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // If the capability is absent, the tag is dropped without effect.
        PlayerDataCapability.get(player).ifPresent(data -> data.load(tag));
    }

    /** Find the nearest ShadowCorpseEntity within reach that the player is looking at. */
    public static ShadowCorpseEntity findLookedAtCorpse(Minecraft mc) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) return null;
        Vec3 eyePos  = mc.f_91074_.m_146892_();
        Vec3 lookVec = mc.f_91074_.m_20154_();
        Vec3 endPos  = eyePos.m_82549_(lookVec.m_82490_(5.0));
        // endPos is built from eyePos and lookVec with the factor 5.0; a box around that segment,
        // passed through m_82400_(1.0), limits the entity query before the exact test below.
        AABB searchBox = new AABB(eyePos, endPos).m_82400_(1.0);

        List<ShadowCorpseEntity> corpses = mc.f_91073_.m_45976_(ShadowCorpseEntity.class, searchBox);
        ShadowCorpseEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (ShadowCorpseEntity e : corpses) {
            AABB box = e.m_20191_().m_82400_(0.5);
            // A corpse counts only if the segment hits its box after m_82400_(0.5). Among the hits
            // the one with the smallest distance from eyePos wins, and a tie keeps the one found
            // first.
            Optional<Vec3> hit = box.m_82371_(eyePos, endPos);
            if (hit.isPresent()) {
                double dist = eyePos.m_82554_(e.m_20182_());
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = e;
                }
            }
        }
        // Null when no corpse in the list is hit.
        return nearest;
    }
}
