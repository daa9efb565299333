/*
 * Adds bonus weapon drops to a dying entity's drop list, chosen by the entity's class. Each bonus
 * is rolled separately against the level's random source and spawned as an item entity where the
 * entity died. Nothing is removed from the drop list.
 */
package com.talvalia.thesystem.events;

import com.talvalia.thesystem.items.WeaponRegistry;
import com.talvalia.thesystem.mobs.AssassinShadeEntity;
import com.talvalia.thesystem.mobs.BeastCrawlerEntity;
import com.talvalia.thesystem.mobs.IgrisEntity;
import com.talvalia.thesystem.mobs.ShadowKnightEntity;
import com.talvalia.thesystem.mobs.VoidMonarchEntity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BossDropEvents {

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        var entity = event.getEntity();
        // The level and position are read once and reused by every drop below.
        var level  = entity.m_9236_();
        // Every bonus item spawns at this death position.
        var pos    = entity.m_20182_();

        // Shadow Knight — Demon King Dagger drop (30%)
        if (entity instanceof ShadowKnightEntity) {
            // The roll is a float in [0, 1), so a roll below 0.30 drops about 30% of the time:
            // 0.29 drops, 0.30 does not. The checks are separate ifs, not else-ifs, so an entity
            // that is an instance of more than one listed class rolls for each one.
            if (level.f_46441_.m_188501_() < 0.30f) {
                event.getDrops().add(new ItemEntity(level,
                        pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        new ItemStack(WeaponRegistry.DEMON_KING_DAGGER.get())));
            }
        }

        // Igris — Rulers Longsword drop (25%)
        if (entity instanceof IgrisEntity) {
            // Same roll scheme with a 0.25 threshold.
            if (level.f_46441_.m_188501_() < 0.25f) {
                event.getDrops().add(new ItemEntity(level,
                        pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        new ItemStack(WeaponRegistry.RULERS_LONGSWORD.get())));
            }
        }

        // Void Monarch — Ashborn Greatsword ALWAYS drops
        if (entity instanceof VoidMonarchEntity) {
            // No roll here, so this drop is added on every death of this type.
            event.getDrops().add(new ItemEntity(level,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    new ItemStack(WeaponRegistry.ASHBORNS_GREATSWORD.get())));
        }

        // Assassin Shade drops the Shadow Bow when the roll is below 0.15, about 15% of kills.
        if (entity instanceof AssassinShadeEntity) {
            // A fresh roll is taken for each drop, so results are independent of the other checks.
            if (level.f_46441_.m_188501_() < 0.15f) {
                event.getDrops().add(new ItemEntity(level,
                        pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        new ItemStack(WeaponRegistry.SHADOW_BOW.get())));
            }
        }

        if (entity instanceof BeastCrawlerEntity) {
            // Beast Crawler drops the Knight Killer when the roll is below 0.20.
            if (level.f_46441_.m_188501_() < 0.20f) {
                event.getDrops().add(new ItemEntity(level,
                        pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        new ItemStack(WeaponRegistry.KNIGHT_KILLER.get())));
            }
        }
    }
}
