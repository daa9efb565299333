/*
 * Client screen that shows the player's shadow army as a scrollable table and turns clicks into
 * packets sent to the server. The table has one row per shadow and rank with any pooled or
 * summoned members. The draw and click methods each rebuild the same row order from the player's
 * capability data and use the same layout numbers, so a click is matched to the row and button
 * drawn at that spot. scrollOffset is the only mutable field they share, and the wheel handler
 * keeps it between zero and the last row. Nothing is changed locally: summon, dismiss, release and
 * upgrade are all requests to the server.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketReleaseShadow;
import com.talvalia.thesystem.network.PacketSummonShadow;
import com.talvalia.thesystem.player.PlayerData;
import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.shadow.ShadowData;
import com.talvalia.thesystem.shadow.ShadowRank;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ShadowArmyScreen extends Screen {

    /**
     * Fixed panel size in pixels. The panel is centred, so with a 640-wide window left is (640 -
     * 400) / 2 = 120.
     */
    private static final int BG_WIDTH  = 400;
    private static final int BG_HEIGHT = 340;

    // Scroll offset of the shadow list
    private int scrollOffset = 0;

    public ShadowArmyScreen() {
        super(Component.m_237113_("Shadow Army"));
    }

    /**
     * Adds the two whole-army buttons in the header strip, one 20 pixels in from the left edge and
     * one ending 20 pixels from the right edge. Both send PacketSummonShadow with only the flag,
     * false to summon and true to dismiss.
     */
    @Override
    protected void m_7856_() {
        int left = (this.f_96543_ - BG_WIDTH)  / 2;
        int top  = (this.f_96544_ - BG_HEIGHT) / 2;

        // Summon All button at top
        this.m_142416_(Button.m_253074_(
            Component.m_237113_("§aSummon All"),
            btn -> NetworkHandler.sendToServer(
                new PacketSummonShadow(false)))
            .m_252987_(left + 20, top + 26, 75, 14).m_253136_());

        this.m_142416_(Button.m_253074_(
            Component.m_237113_("§cDismiss All"),
            btn -> NetworkHandler.sendToServer(
                new PacketSummonShadow(true)))
            .m_252987_(left + BG_WIDTH - 95, top + 26, 75, 14).m_253136_());
    }

    /**
     * Draws the frame, then either the locked notice or the summary, header and rows. The parent
     * call comes last on both paths, so the two header buttons are drawn over the panel.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // A missing capability gives null, which is handled the same as a locked army.
        PlayerData data = PlayerDataCapability.get(this.f_96541_.f_91074_).orElse(null);

        int left = (this.f_96543_ - BG_WIDTH)  / 2;
        int top  = (this.f_96544_ - BG_HEIGHT) / 2;

        // Background
        graphics.m_280509_(left, top, left + BG_WIDTH, top + BG_HEIGHT, 0xF2020212);
        // One-pixel border drawn as four thin rectangles over the filled background.
        graphics.m_280509_(left,             top,              left + BG_WIDTH, top + 1,            0xFF7B2FBE);
        graphics.m_280509_(left,             top + BG_HEIGHT - 1, left + BG_WIDTH, top + BG_HEIGHT, 0xFF7B2FBE);
        graphics.m_280509_(left,             top,              left + 1,        top + BG_HEIGHT,    0xFF7B2FBE);
        graphics.m_280509_(left + BG_WIDTH - 1, top,           left + BG_WIDTH, top + BG_HEIGHT,    0xFF7B2FBE);

        // Title
        graphics.m_280137_(this.f_96547_, "§5§l[ SHADOW ARMY ]", left + BG_WIDTH / 2, top + 8, 0xFFFFFF);
        graphics.m_280509_(left + 10, top + 20, left + BG_WIDTH - 10, top + 21, 0xFF7B2FBE);

        if (data == null || !data.shadowUnlocked) {
            graphics.m_280137_(this.f_96547_, "§8Reach level 50 to unlock.",
                left + BG_WIDTH / 2, top + 80, 0xFFFFFF);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            return;
        }

        // ── Mana + summon summary ────────────────────────────────────────────
        graphics.m_280137_(this.f_96547_,
            "§7Summoned: §d" + data.getTotalSummoned() + "§7/§d" + data.getMaxShadows() +
            "  §9Mana: §5" + data.currentMana + "§7/§5" + data.getMaxMana(),
            left + BG_WIDTH / 2, top + 44, 0xFFFFFF);

        graphics.m_280509_(left + 10, top + 56, left + BG_WIDTH - 10, top + 57, 0xFF333355);

        // ── Table header ─────────────────────────────────────────────────────
        int hY = top + 60;
        graphics.m_280056_(this.f_96547_, "§8Shadow",   left + 12,  hY, 0xFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "§8Rank",     left + 115, hY, 0xFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "§8Pool",     left + 180, hY, 0xFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "§8Out",      left + 220, hY, 0xFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "§8Mana",     left + 255, hY, 0xFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "§8Actions",  left + 295, hY, 0xFFFFFF, false);
        graphics.m_280509_(left + 10, top + 70, left + BG_WIDTH - 10, top + 71, 0xFF333355);

        // ── Shadow rows ───────────────────────────────────────────────────────
        List<ShadowData> shadows = new ArrayList<>(data.shadowArmy.values());
        // Row pitch must match the 24 used in the click and scroll handlers. Each row's fill is 22
        // pixels tall, leaving a 2-pixel gap.
        int rowHeight = 24;
        int listTop   = top + 72;
        int listBot   = top + BG_HEIGHT - 15;
        int rowIndex  = 0;

        // Clip rendering to list area
        graphics.m_280588_(left + 5, listTop, left + BG_WIDTH - 5, listBot);

        if (shadows.isEmpty()) {
            graphics.m_280137_(this.f_96547_, "§8No shadows extracted yet.",
                left + BG_WIDTH / 2, listTop + 20, 0xFFFFFF);
        }

        // One row per shadow and rank, in ShadowRank declaration order, skipping ranks with
        // nothing pooled and nothing out. The click handler walks the same order to find the row
        // under the cursor.
        for (ShadowData sd : shadows) {
            for (ShadowRank rank : ShadowRank.values()) {
                int count = sd.getCount(rank);
                if (count == 0 && sd.getSummoned(rank) == 0) continue;

                // Example: the third shown row (index 2) with scrollOffset 24 sits at listTop + 48
                // - 24 = listTop + 24.
                int ry = listTop + rowIndex * rowHeight - scrollOffset;

                // Skip rows outside visible area
                if (ry + rowHeight - 2 < listTop || ry > listBot) {
                    // rowIndex still advances for hidden rows, so the rows after them keep their
                    // positions and alternating colours.
                    rowIndex++;
                    continue;
                }

                int rowBg = rowIndex % 2 == 0 ? 0xFF0A0A1A : 0xFF0F0F22;
                graphics.m_280509_(left + 10, ry, left + BG_WIDTH - 10, ry + rowHeight - 2, rowBg);

                String nm      = cleanName(sd.mobName);
                int    summoned = sd.getSummoned(rank);
                int    cost    = PlayerData.getSummonManaCost(rank);
                // Cost text turns red when current mana is below it. This only colours the text
                // and does not hide the + button.
                boolean canAfford = data.currentMana >= cost;

                graphics.m_280056_(this.f_96547_, "§d" + nm,                left + 12,  ry + 7, 0xFFFFFF, false);
                graphics.m_280056_(this.f_96547_, sd.getRankDisplay(rank),  left + 115, ry + 7, 0xFFFFFF, false);
                graphics.m_280056_(this.f_96547_, "§f" + count,             left + 180, ry + 7, 0xFFFFFF, false);
                graphics.m_280056_(this.f_96547_,
                    (summoned > 0 ? "§a" : "§8") + summoned,   left + 220, ry + 7, 0xFFFFFF, false);
                graphics.m_280056_(this.f_96547_,
                    (canAfford ? "§9" : "§c") + cost,      left + 255, ry + 7, 0xFFFFFF, false);

                // +  summon
                drawSmallButton(graphics, this.f_96547_, "§a+", left + 295, ry + 4, 18, 14,
                    0xFF003300, 0xFF00AA00, mouseX, mouseY);
                // -  dismiss
                drawSmallButton(graphics, this.f_96547_, "§c-", left + 317, ry + 4, 18, 14,
                    0xFF330000, 0xFFAA0000, mouseX, mouseY);
                // Release (X)
                drawSmallButton(graphics, this.f_96547_, "§8X", left + 339, ry + 4, 18, 14,
                    0xFF1A0000, 0xFF660000, mouseX, mouseY);
                // Upgrade ▲
                if (rank != ShadowRank.MARSHAL && sd.canUpgrade(rank)) {
                    // The label shows the cost of moving this rank one step up, taken from
                    // getUpgradeCost.
                    int upgCost = getUpgradeCost(rank);
                    drawSmallButton(graphics, this.f_96547_, "§e▲" + upgCost,
                        left + 361, ry + 4, 28, 14, 0xFF2A2A00, 0xFFFFAA00, mouseX, mouseY);
                }
                rowIndex++;
            }
        }

        graphics.m_280618_(); // disable scissor

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws a bordered box with a centred label, switching the fill to dark grey while the mouse
     * is inside. The hover test is inclusive on all edges, like the hit tests in the click
     * handler.
     */
    private void drawSmallButton(GuiGraphics g, Font f, String label,
                                  int x, int y, int w, int h, int bg, int border, int mx, int my) {
        boolean hov = mx >= x && mx <= x + w && my >= y && my <= y + h;
        g.m_280509_(x, y, x + w, y + h, hov ? 0xFF222222 : bg);
        g.m_280509_(x,         y,         x + w, y + 1,     border);
        g.m_280509_(x,         y + h - 1, x + w, y + h,     border);
        g.m_280509_(x,         y,         x + 1, y + h,     border);
        g.m_280509_(x + w - 1, y,         x + w, y + h,     border);
        g.m_280137_(f, label, x + w / 2, y + 3, 0xFFFFFF);
    }

    /**
     * Maps a rank to the ShadowData constant for moving it one step up. MARSHAL falls to the
     * default and yields 0, though the draw loop only asks for other ranks.
     */
    private int getUpgradeCost(ShadowRank rank) {
        switch (rank) {
            case NORMAL:    return ShadowData.NORMAL_TO_ELITE;
            case ELITE:     return ShadowData.ELITE_TO_KNIGHT;
            case KNIGHT:    return ShadowData.KNIGHT_TO_COMMANDER;
            case COMMANDER: return ShadowData.COMMANDER_TO_MARSHAL;
            default:        return 0;
        }
    }

    /**
     * Keeps the text after the last dot and capitalises its first letter, so "entity.foo.bar"
     * becomes "Bar". An id without a dot is returned unchanged.
     */
    private String cleanName(String id) {
        if (id.contains(".")) {
            String[] parts = id.split("\\.");
            String last = parts[parts.length - 1];
            return Character.toUpperCase(last.charAt(0)) + last.substring(1);
        }
        return id;
    }

    /**
     * Only left clicks inside the list area on an unlocked army are handled here. Everything else,
     * including clicks on the two header buttons, goes to the parent handler.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);

        PlayerData data = PlayerDataCapability.get(this.f_96541_.f_91074_).orElse(null);
        if (data == null || !data.shadowUnlocked) return super.m_6375_(mouseX, mouseY, button);

        int left = (this.f_96543_ - BG_WIDTH) / 2;
        int top  = (this.f_96544_ - BG_HEIGHT) / 2;
        int listTop  = top + 72;
        int listBot  = top + BG_HEIGHT - 15;
        int rowHeight = 24;
        int rowIndex  = 0;

        // Rows are clipped to the list area: a click outside it is on no row
        if (mouseY < listTop || mouseY >= listBot) return super.m_6375_(mouseX, mouseY, button);

        // Rows are rebuilt in the same order as in drawing, which relies on shadowArmy.values()
        // giving the same order in both passes.
        List<ShadowData> shadows = new ArrayList<>(data.shadowArmy.values());
        for (ShadowData sd : shadows) {
            for (ShadowRank rank : ShadowRank.values()) {
                int count = sd.getCount(rank);
                if (count == 0 && sd.getSummoned(rank) == 0) continue;
                // No visibility skip is needed because the mouse is already inside the list area,
                // so an off-screen row's buttons can't contain it. Each box matches a drawn
                // button: for example x 295 to 313 is the 18-wide + button, and y ry + 4 to ry +
                // 18 its 14-pixel height.
                int ry = listTop + rowIndex * rowHeight - scrollOffset;

                // +  summon
                if (mouseX >= left + 295 && mouseX <= left + 313 && mouseY >= ry + 4 && mouseY <= ry + 18) {
                    NetworkHandler.sendToServer(
                        new PacketSummonShadow(sd.mobId, rank.name(), false));
                    // Returns on the first hit, so only one packet goes out per click.
                    return true;
                }
                // - dismiss
                if (mouseX >= left + 317 && mouseX <= left + 335 && mouseY >= ry + 4 && mouseY <= ry + 18) {
                    NetworkHandler.sendToServer(
                        new PacketSummonShadow(sd.mobId, rank.name(), true));
                    return true;
                }
                // X release
                if (mouseX >= left + 339 && mouseX <= left + 357 && mouseY >= ry + 4 && mouseY <= ry + 18) {
                    NetworkHandler.sendToServer(
                        new PacketReleaseShadow(sd.mobId, rank.name()));
                    return true;
                }
                // Upgrade
                if (rank != ShadowRank.MARSHAL && sd.canUpgrade(rank)) {
                    // The upgrade box only counts under the same condition it is drawn under, so a
                    // click there for a rank without the ▲ falls through.
                    if (mouseX >= left + 361 && mouseX <= left + 389 && mouseY >= ry + 4 && mouseY <= ry + 18) {
                        // The upgrade request is a PacketSummonShadow built from the mob id and
                        // rank alone, without the flag that the summon and dismiss calls pass.
                        NetworkHandler.sendToServer(
                            new PacketSummonShadow(sd.mobId, rank.name()));
                        return true;
                    }
                }
                rowIndex++;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Each wheel step moves 24 pixels (one row), and positive delta scrolls toward the top. The
     * offset is clamped to 0 .. (rows - 1) * 24, so with 5 rows it reaches at most 96, leaving the
     * last row at the top of the list.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        scrollOffset -= (int)(delta * 24);
        // No further down than the last row at the top of the list
        PlayerData data = PlayerDataCapability.get(this.f_96541_.f_91074_).orElse(null);
        // Counts rows by the draw loop's rule: any pooled or summoned members. With no data, rows
        // stays 0 and the upper bound is 0.
        int rows = 0;
        if (data != null)
            for (ShadowData sd : data.shadowArmy.values())
                for (ShadowRank rank : ShadowRank.values())
                    if (sd.getCount(rank) > 0 || sd.getSummoned(rank) > 0) rows++;
        scrollOffset = Math.min(scrollOffset, Math.max(0, rows - 1) * 24);
        // Needed because scrolling up can push the offset below zero, which the upper clamp does
        // not catch.
        scrollOffset = Math.max(0, scrollOffset);
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
