// Stand-in for Minecraft's TridentItem: a trident, also a weapon.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
