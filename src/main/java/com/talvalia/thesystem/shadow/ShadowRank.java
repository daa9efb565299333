/*
 * Orders the five shadow tiers from lowest to highest, matching ShadowData's merge chain. It gives
 * each tier its successor and a colour-coded label.
 */
package com.talvalia.thesystem.shadow;

public enum ShadowRank {
    NORMAL,
    ELITE,
    KNIGHT,
    COMMANDER,
    MARSHAL;

    /**
     * Stops at MARSHAL instead of wrapping or throwing.
     */
    public ShadowRank next() {
        return switch (this) {
            case NORMAL    -> ELITE;
            case ELITE     -> KNIGHT;
            case KNIGHT    -> COMMANDER;
            case COMMANDER -> MARSHAL;
            case MARSHAL   -> MARSHAL;
        };
    }

    public String displayName() {
        return switch (this) {
            case NORMAL    -> "§7Normal";
            case ELITE     -> "§aElite";
            case KNIGHT    -> "§bKnight";
            case COMMANDER -> "§5Commander";
            case MARSHAL   -> "§6Marshal";
        };
    }
}
