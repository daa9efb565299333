// Stand-in for Minecraft's LivingEntity: attributes, health, effects, and hurt/death firing Forge's events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.NetworkHooks;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public int f_20916_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public float f_20920_, f_20921_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        supplier.values().forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(attribute, base)));
        health = m_21233_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22278_, 0.0)
                .m_22268_(Attributes.f_22279_, 0.7)
                .m_22268_(Attributes.f_22284_, 0.0);
    }

    @Override
    protected void m_8097_() {}

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public float m_21223_() { return health; }

    public float m_21233_() {
        AttributeInstance max = m_21051_(Attributes.f_22276_);
        return max == null ? 0 : (float) max.getValue();
    }

    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }

    public boolean isDeadOrDying() { return health <= 0; }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    /**
     * Unlike Minecraft, which may refuse an effect or merge it with a running one, this replaces
     * any effect of the same kind and always returns true.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    /**
     * Always false here; Minecraft returns true while a shield is raised.
     */
    public boolean m_21254_() { return false; }

    /**
     * Unlike Minecraft, no safe-spot check is made, so this always moves the entity and returns
     * true.
     */
    public boolean m_20984_(double x, double y, double z, boolean particles) {
        m_6021_(x, y, z);
        return true;
    }

    public RandomSource m_217043_() { return f_19796_; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
    }

    // Forge's order: LivingAttackEvent (cancel = no hit), LivingHurtEvent (its amount is taken), death at 0.
    // For 10 ticks after a hit that started its invulnerable time, a hit takes only what it has above that one.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || isRemoved() || isDeadOrDying()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        float taken = amount;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            taken = amount - lastHurt;
        } else {
            f_19802_ = 20;
        }
        lastHurt = amount;
        amount = taken;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (!MinecraftForge.EVENT_BUS.post(hurt) && hurt.getAmount() > 0) {
            // Unlike Minecraft, no armor reduction is applied; the event's amount comes straight
            // off health.
            m_21153_(health - hurt.getAmount());
            f_20916_ = 10;
            if (isDeadOrDying()) die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        // No loot or experience is gathered here, unlike Minecraft, so drop listeners start from
        // an empty list.
        List<ItemEntity> drops = new ArrayList<>();
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, true)))
            drops.forEach(m_9236_()::m_7967_);
        // Minecraft removes a dead mob after a 20-tick death animation; here a non-player is
        // discarded at once.
        if (!(this instanceof Player)) m_146870_();
    }

    public void kill() {
        m_6469_(m_269291_().genericKill(), Float.MAX_VALUE);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
