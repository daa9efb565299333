// Stand-in for Minecraft's Packet: a network packet (entity spawn packets are not sent here).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
