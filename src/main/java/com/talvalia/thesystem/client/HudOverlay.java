/*
 * Replaces the vanilla experience bar with a custom HUD, drawn right after the hotbar overlay on
 * each frame. From the bottom-left upward it draws a row of six skill slots, a mana bar and an XP
 * bar, and it adds a centred prompt while a shadow corpse lies on the player's look ray. Values
 * come from the local player's PlayerData capability, the SkillEffects cooldown and cost lookups
 * and LevelManager. Nothing is drawn if the capability is missing.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.TheSystem;
import com.talvalia.thesystem.player.LevelManager;
import com.talvalia.thesystem.player.PlayerData;
import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.shadow.ShadowCorpseEntity;
import com.talvalia.thesystem.skills.Skill;
import com.talvalia.thesystem.skills.SkillEffects;
import com.talvalia.thesystem.skills.SkillTree;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * HUD overlay.
 *
 * LEFT CORNER (bottom-left):
 *   Row 1 (bottom): 6 skill slots (Z X C V B N) — name + cooldown + keybind label
 *   Row 2 (above):  Mana bar with numbers
 *   Row 3 (above):  XP bar + level + achievement title
 *
 * CENTRE: Shadow extract prompt when looking at corpse
 */
@Mod.EventBusSubscriber(modid = TheSystem.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HudOverlay {

    @SubscribeEvent
    public static void onRenderXPBar(RenderGuiOverlayEvent.Pre event) {
        // Cancelling the Pre event for EXPERIENCE_BAR hides the vanilla bar, so the custom XP row
        // is the only one shown.
        if (event.getOverlay() == VanillaGuiOverlay.EXPERIENCE_BAR.type())
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderPost(RenderGuiOverlayEvent.Post event) {
        // Reacting only to HOTBAR means the whole HUD is painted once per frame instead of once
        // per overlay.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Skipped when f_91074_ or f_91073_ is null, or when f_91066_.f_92062_ is set.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || mc.f_91073_ == null) return;

        GuiGraphics g = event.getGuiGraphics();
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        int cx = sw / 2;

        PlayerData data = PlayerDataCapability.get(mc.f_91074_).orElse(null);
        if (data == null) return;

        // ── Layout constants ─────────────────────────────────────────────────────
        int slotW   = 24;               // skill slot size (px)
        int slotGap = 3;
        int left    = 10;               // left X start
        int slotRowY = sh - 60;
        // Width of the whole slot row: 6*(24+3) - 3 = 159 px, reused as the width of both bars so
        // that they line up with it.
        int totalW   = 6 * (slotW + slotGap) - slotGap;

        // ── Row 1 (bottom): Skill slots ──────────────────────────────────────────
        for (int i = 0; i < 6; i++) {
            String assignedSkill = i < data.skillSlots.size() ? data.skillSlots.get(i) : "";
            // Slots step by 27 px: slot 0 sits at x = 10 and slot 2 at 10 + 2*27 = 64.
            int sx = left + i * (slotW + slotGap);
            int sy = slotRowY;

            // Slot background
            int bgColor = 0xCC050510;
            g.m_280509_(sx, sy, sx + slotW, sy + slotW, bgColor);

            // A slot shows a skill only if that skill is both assigned and unlocked; an assigned
            // but locked id is drawn like an empty slot.
            if (!assignedSkill.isEmpty() && data.unlockedSkills.contains(assignedSkill)) {
                Skill skill = SkillTree.get(assignedSkill);
                long maxCd = SkillEffects.getCooldownMs(assignedSkill);
                long remaining = SkillEffects.getCooldownRemaining(mc.f_91074_, assignedSkill);
                // Fraction of the cooldown still left, or 0 when the cooldown length is not
                // positive, which avoids division by zero; for example 1500 ms left of 3000 gives
                // 0.5.
                float cdPct = maxCd > 0 ? (float)remaining / maxCd : 0;

                // Border (gold when ready, grey while cooling down)
                int borderCol = remaining > 0 ? 0xFF444444 : 0xFFFFD700;
                g.m_280509_(sx, sy, sx + slotW, sy + 1, borderCol);
                g.m_280509_(sx, sy + slotW - 1, sx + slotW, sy + slotW, borderCol);
                g.m_280509_(sx, sy, sx + 1, sy + slotW, borderCol);
                g.m_280509_(sx + slotW - 1, sy, sx + slotW, sy + slotW, borderCol);

                // Dark cooldown overlay sweeps from top down
                if (cdPct > 0) {
                    // The shade shrinks as cdPct falls: 0.5 gives (int)(24*0.5) = 12 px from the
                    // top.
                    int overlayH = (int)(slotW * cdPct);
                    g.m_280509_(sx + 1, sy + 1, sx + slotW - 1, sy + 1 + overlayH, 0x99000000);
                    // Time text
                    String t = remaining > 1000 ? String.valueOf((remaining + 999) / 1000)
                            : String.format("%.1f", remaining/1000f);
                    // Above one second, t is whole seconds rounded up (2300 ms gives
                    // (2300+999)/1000 = 3); at 1000 ms or less it shows tenths, so 800 ms shows
                    // 0.8.
                    g.m_280137_(mc.f_91062_, "§c"+t, sx + slotW/2, sy + slotW/2 - 4, 0xFFFFFF);
                }

                // Skill name abbreviation (first 4 chars)
                if (skill != null && cdPct <= 0) {
                    // Names longer than five characters become their first four letters plus a
                    // dot, and names of five or fewer are shown whole; the name is hidden while
                    // the timer is showing.
                    String abbr = skill.name.length() > 5 ? skill.name.substring(0, 4) + "." : skill.name;
                    g.m_280137_(mc.f_91062_, "§f" + abbr, sx + slotW/2, sy + slotW - 9, 0xFFFFFF);
                }

                // Mana insufficient overlay (dark blue tint)
                int manaCost = SkillEffects.getManaCost(assignedSkill);
                // A zero cost never tints; otherwise the slot is shaded whenever currentMana is
                // below the cost, whether or not the skill is cooling down.
                if (manaCost > 0 && data.currentMana < manaCost) {
                    g.m_280509_(sx+1, sy+1, sx+slotW-1, sy+slotW-1, 0x55000066);
                }
            } else {
                // Empty slot — dark border and a dash
                int borderCol = 0xFF333333;
                g.m_280509_(sx, sy, sx + slotW, sy + 1, borderCol);
                g.m_280509_(sx, sy + slotW - 1, sx + slotW, sy + slotW, borderCol);
                g.m_280509_(sx, sy, sx + 1, sy + slotW, borderCol);
                g.m_280509_(sx + slotW - 1, sy, sx + slotW, sy + slotW, borderCol);
                g.m_280137_(mc.f_91062_, "§8-", sx + slotW/2, sy + slotW/2 - 4, 0xFFFFFF);
            }

            // Keybind label below slot
            String keyLabel = "§8" + KeyBindings.SKILL_KEY_NAMES[i];
            // The label is the fixed SKILL_KEY_NAMES entry for index i, not the key's current
            // binding.
            g.m_280137_(mc.f_91062_, keyLabel, sx + slotW/2, sy + slotW + 1, 0xFFFFFF);
        }

        // ── Row 2 (above slots): Mana bar ────────────────────────────────────────
        int manaY = slotRowY - 14;
        int barW = totalW;
        int maxMana = data.getMaxMana();

        g.m_280509_(left, manaY, left + barW, manaY + 6, 0xFF111111);
        g.m_280509_(left, manaY, left + barW, manaY + 1, 0xFF7B2FBE);
        g.m_280509_(left, manaY + 5, left + barW, manaY + 6, 0xFF7B2FBE);
        if (maxMana > 0) {
            float manaPct = (float) data.currentMana / maxMana;
            // The fill spans barW - 2 = 157 px, starting one pixel in; for example 50 of 200 mana
            // gives (int)(157*0.25) = 39 px. With maxMana at 0 the bar stays empty.
            int manaFill = (int)((barW - 2) * manaPct);
            if (manaFill > 0) g.m_280509_(left + 1, manaY + 1, left + 1 + manaFill, manaY + 5, 0xFF9B5DE5);
        }
        g.m_280056_(mc.f_91062_, "§5" + data.currentMana + "§8/§5" + maxMana,
                left, manaY - 9, 0xFFFFFF, true);

        // ── Row 3 (above mana): XP bar ───────────────────────────────────────────
        int xpY = manaY - 20;
        long needed = LevelManager.xpForLevel(data.level);
        // Progress is currentXP over the XP needed for the current level; a need of 0 gives an
        // empty bar.
        float xpPct = needed > 0 ? (float)data.currentXP / needed : 0;

        g.m_280509_(left, xpY, left + barW, xpY + 6, 0xFF111111);
        g.m_280509_(left, xpY, left + barW, xpY + 1, 0xFF1A5C7A);
        g.m_280509_(left, xpY + 5, left + barW, xpY + 6, 0xFF1A5C7A);
        int xpFill = (int)((barW - 2) * xpPct);
        if (xpFill > 0) g.m_280509_(left + 1, xpY + 1, left + 1 + xpFill, xpY + 5, 0xFF4CC9F0);

        g.m_280056_(mc.f_91062_, "§b" + "Lv." + data.level + "  §6" + data.activeTitle,
                left, xpY - 9, 0xFFFFFF, true);
        g.m_280056_(mc.f_91062_, "§3" + data.currentXP + "§7/§3" + needed + " xp",
                left, xpY - 18, 0xFFFFFF, true);

        // ── Corpse extract prompt (centre screen when looking at a corpse) ─────────
        ShadowCorpseEntity lookedCorpse = findLookedAtCorpse(mc);
        if (lookedCorpse != null) {
            int ticksLeft = ShadowCorpseEntity.LINGER_TICKS - lookedCorpse.getTicksAlive();
            // Remaining ticks divided by 20 give seconds, so 60 ticks left shows "3.0s".
            float secLeft = ticksLeft / 20f;

            int py = sh / 2 + 20;
            String l1 = "§5§l[ ARISE ]";
            String l2 = "§dPress §5[J]§d to extract shadow";
            String l3 = "§8Fading in " + String.format("%.1f", secLeft) + "s";
            int w1 = mc.f_91062_.m_92895_(l1);
            int w2 = mc.f_91062_.m_92895_(l2);
            int w3 = mc.f_91062_.m_92895_(l3);

            g.m_280509_(cx - 70, py - 4, cx + 70, py + 30, 0x88000000);
            g.m_280509_(cx - 70, py - 4, cx + 70, py - 3, 0xFF7B2FBE);
            g.m_280509_(cx - 70, py + 29, cx + 70, py + 30, 0xFF7B2FBE);
            g.m_280056_(mc.f_91062_, l1, cx - w1/2, py,      0xFFFFFF, true);
            g.m_280056_(mc.f_91062_, l2, cx - w2/2, py + 10, 0xFFFFFF, true);
            g.m_280056_(mc.f_91062_, l3, cx - w3/2, py + 20, 0xFFFFFF, true);
        }
    }

    /**
     * Same search as ClientEventHandler.findLookedAtCorpse: candidates come from a box around the
     * look segment with factor 5.0, then the nearest one whose m_82400_(0.5) box the segment hits
     * is kept.
     */
    private static ShadowCorpseEntity findLookedAtCorpse(Minecraft mc) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) return null;
        Vec3 eyePos  = mc.f_91074_.m_146892_();
        Vec3 lookVec = mc.f_91074_.m_20154_();
        Vec3 end     = eyePos.m_82549_(lookVec.m_82490_(5.0));
        AABB box = new AABB(eyePos, end).m_82400_(1.0);
        List<ShadowCorpseEntity> nearby = mc.f_91073_.m_45976_(ShadowCorpseEntity.class, box);
        ShadowCorpseEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (ShadowCorpseEntity e : nearby) {
            Optional<Vec3> hit =
                    e.m_20191_().m_82400_(0.5).m_82371_(eyePos, end);
            if (hit.isPresent()) {
                double d = eyePos.m_82554_(e.m_20182_());
                if (d < nearestDist) { nearestDist = d; nearest = e; }
            }
        }
        return nearest;
    }
}
