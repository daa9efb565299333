// Stand-in for Minecraft's Font: text width at 6 pixels a visible character.
package net.minecraft.client.gui;

import net.minecraft.ChatFormatting;

public class Font {
    public final int lineHeight = 9;

    public int m_92895_(String text) {
        return 6 * ChatFormatting.stripFormatting(text).length();
    }
}
