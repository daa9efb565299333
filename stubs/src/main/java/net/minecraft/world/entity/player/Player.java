// Stand-in for Minecraft's Player: name, main hand item and the melee attack (with its weapon's damage) that fires AttackEntityEvent.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private ItemStack mainHand = ItemStack.EMPTY;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1);
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    @Override
    public float m_20192_() { return 1.62f; }

    public ItemStack getMainHandItem() { return mainHand; }

    /**
     * The hand argument is ignored, so every stack goes to the main hand.
     */
    public void setItemInHand(InteractionHand hand, ItemStack stack) { mainHand = stack; }

    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        // the main-hand weapon's damage is added as vanilla's attribute modifier adds it
        float damage = (float) m_21051_(Attributes.f_22281_).getValue() + (mainHand.m_41720_() instanceof SwordItem sword ? sword.getDamage() : 0);
        // Unlike Minecraft, no attack cooldown scaling, critical hit, sweep, enchantment bonus or
        // knockback is applied to the hit.
        if (target.m_6469_(m_269291_().m_269075_(this), damage) && target instanceof LivingEntity living && !mainHand.isEmpty())
            mainHand.m_41720_().m_7579_(mainHand, living, this);
    }
}
