/*
 * Draws a scrollable skill tree panel centred in the window, with one column per branch and one
 * node per skill stacked by tier, and turns left presses on those nodes into actions. The drawing
 * pass and the press handler compute node positions from the same constants, the same
 * getBranchSkills ordering and the same scrollOffset, so a press lands on the node drawn under the
 * mouse only while those stay in step. Node state comes from the player's PlayerData: unlocked
 * ids, skill points and skillSlots. Pressing a locked, affordable node sends PacketUnlockSkill,
 * and pressing an unlocked id listed in ACTIVE_SKILLS opens SkillBindScreen.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketUnlockSkill;
import com.talvalia.thesystem.player.PlayerData;
import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.skills.Skill;
import com.talvalia.thesystem.skills.SkillEffects;
import com.talvalia.thesystem.skills.SkillTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Full skill tree GUI.
 * - Shows all 5 branches as columns
 * - Tier rows with connecting lines
 * - Click locked nodes to unlock (if prerequisite met + enough points)
 * - Click active skills to assign them to a keybind slot
 * - Mana cost shown on skill nodes that have one
 */
public class SkillTreeScreen extends Screen {

    /**
     * Panel size in pixels; it also fixes the node band (top+46 to top+BG_HEIGHT-10, 304 pixels
     * tall) that maxScroll() measures against.
     */
    private static final int BG_WIDTH    = 420;
    private static final int BG_HEIGHT   = 360;
    private static final int NODE_W      = 72;
    private static final int NODE_H      = 44;
    private static final int NODE_GAP    = 12;
    /**
     * Distance from one node's top to the next, 44 + 12 = 56; the scroll handler also moves by
     * this much per unit of delta.
     */
    private static final int NODE_STEP   = NODE_H + NODE_GAP;

    /**
     * BRANCHES and BRANCH_COLORS are read by the same index b, so they must keep the same length
     * and order; each name must equal Skill.branch exactly, since getBranchSkills compares with
     * equals and a mismatched name yields an empty column.
     */
    private static final String[] BRANCHES      = {"Shadow Blade", "Iron Body", "Shadow Magic", "Hunter's Mind", "Sovereign"};
    private static final int[]    BRANCH_COLORS = {0xFF4CC9F0, 0xFFE63946, 0xFF9B5DE5, 0xFF06D6A0, 0xFFFFD60A};

    // Skills players can actively bind to keys (not passives)
    private static final Set<String> ACTIVE_SKILLS = Set.of(
        "sb_t1_quickstep",
        "sb_t2_bladestorm",
        "sb_t3_shadow",
        "ib_t2_taunt",
        "ib_t3_domain",
        "sm_t1_bolt",
        "sm_t2_chain",
        "sm_t2_burst",
        "sm_t3_domain",
        "sm_t3_void",
        "hm_t2_stealth"
    );

    /**
     * Pixel offset subtracted from every node's y in both drawing and hit testing; the scroll
     * handler keeps it within 0..maxScroll().
     */
    private int scrollOffset  = 0;
    /**
     * Set to the last node found under the mouse during a drawing pass and read only by that same
     * pass's tooltip step.
     */
    private Skill hoveredSkill = null;

    public SkillTreeScreen() {
        super(Component.m_237113_("Skill Tree"));
    }

    @Override
    protected void m_7856_() {}

    /**
     * Filters SkillTree.all() by exact branch name and sorts by tier; List.sort is stable, so
     * skills of equal tier keep the order all() gives. The list index becomes the row, and the
     * list is rebuilt on every call, once per branch on every frame.
     */
    private List<Skill> getBranchSkills(String branch) {
        List<Skill> list = new ArrayList<>();
        for (Skill s : SkillTree.all()) {
            if (s.branch.equals(branch)) list.add(s);
        }
        list.sort((a, b) -> Integer.compare(a.tier, b.tier));
        return list;
    }

    /** Returns the slot index where this skill is assigned, or -1 if not bound */
    private int getSlotIndex(String skillId, PlayerData data) {
        // Returns the first matching slot, so a skill stored in two slots reports the lower index;
        // callers use the result directly as an index into KeyBindings.SKILL_KEY_NAMES.
        for (int i = 0; i < data.skillSlots.size(); i++) {
            if (data.skillSlots.get(i).equals(skillId)) return i;
        }
        return -1;
    }

    /**
     * Draws the panel, then every visible node, then the scroll markers and the hovered node's
     * tooltip, ending with the superclass call. Missing PlayerData does not stop drawing: points
     * show 0, every node draws as not unlocked with a "Locked" status, and no tooltip appears.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // data may be null here; every use below checks for that.
        PlayerData data = PlayerDataCapability.get(f_96541_.f_91074_).orElse(null);

        // Centres the panel: for an 854-pixel-wide window, left = (854 - 420) / 2 = 217.
        int left = (f_96543_ - BG_WIDTH)  / 2;
        int top  = (f_96544_ - BG_HEIGHT) / 2;

        // Background
        graphics.m_280509_(left, top, left + BG_WIDTH, top + BG_HEIGHT, 0xF2050510);
        // Four strips one pixel thick along the top, bottom, left and right edges form the border
        // over the backdrop drawn just before.
        graphics.m_280509_(left,             top,              left + BG_WIDTH, top + 1,          0xFF9B5DE5);
        graphics.m_280509_(left,             top + BG_HEIGHT-1, left + BG_WIDTH, top + BG_HEIGHT, 0xFF9B5DE5);
        graphics.m_280509_(left,             top,              left + 1,  top + BG_HEIGHT,        0xFF9B5DE5);
        graphics.m_280509_(left + BG_WIDTH-1, top,             left + BG_WIDTH, top + BG_HEIGHT,  0xFF9B5DE5);

        // Title
        graphics.m_280137_(f_96547_, "§5§l[ SKILL TREE ]", left + BG_WIDTH / 2, top + 8, 0xFFFFFF);
        graphics.m_280509_(left + 10, top + 20, left + BG_WIDTH - 10, top + 21, 0xFF9B5DE5);

        // Skill points
        String spText = (data != null) ? "§aSkill Points: §f" + data.skillPoints : "§aSkill Points: §f0";
        graphics.m_280137_(f_96547_, spText, left + BG_WIDTH / 2, top + 25, 0xFFFFFF);
        graphics.m_280137_(f_96547_, "§8Click active skill to assign keybind", left + BG_WIDTH / 2, top + 35, 0xFFFFFF);

        // Divider
        graphics.m_280509_(left + 10, top + 43, left + BG_WIDTH - 10, top + 44, 0xFF333355);

        // Cleared before the node loop so a node from an earlier frame never gets a tooltip when
        // the mouse is over no node.
        hoveredSkill = null;
        // Nodes are confined to this band, 46 pixels below the panel's top down to 10 above its
        // bottom; the press handler repeats the same bounds.
        int clipTop    = top + 46;
        int clipBottom = top + BG_HEIGHT - 10;
        graphics.m_280588_(left + 5, clipTop, left + BG_WIDTH - 5, clipBottom);

        // 420 / 5 = 84 pixels per column; column b is centred at left + b*84 + 42, so b = 2 sits
        // at left + 210, the panel's middle, and its nodes start 36 pixels left of that.
        int colWidth = BG_WIDTH / BRANCHES.length;

        for (int b = 0; b < BRANCHES.length; b++) {
            String branch   = BRANCHES[b];
            int    color    = BRANCH_COLORS[b];
            int    colCenterX = left + b * colWidth + colWidth / 2;
            int    nodeX    = colCenterX - NODE_W / 2;

            // Only the first word is shown: "Hunter's Mind" becomes "Hunter's". The header scrolls
            // with the nodes.
            String shortName = branch.split(" ")[0];
            graphics.m_280137_(f_96547_, "§l" + shortName,
                colCenterX, clipTop + 2 - scrollOffset, color);

            List<Skill> branchSkills = getBranchSkills(branch);

            for (int i = 0; i < branchSkills.size(); i++) {
                Skill skill  = branchSkills.get(i);
                // Row i's top: with scrollOffset 0, row 0 sits at clipTop + 14 and row 2 at
                // clipTop + 14 + 112.
                int   nodeY  = clipTop + 14 + i * NODE_STEP - scrollOffset;

                // Skips only nodes lying wholly above or below the band; a partly visible node is
                // still drawn and hover-tested.
                if (nodeY + NODE_H < clipTop || nodeY > clipBottom) continue;

                boolean unlocked   = data != null && data.unlockedSkills.contains(skill.id);
                // A null requires means no prerequisite. These flags drive only colours and status
                // text; the press handler decides with SkillTree.canUnlock instead.
                boolean prereqMet  = data != null && (skill.requires == null || data.unlockedSkills.contains(skill.requires));
                boolean hasPoints  = data != null && data.skillPoints >= skill.cost;
                boolean canUnlock  = !unlocked && prereqMet && hasPoints;
                boolean isActive   = ACTIVE_SKILLS.contains(skill.id);
                // -1 when data is missing or the id is in no slot, which makes assigned false.
                int     slotIndex  = data != null ? getSlotIndex(skill.id, data) : -1;
                boolean assigned   = slotIndex >= 0;

                // Node background
                int bgColor = unlocked
                    ? (assigned ? 0xFF0A2E10 : 0xFF0A1830)
                    : 0xFF111111;
                // Unlocked nodes are tinted by whether they are bound; every node not unlocked
                // gets the same dark grey whatever else holds.
                graphics.m_280509_(nodeX, nodeY, nodeX + NODE_W, nodeY + NODE_H, bgColor);

                // Node border — gold if assigned, green if unlocked, branch color if unlockable, dim otherwise
                int borderColor = assigned ? 0xFFFFD700
                    : unlocked ? 0xFF00FF88
                    : canUnlock ? color
                    : 0xFF222222;
                // The same borderColor later colours the connector below this node.
                graphics.m_280509_(nodeX,              nodeY,              nodeX + NODE_W, nodeY + 1,        borderColor);
                graphics.m_280509_(nodeX,              nodeY + NODE_H-1,   nodeX + NODE_W, nodeY + NODE_H,   borderColor);
                graphics.m_280509_(nodeX,              nodeY,              nodeX + 1,      nodeY + NODE_H,   borderColor);
                graphics.m_280509_(nodeX + NODE_W-1,  nodeY,              nodeX + NODE_W, nodeY + NODE_H,   borderColor);

                // Skill name
                String nameColor = assigned ? "§6" : unlocked ? "§a" : canUnlock ? "§f" : "§8";
                graphics.m_280137_(f_96547_, nameColor + skill.name,
                    colCenterX, nodeY + 3, 0xFFFFFF);

                // Tier + cost
                graphics.m_280137_(f_96547_,
                    "§8T" + skill.tier + " §7(" + skill.cost + "pt)",
                    colCenterX, nodeY + 13, 0xFFFFFF);

                // Mana cost, if any
                int manaCost = SkillEffects.getManaCost(skill.id);
                // Skills whose getManaCost is zero or less leave this row blank.
                if (manaCost > 0) {
                    graphics.m_280137_(f_96547_,
                        "§9" + manaCost + "mp",
                        colCenterX, nodeY + 23, 0xFFFFFF);
                }

                // Bottom line — status or slot assignment
                if (unlocked && isActive) {
                    // slotIndex is at least 0 here and indexes SKILL_KEY_NAMES, so that table
                    // needs an entry for every position in skillSlots.
                    if (assigned) {
                        graphics.m_280137_(f_96547_,
                            "§6[" + KeyBindings.SKILL_KEY_NAMES[slotIndex] + "] assigned",
                            colCenterX, nodeY + 33, 0xFFFFFF);
                    } else {
                        graphics.m_280137_(f_96547_,
                            "§eClick to bind", colCenterX, nodeY + 33, 0xFFFFFF);
                    }
                } else if (unlocked) {
                    // Unlocked but not listed in ACTIVE_SKILLS.
                    graphics.m_280137_(f_96547_,
                        "§2✔ Passive", colCenterX, nodeY + 33, 0xFFFFFF);
                } else if (!prereqMet) {
                    // Tested before points, so a node lacking both its prerequisite and enough
                    // points shows "Locked".
                    graphics.m_280137_(f_96547_,
                        "§4Locked", colCenterX, nodeY + 33, 0xFFFFFF);
                } else if (canUnlock) {
                    graphics.m_280137_(f_96547_,
                        "§eClick!", colCenterX, nodeY + 33, 0xFFFFFF);
                } else {
                    // Reached only when the prerequisite is met but skillPoints is below cost.
                    graphics.m_280137_(f_96547_,
                        "§cNeed pts", colCenterX, nodeY + 33, 0xFFFFFF);
                }

                // Connector line to next node
                if (i < branchSkills.size() - 1) {
                    // Runs from this node's bottom for NODE_GAP pixels, exactly reaching the next
                    // node's top, 2 pixels wide around the column centre; the last node in a
                    // branch gets none.
                    int lineY = nodeY + NODE_H;
                    graphics.m_280509_(colCenterX - 1, lineY, colCenterX + 1, lineY + NODE_GAP, borderColor);
                }

                // Hover detection
                if (mouseX >= nodeX && mouseX <= nodeX + NODE_W
                        && mouseY >= nodeY && mouseY <= nodeY + NODE_H) {
                    // Bounds are inclusive on both sides, so the hit area is one pixel wider and
                    // taller than the node; the press handler uses the same test.
                    hoveredSkill = skill;
                }
            }
        }

        graphics.m_280618_();

        // ▲ shows when rows are scrolled off the top, ▼ while scrollOffset is below maxScroll(),
        // meaning rows remain hidden below.
        if (scrollOffset > 0)
            graphics.m_280137_(f_96547_, "§8▲", left + BG_WIDTH / 2, clipTop, 0xFFFFFF);
        if (scrollOffset < maxScroll())
            graphics.m_280137_(f_96547_, "§8▼", left + BG_WIDTH / 2, top + BG_HEIGHT - 8, 0xFFFFFF);

        // ── Tooltip ─────────────────────────────────────────────────
        if (hoveredSkill != null && data != null) {
            // Recomputed for the hovered skill, since the loop's flags were per node; no null
            // check on data is needed, as the enclosing condition has one.
            boolean unlocked  = data.unlockedSkills.contains(hoveredSkill.id);
            boolean prereqMet = hoveredSkill.requires == null
                || data.unlockedSkills.contains(hoveredSkill.requires);
            boolean canUnlock = !unlocked && prereqMet && data.skillPoints >= hoveredSkill.cost;
            boolean isActive  = ACTIVE_SKILLS.contains(hoveredSkill.id);
            int     slotIdx   = getSlotIndex(hoveredSkill.id, data);

            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("§b§l" + hoveredSkill.name));
            tooltip.add(Component.m_237113_("§7" + hoveredSkill.description));
            tooltip.add(Component.m_237113_(isActive ? "§bActive skill" : "§7Passive skill"));
            tooltip.add(Component.m_237113_("§8Tier " + hoveredSkill.tier + "  —  Cost: §e" + hoveredSkill.cost + " pt"));

            // Mana cost
            int manaCost = SkillEffects.getManaCost(hoveredSkill.id);
            if (manaCost > 0) {
                tooltip.add(Component.m_237113_("§9Mana cost: §b" + manaCost));
            }

            if (hoveredSkill.requires != null) {
                // When SkillTree.get finds no skill for the prerequisite id, the raw id is shown
                // instead of a name.
                Skill req = SkillTree.get(hoveredSkill.requires);
                tooltip.add(Component.m_237113_("§8Requires: §7" + (req != null ? req.name : hoveredSkill.requires)));
            }
            // Mirrors the node's status line except that canUnlock is tested before !prereqMet;
            // since canUnlock already requires prereqMet, the outcome is the same.
            if (unlocked && isActive) {
                if (slotIdx >= 0) {
                    tooltip.add(Component.m_237113_("§6Bound to [" + KeyBindings.SKILL_KEY_NAMES[slotIdx] + "]"));
                    tooltip.add(Component.m_237113_("§7Click to rebind"));
                } else {
                    tooltip.add(Component.m_237113_("§eClick to assign a keybind"));
                }
            } else if (unlocked) {
                tooltip.add(Component.m_237113_("§a✔ Passive — always active"));
            } else if (canUnlock) {
                tooltip.add(Component.m_237113_("§eClick to unlock!"));
            } else if (!prereqMet) {
                tooltip.add(Component.m_237113_("§cPrerequisite not met"));
            } else {
                tooltip.add(Component.m_237113_("§cNot enough skill points"));
            }

            graphics.m_280666_(f_96547_, tooltip, mouseX, mouseY);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Acts only on button 0 with PlayerData present; other buttons, missing data and presses off
     * every node go to the superclass. Any press on a node returns true, even when the node does
     * nothing (a passive, or one that cannot be unlocked), so the superclass never sees it.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);

        PlayerData data = PlayerDataCapability.get(f_96541_.f_91074_).orElse(null);
        if (data == null) return super.m_6375_(mouseX, mouseY, button);

        // Must match the drawing pass exactly, or a press would act on a node other than the one
        // drawn under the mouse.
        int left = (f_96543_ - BG_WIDTH)  / 2;
        int top  = (f_96544_ - BG_HEIGHT) / 2;
        int clipTop = top + 46;
        int colWidth = BG_WIDTH / BRANCHES.length;

        // Nodes are clipped to the tree's area: a click outside it is on no node
        if (mouseY < clipTop || mouseY >= top + BG_HEIGHT - 10) return super.m_6375_(mouseX, mouseY, button);

        // Unlike drawing, nodes outside the band are not skipped here; the band check above
        // already rejects presses there.
        for (int b = 0; b < BRANCHES.length; b++) {
            String branch    = BRANCHES[b];
            int colCenterX   = left + b * colWidth + colWidth / 2;
            int nodeX        = colCenterX - NODE_W / 2;

            List<Skill> branchSkills = getBranchSkills(branch);
            for (int i = 0; i < branchSkills.size(); i++) {
                Skill skill = branchSkills.get(i);
                int   nodeY = clipTop + 14 + i * NODE_STEP - scrollOffset;

                if (mouseX >= nodeX && mouseX <= nodeX + NODE_W
                        && mouseY >= nodeY && mouseY <= nodeY + NODE_H) {

                    // An unlocked skill never reaches the unlock branch, so pressing it never
                    // sends PacketUnlockSkill.
                    if (data.unlockedSkills.contains(skill.id)) {
                        // Unlocked — if active, open slot assignment screen
                        if (ACTIVE_SKILLS.contains(skill.id)) {
                            // This screen is passed along with the skill to the new one.
                            f_96541_.m_91152_(new SkillBindScreen(skill, this));
                        }
                        // Passives do nothing on click
                    } else if (SkillTree.canUnlock(skill.id, data.unlockedSkills)
                            && data.skillPoints >= skill.cost) {
                        // Locked + available — unlock it
                        NetworkHandler.sendToServer(new PacketUnlockSkill(skill.id));
                    }
                    // Neither unlockedSkills nor skillPoints is changed here; the node's look
                    // changes only once data does.
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Positive delta scrolls up: 1.0 subtracts 56 and -1.0 adds 56, while a fractional delta is
     * truncated, so 0.5 moves 28. The offset is capped at maxScroll() and then floored at 0, so it
     * stays 0 when the tree fits.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        scrollOffset -= (int)(delta * NODE_STEP);
        scrollOffset = Math.min(scrollOffset, maxScroll());
        scrollOffset = Math.max(0, scrollOffset);
        return true;
    }

    /** How far the tree scrolls: until the bottom of the longest branch's last node meets the clip's bottom */
    private int maxScroll() {
        int rows = 0;
        // The longest branch sets the height; every branch is refiltered on each call, made from
        // both the scroll handler and each drawing pass.
        for (String branch : BRANCHES) rows = Math.max(rows, getBranchSkills(branch).size());
        // Content height is 14 plus rows*56, minus the last row's trailing gap; the band is 360 -
        // 56 = 304. With 6 rows: 14 + 336 - 12 - 304 = 34, which brings the last node's bottom to
        // clipTop + 304, the band's bottom.
        return Math.max(0, 14 + rows * NODE_STEP - NODE_GAP - (BG_HEIGHT - 56));
    }

    @Override
    public boolean m_7043_() { return false; }
}
