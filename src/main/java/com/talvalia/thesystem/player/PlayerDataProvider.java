/*
 * Hands out a single PlayerData per provider through Forge's capability lookup and round-trips it
 * through a CompoundTag using the data's own save and load methods. getCapability answers only for
 * PLAYER_DATA; once invalidate has ended the current LazyOptional, the next lookup wraps the same
 * data object in a new one, so the stored values outlive the optional.
 */
package com.talvalia.thesystem.player;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attaches one PlayerData to each player and saves it with the player.
 */
public class PlayerDataProvider implements ICapabilitySerializable<CompoundTag> {

    /**
     * Forge fills this handle in once PlayerData is registered as a capability; the anonymous
     * token subclass carries the PlayerData type.
     */
    public static final Capability<PlayerData> PLAYER_DATA = CapabilityManager.get(new CapabilityToken<>(){});

    private final PlayerData data = new PlayerData();
    private LazyOptional<PlayerData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Any other capability, including null, gets an empty optional.
        if (cap != PLAYER_DATA) return LazyOptional.empty();
        // handed out again once the player's capabilities are revived (PlayerEvent.Clone)
        if (!optional.isPresent()) optional = LazyOptional.of(() -> data);
        return optional.cast();
    }

    public void invalidate() {
        optional.invalidate();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        data.save(tag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.load(tag);
    }
}
