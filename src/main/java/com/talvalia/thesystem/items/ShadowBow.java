package com.talvalia.thesystem.items;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class ShadowBow extends BowItem {

    public ShadowBow() {
        super(new Properties().m_41503_(768).m_41497_(Rarity.EPIC));
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity shooter, int timeLeft) {
        // Delegates to the vanilla bow
        super.m_5551_(stack, level, shooter, timeLeft);
    }

    /**
     * Tags the arrow as a shadow arrow in its persistent data
     * and raises its base damage by half.
     */
    public AbstractArrow customArrow(AbstractArrow arrow) {
        // Each call multiplies again, so two calls on one arrow give 2.25 times the base damage.
        // One call turns a base of 2.0 into 3.0.
        arrow.getPersistentData().m_128379_("shadow_arrow", true);
        arrow.m_36781_(arrow.m_36789_() * 1.5);
        return arrow;
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
