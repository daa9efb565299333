/*
 * Defines a melee monster: createAttributes supplies the stats that MobRegistry attaches to its
 * entity type, m_8099_ registers the goals that pick a target and then chase and hit it, and
 * m_5654_ builds the packet clients need to spawn it.
 */
package com.talvalia.thesystem.mobs;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class DungeonSoldierEntity extends PathfinderMob {

    public DungeonSoldierEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Each m_22268_ call sets one value on the builder returned by Mob.m_21552_, and
        // MobRegistry.onAttributeCreate builds the result once for DUNGEON_SOLDIER.
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_,  60.0)   // здоров'я
            .m_22268_(Attributes.f_22279_,  0.22)   // швидкість
            .m_22268_(Attributes.f_22281_,  8.0)    // шкода
            .m_22268_(Attributes.f_22284_,  8.0)    // броня
            .m_22268_(Attributes.f_22277_,  24.0)   // дальність переслідування
            .m_22268_(Attributes.f_22278_,  0.8);   // опір відкиданню
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals compete, so FloatGoal at 1 runs ahead of attacking.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // 0.8 scales speed while chasing, and true keeps the chase going when the target is out of
        // sight.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 0.8D, true));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        // f_21346_ chooses targets: whoever last hurt the mob comes first, then the nearest
        // player, which true requires to be visible.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's hook builds the spawn packet for this modded type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
