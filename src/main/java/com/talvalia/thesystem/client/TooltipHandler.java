/*
 * Adds a client-side tooltip line to sword, axe and trident stacks. The line shows a damage bonus
 * worked out from the viewing player's strength in PlayerDataCapability, and the handler is
 * registered on the Forge event bus for the client only.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.player.PlayerDataCapability;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class TooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // Skip when there is no player to read stats from
        if (event.getEntity() == null) return;

        // Only handle swords/axes/tridents
        boolean isWeapon = event.getItemStack().m_41720_() instanceof SwordItem
                || event.getItemStack().m_41720_() instanceof AxeItem
                || event.getItemStack().m_41720_() instanceof TridentItem;
        if (!isWeapon) return;

        PlayerDataCapability.get(event.getEntity()).ifPresent(data -> {
            // Half a point per strength: strength 7 gives 3.5, shown with one decimal as '+3.5
            // damage'. No line is added when strength is zero or below, or when the capability is
            // absent.
            double bonus = data.strength * 0.5;
            if (bonus > 0) {
                event.getToolTip().add(Component.m_237113_(
                        "§8[System] §c+"
                                + String.format("%.1f", bonus)
                                + " damage §7(Strength " + data.strength + ")"
                ));
            }
        });
    }
}
