/*
 * Registers PlayerData as a capability, attaches a fresh provider to each Player under ID, and
 * carries the data across PlayerEvent.Clone. Registration listens on the mod bus, while attaching
 * and cloning listen on the Forge bus through the nested class. get is the lookup the rest of the
 * code uses; it returns an empty Optional when the capability is absent.
 */
package com.talvalia.thesystem.player;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.MOD)
public class PlayerDataCapability {

    public static final ResourceLocation ID =
            new ResourceLocation("thesystem", "player_data");

    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(PlayerData.class);
    }

    @Mod.EventBusSubscriber(modid = "thesystem", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {

        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            if (!(event.getObject() instanceof Player)) return;

            PlayerDataProvider provider = new PlayerDataProvider();
            event.addCapability(ID, provider);
            // Ties the provider's invalidate to the entity's capability invalidation.
            event.addListener(provider::invalidate);
        }

        @SubscribeEvent
        public static void onPlayerClone(PlayerEvent.Clone event) {
            // The old entity's capabilities are revived before reading and invalidated again
            // afterwards. Without reviveCaps, the lookup on the original would find nothing.
            event.getOriginal().reviveCaps();
            event.getOriginal().getCapability(PlayerDataProvider.PLAYER_DATA).ifPresent(old ->
                event.getEntity().getCapability(PlayerDataProvider.PLAYER_DATA).ifPresent(fresh ->
                    copyData(old, fresh)
                )
            );
            event.getOriginal().invalidateCaps();
        }
    }

    /**
     * Copies through a save/load round trip rather than field by field, so every field that save
     * and load handle is carried over.
     */
    private static void copyData(PlayerData from, PlayerData to) {
        CompoundTag tag = new CompoundTag();
        from.save(tag);
        to.load(tag);
    }

    public static Optional<PlayerData> get(Player player) {
        return player.getCapability(PlayerDataProvider.PLAYER_DATA).resolve();
    }
}
