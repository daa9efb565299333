/*
 * Shows a modal popup describing one skill above six labelled key slots. Pressing Z, X, C, V, B or
 * N sends a PacketAssignSkillSlot with slot index 0 to 5 and the skill's id to the server, then
 * returns to the parent screen. Escape returns without sending, and other keys go to the base
 * handler.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.network.NetworkHandler;
import com.talvalia.thesystem.network.PacketAssignSkillSlot;
import com.talvalia.thesystem.skills.Skill;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Screen for assigning a skill to one of six slots.
 */
public class SkillBindScreen extends Screen {

    /**
     * Supplies the name and description drawn in the popup and the id carried by the assignment
     * packet.
     */
    private final Skill skill;
    /**
     * Restored both after an assignment and on cancel.
     */
    private final Screen parent;

    public SkillBindScreen(Skill skill, Screen parent) {
        super(Component.m_237113_("Bind Skill"));
        this.skill = skill;
        this.parent = parent;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dim background
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xCC000000);

        int popW = 240, popH = 120;
        // Centres the 240×120 popup: on a 480-wide screen, popX = (480 - 240) / 2 = 120.
        int popX = (this.f_96543_ - popW) / 2;
        int popY = (this.f_96544_ - popH) / 2;

        graphics.m_280509_(popX, popY, popX + popW, popY + popH, 0xFF050510);
        graphics.m_280509_(popX, popY,    popX + popW, popY + 1,    0xFFFFD700);
        graphics.m_280509_(popX, popY + popH - 1, popX + popW, popY + popH, 0xFFFFD700);
        graphics.m_280509_(popX, popY,    popX + 1,    popY + popH, 0xFFFFD700);
        graphics.m_280509_(popX + popW - 1, popY, popX + popW, popY + popH, 0xFFFFD700);

        graphics.m_280137_(this.f_96547_, "§6§lAssign Skill", this.f_96543_ / 2, popY + 8, 0xFFFFFF);
        graphics.m_280509_(popX + 10, popY + 20, popX + popW - 10, popY + 21, 0xFF444400);

        graphics.m_280137_(this.f_96547_, "§b" + skill.name, this.f_96543_ / 2, popY + 28, 0xFFFFFF);
        graphics.m_280137_(this.f_96547_, "§7" + skill.description, this.f_96543_ / 2, popY + 40, 0xFFFFFF);
        graphics.m_280137_(this.f_96547_, "§7Press a key to assign:", this.f_96543_ / 2, popY + 56, 0xFFFFFF);

        // The loop reads indices 0 to 5, so SKILL_KEY_NAMES needs at least six entries. Labels are
        // drawn in slot order, matching the Z-to-N mapping in the key handler.
        String[] keys = KeyBindings.SKILL_KEY_NAMES;
        int startX = popX + 20;
        int slotY = popY + 68;
        // Integer division gives (240 - 40) / 6 = 33, so the six slots span 198 px from popX + 20.
        // Each is drawn 31 px wide, leaving a 2 px gap.
        int slotW = (popW - 40) / 6;
        for (int i = 0; i < 6; i++) {
            int slotX = startX + i * slotW;
            graphics.m_280509_(slotX, slotY, slotX + slotW - 2, slotY + 20, 0xFF0A0A1A);
            graphics.m_280509_(slotX, slotY, slotX + slotW - 2, slotY + 1, 0xFF9B5DE5);
            graphics.m_280509_(slotX, slotY + 19, slotX + slotW - 2, slotY + 20, 0xFF9B5DE5);
            graphics.m_280509_(slotX, slotY, slotX + 1, slotY + 20, 0xFF9B5DE5);
            graphics.m_280509_(slotX + slotW - 3, slotY, slotX + slotW - 2, slotY + 20, 0xFF9B5DE5);
            // Centres the label over the drawn width: with slotW 33 it sits at slotX + 15.
            graphics.m_280137_(this.f_96547_, "§f" + keys[i], slotX + (slotW - 2) / 2, slotY + 6, 0xFFFFFF);
        }

        graphics.m_280137_(this.f_96547_, "§8Press ESC to cancel", this.f_96543_ / 2, popY + 96, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Z=0, X=1, C=2, V=3, B=4, N=5
        int slot = switch (keyCode) {
            case GLFW.GLFW_KEY_Z -> 0;
            case GLFW.GLFW_KEY_X -> 1;
            case GLFW.GLFW_KEY_C -> 2;
            case GLFW.GLFW_KEY_V -> 3;
            case GLFW.GLFW_KEY_B -> 4;
            case GLFW.GLFW_KEY_N -> 5;
            default -> -1;
        };

        if (slot >= 0) {
            // The packet goes out before the screen switches, so no assignment is lost by leaving.
            NetworkHandler.sendToServer(
                    new PacketAssignSkillSlot(slot, skill.id));
            // Return to parent screen after assignment
            this.f_96541_.m_91152_(parent);
            return true;
        }

        // Escape goes back to the parent directly instead of reaching the base handler.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.f_96541_.m_91152_(parent);
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() { return false; }
}
