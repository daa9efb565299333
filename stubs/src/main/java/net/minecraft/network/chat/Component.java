// Stand-in for Minecraft's Component: a chat text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component m_237113_(String text) { return new Literal(text); }

    record Literal(String getString) implements Component {
        @Override public String toString() { return getString; }
    }
}
