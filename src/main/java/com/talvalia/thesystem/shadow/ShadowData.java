/*
 * Holds one mob type's shadow counts per ShadowRank, split into owned totals and currently
 * summoned amounts, with rank-merging rules and per-rank stat multipliers. ShadowExtractionHandler
 * keys instances by mobId and adds to normalCount. Every per-rank accessor switches over all five
 * ranks to pick the matching field.
 */
package com.talvalia.thesystem.shadow;

public class ShadowData {

    public final String mobId;
    public final String mobName;

    // Total available count per rank (not reduced when summoned)
    public int normalCount    = 0;
    public int eliteCount     = 0;
    public int knightCount    = 0;
    public int commanderCount = 0;
    public int marshalCount   = 0;

    // How many of each rank are currently summoned as Shadow Soldiers
    public int normalSummoned    = 0;
    public int eliteSummoned     = 0;
    public int knightSummoned    = 0;
    public int commanderSummoned = 0;
    public int marshalSummoned   = 0;

    /**
     * Merge costs, chained: one marshal = 2 commanders = 4 knights = 20 elites = 200 normals.
     */
    public static final int NORMAL_TO_ELITE       = 10;
    public static final int ELITE_TO_KNIGHT       = 5;
    public static final int KNIGHT_TO_COMMANDER   = 2;
    public static final int COMMANDER_TO_MARSHAL  = 2;

    public ShadowData(String mobId, String mobName) {
        this.mobId   = mobId;
        this.mobName = mobName;
    }

    public int getTotalCount() {
        return normalCount + eliteCount + knightCount + commanderCount + marshalCount;
    }

    public int getTotalSummoned() {
        return normalSummoned + eliteSummoned + knightSummoned
             + commanderSummoned + marshalSummoned;
    }

    /**
     * Count minus summoned, with no lower bound. For example, 3 owned and 1 summoned gives 2.
     */
    public int getAvailable(ShadowRank rank) {
        return getCount(rank) - getSummoned(rank);
    }

    public int getCount(ShadowRank rank) {
        return switch (rank) {
            case NORMAL    -> normalCount;
            case ELITE     -> eliteCount;
            case KNIGHT    -> knightCount;
            case COMMANDER -> commanderCount;
            case MARSHAL   -> marshalCount;
        };
    }

    public int getSummoned(ShadowRank rank) {
        return switch (rank) {
            case NORMAL    -> normalSummoned;
            case ELITE     -> eliteSummoned;
            case KNIGHT    -> knightSummoned;
            case COMMANDER -> commanderSummoned;
            case MARSHAL   -> marshalSummoned;
        };
    }

    /**
     * No bounds check. A negative amount lowers the summoned count.
     */
    public void addSummoned(ShadowRank rank, int amount) {
        switch (rank) {
            case NORMAL    -> normalSummoned    += amount;
            case ELITE     -> eliteSummoned     += amount;
            case KNIGHT    -> knightSummoned    += amount;
            case COMMANDER -> commanderSummoned += amount;
            case MARSHAL   -> marshalSummoned   += amount;
        }
    }

    /**
     * MARSHAL is always false, matching ShadowRank.next, which stays at MARSHAL.
     */
    public boolean canUpgrade(ShadowRank from) {
        return switch (from) {
            case NORMAL    -> normalCount    >= NORMAL_TO_ELITE;
            case ELITE     -> eliteCount     >= ELITE_TO_KNIGHT;
            case KNIGHT    -> knightCount    >= KNIGHT_TO_COMMANDER;
            case COMMANDER -> commanderCount >= COMMANDER_TO_MARSHAL;
            case MARSHAL   -> false;
        };
    }

    /**
     * No threshold check is made here, so callers check canUpgrade first. With normalCount 12,
     * NORMAL leaves 2 and raises eliteCount to 1. MARSHAL falls to the empty default.
     */
    public void upgrade(ShadowRank from) {
        switch (from) {
            case NORMAL    -> { normalCount    -= NORMAL_TO_ELITE;      eliteCount++; }
            case ELITE     -> { eliteCount     -= ELITE_TO_KNIGHT;      knightCount++; }
            case KNIGHT    -> { knightCount    -= KNIGHT_TO_COMMANDER;  commanderCount++; }
            case COMMANDER -> { commanderCount -= COMMANDER_TO_MARSHAL; marshalCount++; }
            default        -> {}
        }
    }

    /**
     * Same strings as ShadowRank.displayName, so changing one leaves the two out of step.
     */
    public String getRankDisplay(ShadowRank rank) {
        return switch (rank) {
            case NORMAL    -> "§7Normal";
            case ELITE     -> "§aElite";
            case KNIGHT    -> "§bKnight";
            case COMMANDER -> "§5Commander";
            case MARSHAL   -> "§6Marshal";
        };
    }

    public float getSizeMultiplier(ShadowRank rank) {
        return switch (rank) {
            case NORMAL    -> 1.00f;
            case ELITE     -> 1.05f;
            case KNIGHT    -> 1.10f;
            case COMMANDER -> 1.15f;
            case MARSHAL   -> 1.20f;
        };
    }

    /**
     * Same table as getDamageMultiplier. A Marshal gets three times the health and damage of a
     * Normal.
     */
    public double getHealthMultiplier(ShadowRank rank) {
        return switch (rank) {
            case NORMAL    -> 1.0;
            case ELITE     -> 1.2;
            case KNIGHT    -> 1.5;
            case COMMANDER -> 2.0;
            case MARSHAL   -> 3.0;
        };
    }

    public double getDamageMultiplier(ShadowRank rank) {
        return switch (rank) {
            case NORMAL    -> 1.0;
            case ELITE     -> 1.2;
            case KNIGHT    -> 1.5;
            case COMMANDER -> 2.0;
            case MARSHAL   -> 3.0;
        };
    }
}
