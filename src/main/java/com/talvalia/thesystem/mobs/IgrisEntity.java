/*
 * Implements a two-phase boss whose state is a few counters that m_8119_ advances and m_6469_
 * reads. When m_5776_ is false, each m_8119_ call updates the boss bar, switches to phase 2 once
 * health falls below half, counts down cooldowns and may open a short block window. While that
 * window is open, damage from a player is cut to a tenth and a close attacker can be struck back.
 * Players join and leave the bar through m_6457_ and m_6452_, and the phase is written to and read
 * from saved data in m_7380_ and m_7378_.
 */
package com.talvalia.thesystem.mobs;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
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

public class IgrisEntity extends PathfinderMob {

    // Боссбар — видно всім хто поруч
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237113_("§4§lIgris §7- §cKnight of the Red Legion"),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.NOTCHED_10
    );

    /**
     * Set and cleared only by the block countdown in m_8119_; m_6469_ reads it to decide whether a
     * hit is blocked.
     */
    private boolean isBlocking = false;
    private int blockCooldown    = 0;
    private int blockDuration    = 0;
    private int counterCooldown  = 0;
    /**
     * Moves from 1 to 2 only in m_8119_, or is overwritten from saved data in m_7378_.
     */
    private int phase            = 1; // 1 або 2

    public IgrisEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_,  350.0)  // здоров'я
            .m_22268_(Attributes.f_22279_,  0.30)   // швидкість
            .m_22268_(Attributes.f_22281_,  18.0)   // шкода
            .m_22268_(Attributes.f_22284_,  16.0)   // броня
            .m_22268_(Attributes.f_22277_,  48.0)   // дальність переслідування
            .m_22268_(Attributes.f_22278_,  1.0);   // опір відкиданню
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Everything below is skipped when m_5776_ is true, and the casts to ServerLevel inside
        // depend on that check.
        if (!m_9236_().m_5776_()) {
            // Оновлюємо боссбар
            bossEvent.m_142711_(m_21223_() / m_21233_());

            // Фаза 2 — при 50% HP
            double healthPercent = m_21223_() / m_21233_();
            // The ratio must fall strictly below 0.5: 175 of 350 gives exactly 0.5 and nothing
            // happens, while 174 gives about 0.497 and the phase changes; phase == 1 stops the
            // change from repeating.
            if (healthPercent < 0.5 && phase == 1) {
                phase = 2;
                // Підвищуємо швидкість і шкоду в фазі 2
                var speed = m_21051_(Attributes.f_22279_);
                // Each attribute lookup can return null, so m_22100_ is only called when the
                // lookup found one.
                if (speed != null) speed.m_22100_(0.38);
                var dmg = m_21051_(Attributes.f_22281_);
                if (dmg != null) dmg.m_22100_(24.0);
                // Повідомлення всім гравцям світу
                m_9236_().m_6907_()
                    .forEach(p -> p.m_213846_(
                        Component.m_237113_("§4§l[IGRIS] §cYou dare challenge me? I will show you true power!")
                    ));
                // Візуальний ефект фази 2
                for (int i = 0; i < 20; i++) {
                    ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123745_,
                        m_20185_() + (f_19796_.m_188500_() - 0.5) * 2,
                        m_20186_() + f_19796_.m_188500_() * 2,
                        m_20189_() + (f_19796_.m_188500_() - 0.5) * 2, 0, 0, 0.1, 0, 1.0);
                }
            }

            // Кулдауни
            if (blockCooldown > 0)   blockCooldown--;
            // Cooldowns drop before the block step, so a cooldown set later in this call is first
            // reduced on the next call.
            if (counterCooldown > 0) counterCooldown--;

            // Блок активний
            if (blockDuration > 0) {
                // isBlocking turns true one call after a block starts: a block set to 30 reports
                // true for the next 29 calls and ends on the 30th, which sets blockCooldown to 80.
                blockDuration--;
                isBlocking = true;
                if (blockDuration == 0) {
                    isBlocking = false;
                    blockCooldown = 80; // 4 сек кулдаун після блоку
                }
            }

            // Ініціюємо блок коли є ціль
            LivingEntity target = m_5448_();
            // After the 80 set when a block ends, the decrement above reaches 0 eighty calls
            // later, and a new block can start in that same call.
            if (target != null && blockCooldown <= 0 && blockDuration <= 0) {
                // m_188503_(80) gives 0 to 79, and only 0, 1 and 2 pass.
                if (f_19796_.m_188503_(80) < 3) { // шанс 3 з 80 кожен тік
                    blockDuration = 30; // 1.5 сек блок
                    m_5496_(SoundEvents.f_12346_, 1.5f, 0.8f);
                }
            }

            // Частинки навколо боса кожні 5 тіків
            if (f_19797_ % 5 == 0) {
                ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123745_,
                    m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.5,
                    m_20186_() + 0.5 + f_19796_.m_188500_(),
                    m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.5, 0, 0, 0.05, 0, 1.0);
            }
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Pairs with m_6452_, which hands the same player back to bossEvent, so the bar's audience
        // follows these two callbacks.
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Блок — зменшуємо шкоду на 90%
        if (isBlocking && source.m_7639_() instanceof Player) {
            // Only damage whose m_7639_ is a Player is blocked, and anything else keeps its full
            // amount; a 20-point hit during a block reaches super as 2.
            m_5496_(SoundEvents.f_12346_, 1.5f, 0.8f);
            amount *= 0.1f;

            // Контратака — quick strike назад
            if (counterCooldown <= 0 && source.m_7639_() instanceof LivingEntity attacker) {
                // Player extends LivingEntity, so the pattern above only binds attacker. The
                // counter needs counterCooldown at 0 and a horizontal gap under 4; height plays no
                // part.
                double dx = attacker.m_20185_() - m_20185_();
                double dz = attacker.m_20189_() - m_20189_();
                double dist = Math.sqrt(dx*dx + dz*dz);
                if (dist < 4.0) {
                    attacker.m_6469_(m_269291_().m_269333_(this), 22.0f);
                    // dx/dist and dz/dist point away from the boss: with dx 3 and dz 0, dist is 3
                    // and the push is 1.5 along x and 0.6 upward.
                    attacker.m_20334_(dx/dist * 1.5, 0.6, dz/dist * 1.5);
                    m_5496_(SoundEvents.f_12314_, 1f, 0.8f);
                    // The cooldown is set only when the strike lands, so a blocked hit from 4 or
                    // more away leaves it unchanged.
                    counterCooldown = 40; // 2 сек кулдаун контратаки
                }
            }
        }
        return super.m_6469_(source, amount);
    }

    public boolean m_21254_()  { return isBlocking; }
    public int getPhase()      { return phase; }

    // The phase is kept with the boss, so that a reload neither resets it nor replays its change
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written under the key phase, which m_7378_ reads back.
        tag.m_128405_("phase", phase);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without that key leaves phase at its default of 1.
        if (tag.m_128441_("phase")) phase = tag.m_128451_("phase");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
