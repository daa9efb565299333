/*
 * Runs the skill system on the server side: active abilities the player triggers, passive
 * modifiers that callers apply to damage, XP and login, and mana and cooldown bookkeeping. Every
 * active skill in the ACTIVE SKILLS section goes through the same gate. hasSkill checks the
 * unlocked set in PlayerData, isOnCooldown reads a per-player timestamp, and checkAndSpendMana
 * deducts the cost; setCooldown stamps the time only after the effect has been applied. Cooldowns
 * live in a static in-memory map keyed by the player's UUID, while mana and unlocked skills are
 * read from PlayerData through PlayerDataCapability on every call. Passive methods return adjusted
 * numbers for the caller to use, and tickManaRegen moves current mana toward getMaxMana once per
 * call.
 */
package com.talvalia.thesystem.skills;

import com.talvalia.thesystem.player.PlayerData;
import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.shadow.ShadowSoldierEntity;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static state and static methods, so every caller shares the same cooldown table.
 */
public class SkillEffects {

    // ── COOLDOWN TRACKING ─────────────────────────────────────────────
    private static final Map<UUID, Map<String, Long>> cooldowns = new ConcurrentHashMap<>();

    /**
     * Skill ids that are missing from this switch cost 0, which checkAndSpendMana treats as free.
     * Examples are sm_t3_void and ib_t2_endure, which have cooldowns below but no cost.
     */
    public static int getManaCost(String skill) {
        return switch (skill) {
            case "sb_t1_quickstep"   -> 5;
            case "sb_t2_bladestorm"  -> 15;
            case "sb_t3_shadow"      -> 20;
            case "ib_t2_taunt"       -> 10;
            case "ib_t3_domain"      -> 25;
            case "sm_t1_bolt"        -> 8;
            case "sm_t2_chain"       -> 12;
            case "sm_t2_burst"       -> 20;
            case "sm_t3_domain"      -> 40;
            case "hm_t2_stealth"     -> 15;
            default -> 0;
        };
    }

    /**
     * Creates the player's inner map on first use and then reads the last-use time. A skill never
     * used returns false. For example, quickstep used at 1000 and checked at 3500 is still cooling
     * down, because 2500 < 3000.
     */
    private static boolean isOnCooldown(Player player, String skill) {
        long now = System.currentTimeMillis();
        cooldowns.computeIfAbsent(player.m_20148_(), k -> new ConcurrentHashMap<>());
        Long last = cooldowns.get(player.m_20148_()).get(skill);
        return last != null && (now - last) < getCooldownMs(skill);
    }

    /**
     * Returns the cooldown length in milliseconds. Unknown ids give 0, so (now - last) < 0 is
     * never true and such a skill is never on cooldown.
     */
    public static long getCooldownMs(String skill) {
        return switch (skill) {
            case "sb_t1_quickstep"   -> 3000L;
            case "sb_t2_bladestorm"  -> 8000L;
            case "sb_t3_shadow"      -> 10000L;
            case "ib_t2_taunt"       -> 15000L;
            case "ib_t3_domain"      -> 30000L;
            case "sm_t1_bolt"        -> 2000L;
            case "sm_t2_chain"       -> 8000L;
            case "sm_t2_burst"       -> 12000L;
            case "sm_t3_domain"      -> 60000L;
            case "sm_t3_void"        -> 5000L;
            case "hm_t2_stealth"     -> 20000L;
            case "ib_t2_endure"      -> 60000L;
            default -> 0L;
        };
    }

    /**
     * Computes the time left by the same rule as isOnCooldown, clamped at zero. For example,
     * bladestorm used at 10000 and queried at 15000 gives 8000 - 5000 = 3000; queried at 20000 it
     * gives max(0, -2000) = 0.
     */
    public static long getCooldownRemaining(Player player, String skill) {
        cooldowns.computeIfAbsent(player.m_20148_(), k -> new ConcurrentHashMap<>());
        Long last = cooldowns.get(player.m_20148_()).get(skill);
        if (last == null) return 0;
        long remaining = getCooldownMs(skill) - (System.currentTimeMillis() - last);
        return Math.max(0, remaining);
    }

    /**
     * Overwrites any earlier stamp for this skill. Callers reach it only after a successful cast,
     * so failed casts never restart the timer.
     */
    private static void setCooldown(Player player, String skill) {
        cooldowns.computeIfAbsent(player.m_20148_(), k -> new ConcurrentHashMap<>());
        cooldowns.get(player.m_20148_()).put(skill, System.currentTimeMillis());
    }

    /**
     * Returns true and touches nothing when the cost is 0. Missing PlayerData blocks the cast.
     * With mana 12 and bladestorm costing 15, the player sees "(12/15)", gets false, and keeps the
     * 12 mana.
     */
    private static boolean checkAndSpendMana(ServerPlayer player, String skill) {
        int cost = getManaCost(skill);
        if (cost == 0) return true;
        PlayerData data = PlayerDataCapability.get(player).orElse(null);
        if (data == null) return false;
        if (data.currentMana < cost) {
            player.m_213846_(Component.m_237113_(
                "§9§lNot enough mana! §7(" + data.currentMana + "/" + cost + ")"));
            return false;
        }
        data.currentMana -= cost;
        return true;
    }

    // ── ACTIVE SKILLS ─────────────────────────────────────────────────

    // Dash forward
    public static void quickstep(ServerPlayer player) {
        // Cooldown is checked before mana, so a cast blocked by cooldown costs nothing.
        if (!hasSkill(player, "sb_t1_quickstep")) return;
        if (isOnCooldown(player, "sb_t1_quickstep")) {
            sendCooldown(player, "Quickstep");
            return;
        }
        if (!checkAndSpendMana(player, "sb_t1_quickstep")) return;
        Vec3 look = player.m_20154_();
        // Takes the horizontal parts of the look vector times 1.8 and sets a fixed 0.3 vertical
        // component, so the dash strength does not depend on looking up or down.
        player.m_20334_(look.f_82479_ * 1.8, 0.3, look.f_82481_ * 1.8);
        // This flag is set right after the motion is written so the new motion takes effect on the
        // player.
        player.f_19864_ = true;
        spawnParticles(player, ParticleTypes.f_123796_, 10);
        player.m_213846_(Component.m_237113_("§b§lQuickstep!"));
        setCooldown(player, "sb_t1_quickstep");
    }

    // AOE spin attack
    public static void bladestorm(ServerPlayer player) {
        if (!hasSkill(player, "sb_t2_bladestorm")) return;
        if (isOnCooldown(player, "sb_t2_bladestorm")) {
            sendCooldown(player, "Blade Storm");
            return;
        }
        if (!checkAndSpendMana(player, "sb_t2_bladestorm")) return;
        // The player's box is grown by 3 blocks on each side. Every Mob inside is hit for 8 damage
        // credited to the player, and the count in the chat message includes each one found.
        AABB box = player.m_20191_().m_82400_(3.0);
        List<Mob> mobs = player.m_9236_().m_45976_(Mob.class, box);
        for (Mob mob : mobs) {
            mob.m_6469_(player.m_9236_().m_269111_().m_269075_(player), 8.0f);
            spawnParticlesAt(player, mob.m_20182_(), ParticleTypes.f_123766_);
        }
        player.m_213846_(Component.m_237113_(
            "§b§lBlade Storm! §7Hit " + mobs.size() + " enemies."));
        setCooldown(player, "sb_t2_bladestorm");
    }

    // Teleport behind target
    public static void shadowStrike(ServerPlayer player) {
        if (!hasSkill(player, "sb_t3_shadow")) return;
        if (isOnCooldown(player, "sb_t3_shadow")) {
            sendCooldown(player, "Shadow Strike");
            return;
        }
        // The search region is the box spanning from the eye to a point 20 blocks along the look
        // vector, grown by 2. It is a box, not a ray, so mobs beside the line can also be found.
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(20));
        AABB searchBox = new AABB(eye, end).m_82400_(2.0);
        List<Mob> mobs = player.m_9236_().m_45976_(Mob.class, searchBox);
        // The target check runs before checkAndSpendMana, so missing with no target neither spends
        // mana nor starts the cooldown.
        if (mobs.isEmpty()) {
            player.m_213846_(Component.m_237113_("§cNo target in range!"));
            return;
        }
        if (!checkAndSpendMana(player, "sb_t3_shadow")) return;
        Mob target = mobs.get(0);
        // The destination is the target's position minus 1.5 times the target's own look vector,
        // which places the player on the opposite side from where the target faces. The 16 damage
        // is applied after the move.
        Vec3 behind = target.m_20182_().m_82546_(
            target.m_20154_().m_82490_(1.5));
        player.m_6021_(behind.f_82479_, behind.f_82480_, behind.f_82481_);
        target.m_6469_(player.m_9236_().m_269111_().m_269075_(player), 16.0f);
        spawnParticles(player, ParticleTypes.f_123760_, 20);
        player.m_213846_(Component.m_237113_("§5§lShadow Strike!"));
        setCooldown(player, "sb_t3_shadow");
    }

    // Taunt
    public static void taunt(ServerPlayer player) {
        if (!hasSkill(player, "ib_t2_taunt")) return;
        if (isOnCooldown(player, "ib_t2_taunt")) {
            sendCooldown(player, "Taunt");
            return;
        }
        if (!checkAndSpendMana(player, "ib_t2_taunt")) return;
        AABB box = player.m_20191_().m_82400_(16.0);
        List<Mob> mobs = player.m_9236_().m_45976_(Mob.class, box);
        // Removes shadow soldiers whose owner id, held as a string, matches the caster's UUID
        // text. Only the remaining mobs are retargeted and counted in the message.
        mobs.removeIf(m -> m instanceof ShadowSoldierEntity s && s.getOwnerUUID().equals(player.m_20148_().toString()));
        for (Mob mob : mobs) {
            mob.m_6710_(player);
        }
        spawnParticles(player, ParticleTypes.f_123792_, 15);
        player.m_213846_(Component.m_237113_(
            "§c§lTaunt! §7" + mobs.size() + " mobs targeted you."));
        setCooldown(player, "ib_t2_taunt");
    }

    // Monarch's Domain (AOE slow)
    public static void monarchDomain(ServerPlayer player) {
        if (!hasSkill(player, "ib_t3_domain")) return;
        if (isOnCooldown(player, "ib_t3_domain")) {
            sendCooldown(player, "Monarch's Domain");
            return;
        }
        if (!checkAndSpendMana(player, "ib_t3_domain")) return;
        AABB box = player.m_20191_().m_82400_(8.0);
        List<Mob> mobs = player.m_9236_().m_45976_(Mob.class, box);
        for (Mob mob : mobs) {
            // Applies the same 100-tick effect at amplifier 2 to every Mob within 8 blocks of the
            // player's box. Nothing excludes the player's own shadow soldiers here.
            mob.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_, 100, 2));
        }
        spawnParticles(player, ParticleTypes.f_123746_, 30);
        player.m_213846_(Component.m_237113_(
            "§5§lMonarch's Domain! §7" + mobs.size() + " enemies slowed."));
        setCooldown(player, "ib_t3_domain");
    }

    // Magic Bolt (fireball)
    public static void magicBolt(ServerPlayer player) {
        if (!hasSkill(player, "sm_t1_bolt")) return;
        if (isOnCooldown(player, "sm_t1_bolt")) {
            sendCooldown(player, "Magic Bolt");
            return;
        }
        if (!checkAndSpendMana(player, "sm_t1_bolt")) return;
        Vec3 look = player.m_20154_();
        // The fireball takes its direction from the raw look vector and is then repositioned at
        // the player's x, the value from m_20188_, and z before being added to the level.
        SmallFireball bolt =
            new SmallFireball(
                player.m_9236_(), player, look.f_82479_, look.f_82480_, look.f_82481_);
        bolt.m_6034_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        player.m_9236_().m_7967_(bolt);
        player.m_213846_(Component.m_237113_("§d§lMagic Bolt!"));
        setCooldown(player, "sm_t1_bolt");
    }

    // Shadow Chain (root target)
    public static void shadowChain(ServerPlayer player) {
        if (!hasSkill(player, "sm_t2_chain")) return;
        if (isOnCooldown(player, "sm_t2_chain")) {
            sendCooldown(player, "Shadow Chain");
            return;
        }
        // Uses the same 20-block look box as shadowStrike. The target check also comes before
        // mana, so a miss is free.
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(20));
        AABB searchBox = new AABB(eye, end).m_82400_(2.0);
        List<Mob> mobs = player.m_9236_().m_45976_(Mob.class, searchBox);
        if (mobs.isEmpty()) {
            player.m_213846_(Component.m_237113_("§cNo target in range!"));
            return;
        }
        if (!checkAndSpendMana(player, "sm_t2_chain")) return;
        Mob target = mobs.get(0);
        target.m_7292_(new MobEffectInstance(
            MobEffects.f_19597_, 60, 10));
        target.m_7292_(new MobEffectInstance(
            MobEffects.f_19603_, 60, -10));
        // Spawns a single particle one block above the target, using spawnParticlesAt rather than
        // the scattered burst around the caster.
        spawnParticlesAt(player, target.m_20182_(), ParticleTypes.f_123746_);
        player.m_213846_(Component.m_237113_(
            "§5§lShadow Chain! §7Target rooted."));
        setCooldown(player, "sm_t2_chain");
    }

    // Mana Burst (AOE damage + knockback)
    public static void manaBurst(ServerPlayer player) {
        if (!hasSkill(player, "sm_t2_burst")) return;
        if (isOnCooldown(player, "sm_t2_burst")) {
            sendCooldown(player, "Mana Burst");
            return;
        }
        if (!checkAndSpendMana(player, "sm_t2_burst")) return;
        AABB box = player.m_20191_().m_82400_(5.0);
        List<Mob> mobs = player.m_9236_().m_45976_(Mob.class, box);
        for (Mob mob : mobs) {
            mob.m_6469_(player.m_9236_().m_269111_().m_269075_(player), 12.0f);
            // The direction runs from player to mob and is passed through m_82541_. Its x and z
            // are scaled by 1.5 with a fixed 0.5 vertical, so the push is away from the caster.
            // Damage of 12 is dealt before the push.
            Vec3 dir = mob.m_20182_().m_82546_(player.m_20182_()).m_82541_();
            mob.m_20334_(dir.f_82479_ * 1.5, 0.5, dir.f_82481_ * 1.5);
        }
        spawnParticles(player, ParticleTypes.f_123813_, 5);
        player.m_213846_(Component.m_237113_(
            "§d§lMana Burst! §7" + mobs.size() + " enemies blasted."));
        setCooldown(player, "sm_t2_burst");
    }

    // Domain Expansion
    public static void domainExpansion(ServerPlayer player) {
        if (!hasSkill(player, "sm_t3_domain")) return;
        if (isOnCooldown(player, "sm_t3_domain")) {
            sendCooldown(player, "Domain Expansion");
            return;
        }
        // Every effect here lasts 200 ticks and goes on the caster only; no mobs are affected.
        if (!checkAndSpendMana(player, "sm_t3_domain")) return;
        player.m_7292_(new MobEffectInstance(
            MobEffects.f_19600_, 200, 2));
        player.m_7292_(new MobEffectInstance(
            MobEffects.f_19596_, 200, 1));
        player.m_7292_(new MobEffectInstance(
            MobEffects.f_19606_, 200, 1));
        player.m_7292_(new MobEffectInstance(
            MobEffects.f_19605_, 200, 1));
        spawnParticles(player, ParticleTypes.f_123760_, 50);
        // Announce to every player in the caster's level
        player.m_9236_().m_6907_().forEach(p ->
            p.m_213846_(Component.m_237113_(
                "§5§l[" + player.m_7755_().getString() + "] " +
                "§dDOMAIN EXPANSION!")));
        setCooldown(player, "sm_t3_domain");
    }

    // Stealth
    public static void stealth(ServerPlayer player) {
        if (!hasSkill(player, "hm_t2_stealth")) return;
        if (isOnCooldown(player, "hm_t2_stealth")) {
            sendCooldown(player, "Shadow Step");
            return;
        }
        if (!checkAndSpendMana(player, "hm_t2_stealth")) return;
        player.m_7292_(new MobEffectInstance(
            MobEffects.f_19609_, 100, 0));
        player.m_7292_(new MobEffectInstance(
            MobEffects.f_19596_, 100, 1));
        player.m_213846_(Component.m_237113_(
            "§8§lShadow Step! §7You vanish into the shadows."));
        setCooldown(player, "hm_t2_stealth");
    }

    // ── PASSIVE EFFECT APPLICATION ────────────────────────────────────

    // Returns modified damage amount taken by the player
    public static float applyPassiveDefence(ServerPlayer player, float damage) {
        PlayerData data = PlayerDataCapability.get(player).orElse(null);
        // Missing PlayerData leaves the damage unchanged.
        if (data == null) return damage;

        // 5% damage reduction
        if (data.unlockedSkills.contains("ib_t1_reduction"))
            damage *= 0.95f;

        // Mana Shield — absorb with mana
        if (data.unlockedSkills.contains("sm_t1_shield") && data.currentMana >= 5) {
            // The shield takes a flat 5 mana however large the hit is and returns 0. Damage 20
            // with mana 7 leaves mana 2 and no damage. The earlier 5% cut is discarded whenever
            // the shield fires.
            data.currentMana -= 5;
            player.m_213846_(Component.m_237113_(
                "§b§lMana Shield! §7Damage absorbed."));
            return 0;
        }

        return damage;
    }

    // Returns modified damage amount dealt by the player
    public static float applyPassiveAttack(ServerPlayer player,
                                            float damage, LivingEntity target) {
        PlayerData data = PlayerDataCapability.get(player).orElse(null);
        // The modifiers apply in source order, which changes the result. For base 10 with all
        // three: 10 × 1.1 = 11, plus Mutilate 10 on a 20-max target gives 21, then berserk × 1.4
        // gives 29.4.
        if (data == null) return damage;

        // +10% attack damage
        if (data.unlockedSkills.contains("sb_t1_damage"))
            damage *= 1.1f;

        // Mutilate — bonus vs low HP targets
        if (data.unlockedSkills.contains("sb_t3_mutilate")) {
            // The ratio is current over maximum health of the target. At 3 of 20 it is 0.15, which
            // is below 0.2, so half the target's maximum (10) is added as flat damage. Being flat,
            // it is not scaled by the 1.1 step above but is scaled by the later multipliers.
            float hpPercent = target.m_21223_() / target.m_21233_();
            if (hpPercent < 0.2f) {
                damage += target.m_21233_() * 0.5f;
                player.m_213846_(Component.m_237113_("§c§lMutilate!"));
            }
        }

        // +40% damage while below 30% health
        if (data.unlockedSkills.contains("ib_t3_berserk") && player.m_21223_() / player.m_21233_() < 0.3f)
            damage *= 1.4f;

        // +15% damage against a target in the player's line of sight
        if (data.unlockedSkills.contains("hm_t1_mark")) {
            // Builds a 10-block box along the look direction grown by 1 and counts the bonus only
            // if the given target is among the Mobs inside. Targets that are not Mobs never get
            // it.
            Vec3 eye = player.m_146892_();
            Vec3 look = player.m_20154_();
            AABB box = new AABB(eye, eye.m_82549_(look.m_82490_(10)))
                .m_82400_(1.0);
            List<Mob> marked =
                player.m_9236_().m_45976_(
                    Mob.class, box);
            if (!marked.isEmpty() && marked.contains(target))
                damage *= 1.15f;
        }

        return damage;
    }

    // Called on player login
    public static void applyPassiveOnLogin(ServerPlayer player) {
        PlayerData data = PlayerDataCapability.get(player).orElse(null);
        // Each passive below runs at most once per call and depends only on the unlocked set,
        // apart from the mana refill.
        if (data == null) return;

        // +4 max HP (2 hearts)
        if (data.unlockedSkills.contains("ib_t1_hearts")) {
            AttributeInstance attr =
                player.m_21051_(Attributes.f_22276_);
            // Reads the attribute's value with m_22115_, adds 4.0 and writes it with m_22100_. The
            // null check skips players without this attribute.
            if (attr != null) attr.m_22100_(attr.m_22115_() + 4.0);
        }

        // Enemy Tracking — glow mobs within 32 blocks
        if (data.unlockedSkills.contains("hm_t2_tracking")) {
            // Tags every Mob within 32 blocks at login time only. Mobs that arrive later are not
            // affected by this call.
            AABB box = player.m_20191_().m_82400_(32.0);
            player.m_9236_().m_45976_(Mob.class, box)
                  .forEach(mob -> mob.m_7292_(new MobEffectInstance(
                      MobEffects.f_19619_, 200, 0)));
        }

        // Regeneration passive
        if (data.unlockedSkills.contains("sv_t2_regen")) {
            // A 6000-tick effect at amplifier 0. The two false flags are passed through to
            // MobEffectInstance unchanged.
            player.m_7292_(new MobEffectInstance(
                MobEffects.f_19605_, 6000, 0, false, false));
        }

        // Mana fill on join
        if (data.currentMana <= 0) {
            // Refills to maximum only when mana is zero or negative, so a player who logs in with
            // partial mana keeps that amount.
            data.currentMana = data.getMaxMana();
        }
    }

    // Apply XP bonus
    public static long applyXPBonus(ServerPlayer player, long xp) {
        PlayerData data = PlayerDataCapability.get(player).orElse(null);
        // Without PlayerData the XP passes through unchanged.
        if (data == null) return xp;

        // +15% XP
        if (data.unlockedSkills.contains("sv_t1_xp"))
            xp = (long)(xp * 1.15f);

        // The multiply happens in float and the cast truncates toward zero, so 10 XP becomes 11.5
        // and then 11.
        return xp;
    }

    // Check Endure
    // Returns true if death was prevented
    public static boolean checkEndure(ServerPlayer player) {
        // No mana is charged, since ib_t2_endure has no cost entry. Only the 60000 ms cooldown
        // limits how often this can fire.
        if (!hasSkill(player, "ib_t2_endure")) return false;
        if (isOnCooldown(player, "ib_t2_endure")) return false;

        // Sets health to 1.0 and then records the cooldown. Returning true tells the caller that
        // the death was prevented.
        player.m_21153_(1.0f);
        player.m_213846_(Component.m_237113_(
            "§c§lEndure! §7You survived a fatal blow!"));
        setCooldown(player, "ib_t2_endure");
        spawnParticles(player, ParticleTypes.f_123767_, 20);
        return true;
    }

    // Check Foresight
    // Returns true if attack should be dodged
    public static boolean checkForesight(ServerPlayer player) {
        // Unlike the active skills it has no cooldown or mana cost, so each incoming attack rolls
        // independently against the level's random source.
        if (!hasSkill(player, "hm_t3_foresight")) return false;

        // 20% dodge chance
        if (player.m_9236_().f_46441_.m_188501_() < 0.2f) {
            player.m_213846_(Component.m_237113_(
                "§e§lForesight! §7Attack dodged!"));
            spawnParticles(player, ParticleTypes.f_123809_, 10);
            return true;
        }
        return false;
    }

    // Tick mana regeneration
    public static void tickManaRegen(ServerPlayer player) {
        // Does nothing when PlayerData is absent. With mana 95, max 100 and regen 10, the result
        // is min(100, 105) = 100. Mana already at or above max is left as it is.
        PlayerDataCapability.get(player).ifPresent(data -> {
            int maxMana = data.getMaxMana();
            if (data.currentMana < maxMana) {
                data.currentMana = Math.min(maxMana,
                    data.currentMana + data.manaRegen);
            }
        });
    }

    // ── HELPERS ───────────────────────────────────────────────────────

    private static boolean hasSkill(ServerPlayer player, String skillId) {
        // Shared gate for all active skills and checkEndure; missing PlayerData counts as not
        // having the skill.
        PlayerData data = PlayerDataCapability.get(player).orElse(null);
        return data != null && data.unlockedSkills.contains(skillId);
    }

    /**
     * Sends only the display name given by the caller, not the remaining time from
     * getCooldownRemaining.
     */
    private static void sendCooldown(ServerPlayer player, String name) {
        player.m_213846_(Component.m_237113_(
            "§c" + name + " is on cooldown!"));
    }

    private static void spawnParticles(ServerPlayer player,
                                        SimpleParticleType type,
                                        int count) {
        // Each particle uses three separate random draws. x and z are offset by (draw − 0.5) × 2
        // around the player, and y by draw × 2 from the player's y. A draw of 0.75 moves x by
        // +0.5.
        for (int i = 0; i < count; i++) {
            player.m_9236_().m_7106_(type,
                player.m_20185_() + (player.m_9236_().f_46441_.m_188500_() - 0.5) * 2.0,
                player.m_20186_() + player.m_9236_().f_46441_.m_188500_() * 2.0,
                player.m_20189_() + (player.m_9236_().f_46441_.m_188500_() - 0.5) * 2.0,
                0, 0.1, 0);
        }
    }

    private static void spawnParticlesAt(ServerPlayer player, Vec3 pos,
                                          SimpleParticleType type) {
        // Places one particle one block above the given position, with the same 0, 0.1, 0 trailing
        // arguments as spawnParticles.
        player.m_9236_().m_7106_(type, pos.f_82479_, pos.f_82480_ + 1.0, pos.f_82481_, 0, 0.1, 0);
    }
}
