/*
 * A melee mob that targets players and, each server tick, switches between a hidden approach and a
 * faster close-range ambush. When its target is farther than AMBUSH_RANGE and invisibleTicks has
 * run out, it calls m_6842_(true) and restarts the 200-tick countdown. Once it is within range
 * while m_20145_ is true, it calls m_6842_(false), clears the countdown and sets the f_22279_ base
 * to 0.55. Losing the target calls m_6842_(false) and restores that base to 0.38, the value from
 * createAttributes.
 */
package com.talvalia.thesystem.mobs;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class AssassinShadeEntity extends PathfinderMob {

    /**
     * This counts down once per server tick; zero or less lets a new hide start.
     */
    private int invisibleTicks = 0;
    private static final int INVISIBLE_DURATION = 200; // 10 seconds
    /**
     * This is compared with m_20270_ to the target: strictly greater hides, and less than or equal
     * allows the reveal.
     */
    private static final int AMBUSH_RANGE = 6;

    public AssassinShadeEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * The 0.38 for f_22279_ must match the reset in m_8119_, because the tick code overwrites the
     * base value directly.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 30.0)
            .m_22268_(Attributes.f_22279_, 0.38)
            .m_22268_(Attributes.f_22281_, 12.0)
            .m_22268_(Attributes.f_22284_, 2.0)
            .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win in each selector. Movement goals go in f_21345_ and targeting goals in
        // f_21346_, so retaliating against an attacker outranks seeking the nearest player.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.3, true));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().m_5776_()) {
            LivingEntity target = this.m_5448_();
            if (target != null) {
                double dist = this.m_20270_(target);
                // Cast invisibility on far approach
                if (dist > AMBUSH_RANGE && invisibleTicks <= 0) {
                    this.m_6842_(true);
                    invisibleTicks = INVISIBLE_DURATION;
                }
                // Ambush speed when close
                if (dist <= AMBUSH_RANGE && this.m_20145_()) {
                    this.m_6842_(false);
                    invisibleTicks = 0;
                    AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
                    if (speed != null) speed.m_22100_(0.55);
                }
            } else {
                this.m_6842_(false);
                AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
                if (speed != null) speed.m_22100_(0.38);
            }
            // The countdown runs every server tick, with or without a target.
            if (invisibleTicks > 0) invisibleTicks--;
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The spawn packet comes from Forge's NetworkHooks rather than the inherited method.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
