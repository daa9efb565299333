/*
 * Holds a fixed catalogue of skills, keyed by id and filled once when the class loads, and answers
 * lookups, full listings and unlock checks against it. Each category has two separate chains of
 * three skills. Each skill names at most one prerequisite, the one before it in its chain. A
 * caller passes its own set of unlocked ids to canUnlock. Nothing here changes that set, so
 * recording an unlock is the caller's job.
 */
package com.talvalia.thesystem.skills;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Defines every skill available in each skill category.
 * Skills are organised in a linear tree: each skill optionally
 * requires the previous node to be unlocked first.
 */
public class SkillTree {

    /**
     * Keyed by skill id. LinkedHashMap keeps registration order, so all() yields the categories
     * and tiers in the order they are listed below.
     */
    private static final Map<String, Skill> SKILLS = new LinkedHashMap<>();

    static {
        // A null last argument means no prerequisite. Here that is every tier-one skill, so these
        // are open from the start.
        register(new Skill("sb_t1_damage",   "Blade Training",    "+10% melee damage",                          "Shadow Blade",    1,1, null));
        register(new Skill("sb_t1_quickstep","Quickstep",         "Short forward dash on double-tap sprint",    "Shadow Blade",    1,1, null));
        // Chains run tier by tier, for example sb_t1_damage, then sb_t2_authority, then
        // sb_t3_mutilate. The other chain in this category starts at sb_t1_quickstep.
        register(new Skill("sb_t2_authority","Ruler's Authority", "Pull nearby items and mobs toward you",      "Shadow Blade",    2,2, "sb_t1_damage"));
        register(new Skill("sb_t2_bladestorm","Blade Storm",      "Spin attack hitting all nearby enemies",     "Shadow Blade",    2,2, "sb_t1_quickstep"));
        register(new Skill("sb_t3_mutilate", "Mutilate",          "Execute enemies below 20% HP instantly",    "Shadow Blade",    3,3, "sb_t2_authority"));
        register(new Skill("sb_t3_shadow",   "Shadow Strike",     "Teleport behind your target on attack",     "Shadow Blade",    3,3, "sb_t2_bladestorm"));

        // Every category follows the same pattern: two tier-one roots, each leading to one
        // tier-two and then one tier-three skill.
        register(new Skill("ib_t1_hearts",   "Iron Flesh",        "+2 max hearts",                              "Iron Body",       1,1, null));
        register(new Skill("ib_t1_reduction","Hardened Skin",     "+5% damage reduction",                       "Iron Body",       1,1, null));
        register(new Skill("ib_t2_endure",   "Endure",             "Survive one fatal hit per minute",          "Iron Body",       2,2, "ib_t1_hearts"));
        register(new Skill("ib_t2_taunt",    "Taunt",              "Force nearby mobs to target you",           "Iron Body",       2,2, "ib_t1_reduction"));
        register(new Skill("ib_t3_domain",   "Monarch's Domain",   "Aura that slows all nearby enemies",        "Iron Body",       3,3, "ib_t2_endure"));
        register(new Skill("ib_t3_berserk",  "Berserk",            "Below 30% HP: +40% damage dealt",           "Iron Body",       3,3, "ib_t2_taunt"));

        register(new Skill("sm_t1_shield",   "Mana Shield",        "Absorb next hit using mana instead of HP", "Shadow Magic",    1,1, null));
        register(new Skill("sm_t1_bolt",     "Magic Bolt",         "Launch a magic projectile at your target", "Shadow Magic",    1,1, null));
        register(new Skill("sm_t2_chain",    "Shadow Chain",       "Root an enemy in place for 3 seconds",     "Shadow Magic",    2,2, "sm_t1_shield"));
        register(new Skill("sm_t2_burst",    "Mana Burst",         "AOE explosion of mana around you",         "Shadow Magic",    2,2, "sm_t1_bolt"));
        register(new Skill("sm_t3_domain",   "Domain Expansion",   "Temporary field that boosts all your stats","Shadow Magic",   3,3, "sm_t2_chain"));
        register(new Skill("sm_t3_void",     "Void Arrow",         "Fire a piercing arrow that ignores armour", "Shadow Magic",   3,3, "sm_t2_burst"));

        register(new Skill("hm_t1_sense",    "Threat Sense",       "See mob HP bars above their heads",        "Hunter's Mind",   1,1, null));
        register(new Skill("hm_t1_mark",     "Mark Target",        "+15% damage to the mob you are looking at", "Hunter's Mind",   1,1, null));
        register(new Skill("hm_t2_stealth",  "Shadow Step",        "Go invisible when sneaking for 5 seconds", "Hunter's Mind",   2,2, "hm_t1_sense"));
        register(new Skill("hm_t2_tracking", "Tracking",           "See glowing outlines of mobs through walls","Hunter's Mind",  2,2, "hm_t1_mark"));
        register(new Skill("hm_t3_arise",    "Arise",              "Unlocks shadow extraction at level 50",    "Hunter's Mind",   3,3, "hm_t2_stealth"));
        register(new Skill("hm_t3_foresight","Foresight",          "+20% chance to dodge incoming attacks",   "Hunter's Mind",   3,3, "hm_t2_tracking"));

        register(new Skill("sv_t1_xp",       "Scholar's Will",     "+15% XP gain from all kills",             "Sovereign",       1,1, null));
        register(new Skill("sv_t1_loot",     "Hunter's Fortune",   "+10% item drop chance from mobs",         "Sovereign",       1,1, null));
        register(new Skill("sv_t2_title",    "Title Mastery",      "All title bonuses are doubled",           "Sovereign",       2,2, "sv_t1_xp"));
        register(new Skill("sv_t2_regen",    "Shadow Regen",       "Passively regenerate 1 HP every 10 seconds","Sovereign",      2,2, "sv_t1_loot"));
        register(new Skill("sv_t3_monarch",  "Shadow Monarch",     "All summoned shadows deal +20% damage",  "Sovereign",       3,3, "sv_t2_title"));
        register(new Skill("sv_t3_blessing", "Ruler's Blessing",   "Permanent aura: +5 to all stats",        "Sovereign",       3,3, "sv_t2_regen"));
    }

    /**
     * The id is the map key, so registering a duplicate id replaces the earlier skill's value but
     * keeps its original iteration position.
     */
    private static void register(Skill skill) { SKILLS.put(skill.id, skill); }

    /**
     * Returns null for an id that was never registered.
     */
    public static Skill get(String id) { return SKILLS.get(id); }

    /**
     * Returns the map's live values view, in registration order.
     */
    public static Collection<Skill> all() { return SKILLS.values(); }

    /** True if the player meets the requirement to unlock this skill. */
    public static boolean canUnlock(String id, Set<String> unlocked) {
        // canUnlock calls unlocked.contains for any registered id, so the set must not be null.
        Skill s = SKILLS.get(id);
        // An unknown id can never be unlocked.
        if (s == null) return false;
        // A skill already in the set is rejected, even if its prerequisite is also present.
        if (unlocked.contains(id)) return false;               // already have it
        if (s.requires == null) return true;                   // tier 1 — always available
        // Only the direct prerequisite is checked. For sb_t3_mutilate, a set holding
        // sb_t2_authority returns true even if sb_t1_damage is absent.
        return unlocked.contains(s.requires);
    }
}
