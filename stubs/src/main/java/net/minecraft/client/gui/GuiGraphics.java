// Stand-in for Minecraft's GuiGraphics: draws nothing; records each string drawn (inside the scissor) and each tooltip line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private record Text(int x, int y, String text) {}

    private final List<Text> texts = new ArrayList<>();
    private final List<String> tooltip = new ArrayList<>();
    private int[] scissor;

    /**
     * Fill has an empty body here; Minecraft's fills the rectangle with the colour.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (scissor == null || (y >= scissor[1] && y < scissor[3] && x < scissor[2] && x + font.m_92895_(text) > scissor[0]))
            texts.add(new Text(x, y, ChatFormatting.stripFormatting(text)));
        return x + font.m_92895_(text);
    }

    /**
     * Keeps one rectangle, replaced on each call, where Minecraft pushes onto a stack intersecting
     * nested scissors and disableScissor pops one.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissor = new int[] { x1, y1, x2, y2 }; }

    public void m_280618_() { scissor = null; }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        lines.forEach(line -> tooltip.add(ChatFormatting.stripFormatting(line.getString())));
    }

    // One line per row drawn, top to bottom: "y | x:text  x:text", then the tooltip lines.
    public List<String> lines() {
        Map<Integer, List<Text>> rows = new TreeMap<>();
        texts.forEach(t -> rows.computeIfAbsent(t.y(), y -> new ArrayList<>()).add(t));
        List<String> lines = new ArrayList<>();
        rows.forEach((y, row) -> {
            row.sort(Comparator.comparingInt(Text::x));
            StringBuilder line = new StringBuilder(String.format("%3d |", y));
            row.forEach(t -> line.append(' ').append(t.x()).append(':').append(t.text()).append(' '));
            lines.add(line.toString().stripTrailing());
        });
        tooltip.forEach(t -> lines.add("tooltip | " + t));
        return lines;
    }
}
