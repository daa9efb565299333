// Stand-in for Minecraft's Tier: a tool material and the damage it adds.
package net.minecraft.world.item;

public interface Tier {
    float getAttackDamageBonus();
}
