/*
 * Listens on the Forge event bus for living-entity ticks and for entities joining a level. Neither
 * handler changes any state; the join handler only checks arrows for the shadow_arrow flag in
 * their persistent data.
 */
package com.talvalia.thesystem.events;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArrowEvents {

    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {}

    @SubscribeEvent
    public static void onArrowJoinLevel(EntityJoinLevelEvent event) {
        // Only arrows are checked, and only for the flag.
        if (event.getEntity() instanceof AbstractArrow arrow) {
            if (!arrow.getPersistentData().m_128471_("shadow_arrow")) return;
        }
    }
}
