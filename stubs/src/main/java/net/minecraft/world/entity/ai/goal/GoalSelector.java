// Stand-in for Minecraft's GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

/**
 * Lacks flag disabling and goal removal, which Minecraft's selector offers.
 */
public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locked = new EnumMap<>(Goal.Flag.class);

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) { goals.add(new Wrapped(priority, goal)); }

    public void tick() {
        for (Wrapped w : goals) if (w.running && !w.goal.canContinueToUse()) stop(w);
        for (Wrapped w : goals) {
            if (w.running || !w.goal.getFlags().stream().allMatch(f -> !locked.containsKey(f)
                    || locked.get(f).goal.isInterruptable() && w.priority < locked.get(f).priority) || !w.goal.canUse()) continue;
            for (Goal.Flag flag : w.goal.getFlags()) {
                Wrapped old = locked.put(flag, w);
                if (old != null) stop(old);
            }
            w.running = true;
            w.goal.start();
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean all) {
        for (Wrapped w : goals) if (w.running && (all || w.goal.requiresUpdateEveryTick())) w.goal.tick();
    }

    private void stop(Wrapped w) {
        if (!w.running) return;
        w.running = false;
        locked.values().removeIf(held -> held == w);
        w.goal.stop();
    }
}
