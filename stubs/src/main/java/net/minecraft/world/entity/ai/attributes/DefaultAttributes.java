// Stand-in for Minecraft's DefaultAttributes: the attribute supplier of each living entity type, vanilla and registered.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only players and zombies are preset here, unlike Minecraft, which has entries for every
        // vanilla living type.
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().m_22265_());
        SUPPLIERS.put(EntityType.ZOMBIE, Zombie.createAttributes().m_22265_());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for " + type.m_20675_());
        return supplier;
    }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        if (SUPPLIERS.containsKey(type)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type.m_20675_());
        SUPPLIERS.put(type, supplier);
    }
}
