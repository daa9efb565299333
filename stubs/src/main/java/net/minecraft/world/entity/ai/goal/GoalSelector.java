// Stand-in for Minecraft's GoalSelector: goals by priority; each tick stops, starts and ticks them. A goal starts
// only if every flag it uses is free or held by a goal of a lower priority, which it then stops.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            if (!running) return;
            running = false;
            goal.stop();
        }
    }

    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.m_8045_()) e.stop();
        }
        lockedFlags.values().removeIf(e -> !e.running);
        for (Entry e : goals) {
            // No check that the holding goal is interruptable, unlike Minecraft.
            if (!e.running && e.goal.getFlags().stream().allMatch(f -> !lockedFlags.containsKey(f) || lockedFlags.get(f).priority > e.priority)
                    && e.goal.m_8036_()) {
                for (Goal.Flag flag : e.goal.getFlags()) {
                    Entry holder = lockedFlags.put(flag, e);
                    if (holder != null) holder.stop();
                }
                e.running = true;
                e.goal.m_8056_();
            }
        }
        for (Entry e : goals) {
            if (e.running) e.goal.m_8037_();
        }
    }
}
