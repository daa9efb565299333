/*
 * Draws a client-side status panel from the local player's PlayerData capability and adds one '+'
 * button per stat, which sends a PacketAllocateStat to the server. The button setup method and the
 * draw method each work out the same panel corner from f_96543_ and f_96544_, so no layout state
 * is stored between calls. Button rows and drawn stat rows share one y formula and one stat order,
 * which keeps each '+' beside its own label.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketAllocateStat;
import com.talvalia.thesystem.player.LevelManager;
import com.talvalia.thesystem.player.PlayerData;
import com.talvalia.thesystem.player.PlayerDataCapability;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SystemScreen extends Screen {

    /**
     * Panel size in pixels; every position below is an offset from the panel's top-left corner, so
     * changing these moves buttons and text together.
     */
    private static final int BG_WIDTH = 260;
    private static final int BG_HEIGHT = 300;

    public SystemScreen() {
        super(Component.m_237113_("System"));
    }

    @Override
    protected void m_7856_() {
        // Centres the panel: with f_96543_ at 400, left is (400 - 260) / 2 = 70. The draw method
        // repeats this formula exactly, and the two must match or the buttons drift off their
        // rows.
        int left = (this.f_96543_ - BG_WIDTH) / 2;
        int top = (this.f_96544_ - BG_HEIGHT) / 2;

        // Stat keys in the same order as statLabels and statValues in the draw method; reordering
        // one list without the others puts a '+' beside the wrong stat.
        String[] stats = {"strength", "agility", "vitality", "defence", "perception", "mana", "stealth", "luck"};
        for (int i = 0; i < stats.length; i++) {
            // The loop index is not effectively final, so each click lambda captures this
            // per-iteration copy of the key.
            final String stat = stats[i];
            // Buttons start 30 px in from the right edge and, at 20 px wide, end 10 px before it;
            // rows step 18 px from top + 110, so the eighth starts at top + 236, above the divider
            // at top + 256.
            int btnX = left + BG_WIDTH - 30;
            int btnY = top + 110 + i * 18;
            this.m_142416_(Button.m_253074_(
                    Component.m_237113_("+"),
                    btn -> {
                        PlayerDataCapability.get(this.f_96541_.f_91074_).ifPresent(data -> {
                            // Checks the client's own copy of the points, so a click with zero
                            // points shown sends nothing; an absent capability also makes the
                            // click do nothing.
                            if (data.statPoints > 0) {
                                NetworkHandler.sendToServer(new PacketAllocateStat(stat));
                            }
                        });
                    }
            ).m_252987_(btnX, btnY, 20, 14).m_253136_());
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        int left = (this.f_96543_ - BG_WIDTH) / 2;
        int top = (this.f_96544_ - BG_HEIGHT) / 2;

        // Background panel
        graphics.m_280509_(left, top, left + BG_WIDTH, top + BG_HEIGHT, 0xE0050510);
        // Four 1-px strips trace the top, bottom, left and right edges over the filled background.
        graphics.m_280509_(left, top, left + BG_WIDTH, top + 1, 0xFF3B5BDB);
        graphics.m_280509_(left, top + BG_HEIGHT - 1, left + BG_WIDTH, top + BG_HEIGHT, 0xFF3B5BDB);
        graphics.m_280509_(left, top, left + 1, top + BG_HEIGHT, 0xFF3B5BDB);
        graphics.m_280509_(left + BG_WIDTH - 1, top, left + BG_WIDTH, top + BG_HEIGHT, 0xFF3B5BDB);

        // A missing capability becomes null here and takes the early-return branch below.
        PlayerData data = PlayerDataCapability.get(this.f_96541_.f_91074_).orElse(null);
        if (data == null) {
            graphics.m_280137_(this.f_96547_, "§cNo data found.", left + BG_WIDTH / 2, top + BG_HEIGHT / 2, 0xFFFFFF);
            // The superclass draw still runs on this path, so the '+' buttons still appear without
            // data.
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            return;
        }

        // Title
        graphics.m_280137_(this.f_96547_, "§b§l[ STATUS WINDOW ]", left + BG_WIDTH / 2, top + 10, 0xFFFFFF);
        graphics.m_280509_(left + 10, top + 22, left + BG_WIDTH - 10, top + 23, 0xFF3B5BDB);

        // Rank / Title
        graphics.m_280137_(this.f_96547_, "§6« " + data.activeTitle + " »", left + BG_WIDTH / 2, top + 28, 0xFFFFFF);

        // Name and level
        String playerName = this.f_96541_.f_91074_.m_7755_().getString();
        graphics.m_280056_(this.f_96547_, "§7Name: §f" + playerName, left + 15, top + 45, 0xFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "§7Level: §b" + data.level + " §7/ §8100", left + 15, top + 57, 0xFFFFFF, false);

        // XP bar
        int xpBarX = left + 15;
        int xpBarY = top + 72;
        int xpBarWidth = BG_WIDTH - 30;
        graphics.m_280509_(xpBarX, xpBarY, xpBarX + xpBarWidth, xpBarY + 8, 0xFF1A1A2E);
        graphics.m_280509_(xpBarX, xpBarY, xpBarX + 1, xpBarY + 8, 0xFF3B5BDB);
        graphics.m_280509_(xpBarX, xpBarY, xpBarX + xpBarWidth, xpBarY + 1, 0xFF3B5BDB);
        graphics.m_280509_(xpBarX, xpBarY + 7, xpBarX + xpBarWidth, xpBarY + 8, 0xFF3B5BDB);
        graphics.m_280509_(xpBarX + xpBarWidth - 1, xpBarY, xpBarX + xpBarWidth, xpBarY + 8, 0xFF3B5BDB);

        long xpNeeded = LevelManager.xpForLevel(data.level);
        // The fraction of progress toward the next level; the xpNeeded guard avoids dividing by
        // zero. For example, currentXP 50 of 200 gives 0.25, and the inner width of 230 - 2 = 228
        // px gives a 57 px fill.
        float xpPercent = xpNeeded > 0 ? (float) data.currentXP / xpNeeded : 0f;
        int fillWidth = (int) ((xpBarWidth - 2) * xpPercent);
        // Skips the rectangle when the fraction rounds down to no pixels.
        if (fillWidth > 0) {
            graphics.m_280509_(xpBarX + 1, xpBarY + 1, xpBarX + 1 + fillWidth, xpBarY + 7, 0xFF4CC9F0);
        }

        graphics.m_280137_(this.f_96547_, "§7XP: §3" + data.currentXP + " §7/ §3" + xpNeeded, left + BG_WIDTH / 2, top + 84, 0xFFFFFF);

        // Stat points
        graphics.m_280056_(this.f_96547_, "§eStat Points: §f" + data.statPoints, left + 15, top + 97, 0xFFFFFF, false);

        // Stats section
        graphics.m_280509_(left + 10, top + 106, left + BG_WIDTH - 10, top + 107, 0xFF3B5BDB);

        String[] statLabels = {"§cStrength", "§aAgility", "§dVitality", "§7Defence", "§ePerception", "§bMana", "§8Stealth", "§6Luck"};
        int[] statValues = {data.strength, data.agility, data.vitality, data.defence, data.perception, data.mana, data.stealth, data.luck};

        for (int i = 0; i < statLabels.length; i++) {
            // Uses the same row formula as the buttons; the text sits 1 px below each button's
            // top.
            int statY = top + 110 + i * 18;
            graphics.m_280056_(this.f_96547_, statLabels[i] + "§f: " + statValues[i], left + 15, statY + 1, 0xFFFFFF, false);
        }

        // Bottom info
        graphics.m_280509_(left + 10, top + 256, left + BG_WIDTH - 10, top + 257, 0xFF3B5BDB);
        graphics.m_280056_(this.f_96547_, "§aSkill Points: §f" + data.skillPoints, left + 15, top + 262, 0xFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "§7Shadow Army: " + (data.shadowUnlocked ? "§5UNLOCKED" : "§8Locked (Level 50)"), left + 15, top + 276, 0xFFFFFF, false);

        // Called last so that whatever the superclass draws lands on top of the panel and text.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
