// Stand-in for Minecraft's SwordItem: a melee weapon whose damage is the given damage plus its tier's bonus; a hit on an enemy counts.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class SwordItem extends Item {
    private final float attackDamage;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(properties);
        this.attackDamage = attackDamage + tier.getAttackDamageBonus();
    }

    public float getDamage() { return attackDamage; }

    /**
     * A hit leaves the stack untouched in this stub, while Minecraft's sword loses one durability
     * per enemy hit.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return true; }
}
