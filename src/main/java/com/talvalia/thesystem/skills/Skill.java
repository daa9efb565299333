package com.talvalia.thesystem.skills;

/**
 * One node of the skill tree: its branch column, tier row, skill point cost,
 * and the skill that must be unlocked first (null for tier 1).
 */
public class Skill {

    public final String id;
    public final String name;
    public final String description;
    public final String branch;
    public final int    tier;
    public final int    cost;
    public final String requires;

    public Skill(String id, String name, String description, String branch, int tier, int cost, String requires) {
        this.id          = id;
        this.name        = name;
        this.description = description;
        this.branch      = branch;
        this.tier        = tier;
        this.cost        = cost;
        this.requires    = requires;
    }
}
