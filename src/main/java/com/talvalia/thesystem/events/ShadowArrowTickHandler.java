/*
 * Adds a visual effect when a flagged arrow hits something. The impact handler leaves the hit
 * itself unchanged.
 */
package com.talvalia.thesystem.events;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShadowArrowTickHandler {

    @SubscribeEvent
    public static void onEntityConstructing(EntityEvent.EntityConstructing event) {}

    @SubscribeEvent
    public static void onArrowImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        // Only arrows carrying the shadow_arrow flag in persistent data get the effect. The
        // particle uses a count of 0, so the offsets act as a motion vector scaled by the last
        // argument. One particle spawns at the arrow's position and drifts upward at 0.02.
        if (!arrow.getPersistentData().m_128471_("shadow_arrow")) return;

        // shadow particle where the arrow hits
        ((ServerLevel) arrow.m_9236_()).m_8767_(
                ParticleTypes.f_123746_,
                arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(),
                0, 0, 0.02, 0, 1.0
        );
    }
}
