// Stand-in for Minecraft's Item: a kind of item, its properties and the hooks the mod overrides.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    @Override
    public Item asItem() { return this; }

    public String getDescriptionId() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath();
    }

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    /**
     * Always false in this stub, unlike Minecraft, where an enchanted stack glints.
     */
    public boolean m_5812_(ItemStack stack) { return false; }

    public static class Properties {
        private Rarity rarity = Rarity.COMMON;
        private int durability;

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties m_41503_(int durability) {
            this.durability = durability;
            return this;
        }
    }
}
