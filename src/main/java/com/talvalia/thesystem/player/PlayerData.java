/*
 * Holds one player's progression: level and XP, stats, skills, kill counts, title and shadow army,
 * plus the formulas for XP cost, mana and shadow limits. save writes the fields into a
 * CompoundTag, and load reads them back under the same keys. load replaces the collections rather
 * than merging into them, so a save followed by a load reproduces the data. PlayerDataCapability
 * relies on this round trip to copy data between player entities.
 */
package com.talvalia.thesystem.player;

import com.talvalia.thesystem.shadow.ShadowData;
import com.talvalia.thesystem.shadow.ShadowRank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public class PlayerData {

    // ── Level & XP ───────────────────────────────────
    public int  level      = 1;
    /**
     * XP earned toward the next level. LevelManager.awardXP subtracts each level's cost as it
     * goes, so this holds the remainder, not a lifetime total.
     */
    public long currentXP  = 0L;
    public int  statPoints = 0;

    // ── Stats ────────────────────────────────────────
    public int strength   = 1;
    public int agility    = 1;
    public int vitality   = 1;
    public int defence    = 1;
    public int perception = 1;
    public int mana       = 10;
    public int currentMana = 10;  // current available mana
    public int manaRegen  = 1;

    // ── Extra Stats ──────────────────────────────────
    public int stealth = 1;
    public int luck    = 1;

    // ── Skills ───────────────────────────────────────
    public int         skillPoints   = 0;
    /**
     * Ids of unlocked skills; being a set, adding the same id twice keeps one entry.
     */
    public Set<String> unlockedSkills = new HashSet<>();
    /**
     * Starts with six empty-string entries, and load rebuilds it to exactly six.
     */
    public List<String> skillSlots   = new ArrayList<>(List.of("", "", "", "", "", ""));

    // ── Shadow ───────────────────────────────────────
    public boolean shadowUnlocked = false;

    // ── Kill tracking ────────────────────────────────
    public Map<String, Integer> killCounts = new HashMap<>();

    // ── Titles ───────────────────────────────────────
    public String activeTitle = "Weakest Hunter";

    // ── Shadow army — keyed by mob ID ────────────────
    public Map<String, ShadowData> shadowArmy = new HashMap<>();

    public boolean hasSeenWelcome = false;

    /**
     * Same formula as LevelManager.xpForLevel; the two must be changed together or they will
     * disagree on level costs.
     */
    public static long xpForLevel(int level) {
        return (long)(100 * Math.pow(level, 1.8));
    }

    /**
     * Five mana per point of the mana stat, so the starting mana of 10 gives 50.
     */
    public int getMaxMana() {
        return mana * 5;
    }

    /**
     * Zero until shadowUnlocked. After that it is 5 plus one per two levels past 50, using integer
     * division: levels 50 and 51 give 5, level 60 gives 10, and level 100 reaches the cap of 30.
     */
    public int getMaxShadows() {
        if (!shadowUnlocked) return 0;
        return Math.min(5 + (level - 50) / 2, 30);
    }

    /**
     * Sums each entry's own summoned total across every mob id.
     */
    public int getTotalSummoned() {
        return shadowArmy.values().stream().mapToInt(s -> s.getTotalSummoned()).sum();
    }

    // How much mana it costs to summon per rank
    public static int getSummonManaCost(ShadowRank rank) {
        // The switch has no default, so adding a ShadowRank constant stops this from compiling
        // until the new rank gets a cost. The same holds for getReviveManaCost.
        return switch (rank) {
            case NORMAL    -> 10;
            case ELITE     -> 20;
            case KNIGHT    -> 35;
            case COMMANDER -> 55;
            case MARSHAL   -> 80;
        };
    }

    public static int getReviveManaCost(ShadowRank rank) {
        return switch (rank) {
            case NORMAL    -> 5;
            case ELITE     -> 10;
            case KNIGHT    -> 18;
            case COMMANDER -> 28;
            case MARSHAL   -> 40;
        };
    }

    public void save(CompoundTag tag) {
        tag.m_128405_("level",        level);
        tag.m_128356_("currentXP",    currentXP);
        tag.m_128405_("statPoints",   statPoints);
        tag.m_128405_("strength",     strength);
        tag.m_128405_("agility",      agility);
        tag.m_128405_("vitality",     vitality);
        tag.m_128405_("defence",      defence);
        tag.m_128405_("perception",   perception);
        tag.m_128405_("mana",         mana);
        tag.m_128405_("currentMana",  currentMana);
        tag.m_128405_("manaRegen",    manaRegen);
        tag.m_128405_("stealth",      stealth);
        tag.m_128405_("luck",         luck);
        tag.m_128405_("skillPoints",  skillPoints);
        tag.m_128379_("shadowUnlocked", shadowUnlocked);
        tag.m_128359_("activeTitle", activeTitle);
        tag.m_128379_("hasSeenWelcome", hasSeenWelcome);

        // Kill counts go in as one compound whose keys are the map's own keys.
        CompoundTag killTag = new CompoundTag();
        for (Map.Entry<String, Integer> e : killCounts.entrySet())
            killTag.m_128405_(e.getKey(), e.getValue());
        tag.m_128365_("killCounts", killTag);

        ListTag skillList = new ListTag();
        // Set iteration order is not fixed, so the order of the saved list can differ between
        // saves.
        for (String id : unlockedSkills) skillList.add(StringTag.m_129297_(id));
        tag.m_128365_("unlockedSkills", skillList);

        ListTag slotList = new ListTag();
        // All six slots are written, empty strings included, so load can put each one back at its
        // index.
        for (String s : skillSlots) slotList.add(StringTag.m_129297_(s));
        tag.m_128365_("skillSlots", slotList);

        ListTag shadowList = new ListTag();
        // Only the map values are written. Each compound carries mobId, which load uses to rebuild
        // the map key.
        for (ShadowData sd : shadowArmy.values()) {
            CompoundTag st = new CompoundTag();
            st.m_128359_("mobId",             sd.mobId);
            st.m_128359_("mobName",           sd.mobName);
            st.m_128405_("normalCount",       sd.normalCount);
            st.m_128405_("eliteCount",        sd.eliteCount);
            st.m_128405_("knightCount",       sd.knightCount);
            st.m_128405_("commanderCount",    sd.commanderCount);
            st.m_128405_("marshalCount",      sd.marshalCount);
            st.m_128405_("normalSummoned",    sd.normalSummoned);
            st.m_128405_("eliteSummoned",     sd.eliteSummoned);
            st.m_128405_("knightSummoned",    sd.knightSummoned);
            st.m_128405_("commanderSummoned", sd.commanderSummoned);
            st.m_128405_("marshalSummoned",   sd.marshalSummoned);
            shadowList.add(st);
        }
        tag.m_128365_("shadowArmy", shadowList);
    }

    public void load(CompoundTag tag) {
        level        = tag.m_128451_("level");
        currentXP    = tag.m_128454_("currentXP");
        statPoints   = tag.m_128451_("statPoints");
        strength     = tag.m_128451_("strength");
        agility      = tag.m_128451_("agility");
        vitality     = tag.m_128451_("vitality");
        defence      = tag.m_128451_("defence");
        perception   = tag.m_128451_("perception");
        mana         = tag.m_128451_("mana");
        // mana is read first so this fallback uses the loaded value. When m_128441_ is false for
        // currentMana, the pool starts at mana * 5, the same value getMaxMana returns.
        currentMana  = tag.m_128441_("currentMana") ? tag.m_128451_("currentMana") : mana * 5;
        manaRegen    = tag.m_128451_("manaRegen");
        stealth      = tag.m_128451_("stealth");
        luck         = tag.m_128451_("luck");
        skillPoints  = tag.m_128451_("skillPoints");
        shadowUnlocked = tag.m_128471_("shadowUnlocked");
        activeTitle  = tag.m_128461_("activeTitle");
        hasSeenWelcome = tag.m_128471_("hasSeenWelcome");

        // Each collection is cleared or replaced before it is filled. Loading into an object
        // already in use, as copyData does, therefore leaves no old entries behind.
        killCounts.clear();
        CompoundTag killTag = tag.m_128469_("killCounts");
        for (String key : killTag.m_128431_())
            killCounts.put(key, killTag.m_128451_(key));

        unlockedSkills.clear();
        ListTag skillList = tag.m_128437_("unlockedSkills", 8);
        for (int i = 0; i < skillList.size(); i++)
            unlockedSkills.add(skillList.m_128778_(i));

        skillSlots = new ArrayList<>(List.of("", "", "", "", "", ""));
        if (tag.m_128441_("skillSlots")) {
            ListTag slotList = tag.m_128437_("skillSlots", 8);
            // Saved entries beyond six are dropped, and fewer than six leave the remaining slots
            // as empty strings.
            for (int i = 0; i < Math.min(slotList.size(), 6); i++)
                skillSlots.set(i, slotList.m_128778_(i));
        }

        shadowArmy.clear();
        ListTag shadowList = tag.m_128437_("shadowArmy", 10);
        for (int i = 0; i < shadowList.size(); i++) {
            CompoundTag st = shadowList.m_128728_(i);
            // Each compound rebuilds one ShadowData with both its counts and its summoned counts.
            // If two entries share a mobId, the later one replaces the earlier one in the map.
            ShadowData sd = new ShadowData(st.m_128461_("mobId"), st.m_128461_("mobName"));
            sd.normalCount         = st.m_128451_("normalCount");
            sd.eliteCount          = st.m_128451_("eliteCount");
            sd.knightCount         = st.m_128451_("knightCount");
            sd.commanderCount      = st.m_128451_("commanderCount");
            sd.marshalCount        = st.m_128451_("marshalCount");
            sd.normalSummoned      = st.m_128451_("normalSummoned");
            sd.eliteSummoned       = st.m_128451_("eliteSummoned");
            sd.knightSummoned      = st.m_128451_("knightSummoned");
            sd.commanderSummoned   = st.m_128451_("commanderSummoned");
            sd.marshalSummoned     = st.m_128451_("marshalSummoned");
            shadowArmy.put(sd.mobId, sd);
        }
    }
}
