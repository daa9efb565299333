// Stand-in for Minecraft's SoundEvent: a sound's id (sounds are not played).
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
