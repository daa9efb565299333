// Stand-in for Minecraft's ChatFormatting: removes the § colour codes from a text.
package net.minecraft;

public class ChatFormatting {
    public static String stripFormatting(String text) {
        return text == null ? null : text.replaceAll("§.", "");
    }
}
