// Stand-in for Minecraft's ItemStack: one item, its name and the tooltip that fires ItemTooltipEvent.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/**
 * Unlike Minecraft's, holds no count or tag, and its tooltip is only the name before the event
 * fires.
 */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(ItemLike item) {
        this.item = item == null ? null : item.asItem();
    }

    public Item m_41720_() { return item; }

    public boolean isEmpty() { return item == null; }

    public Component getHoverName() {
        return Component.m_237113_(isEmpty() ? "Air" : Language.getInstance().getOrDefault(item.getDescriptionId()));
    }

    public List<Component> getTooltipLines(Player player) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines));
        return lines;
    }
}
