// Stand-in for Minecraft's AxeItem: an axe, also a weapon.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(properties);
    }
}
