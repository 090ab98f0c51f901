// Stand-in for Minecraft's PlayerAdvancements.
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.*;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, Set<String>> granted = new HashMap<>();

    public boolean award(AdvancementHolder advancement, String criterion) {
        // Only records the criterion; Minecraft also grants rewards and announces completion.
        return advancement.criteria().contains(criterion) && granted.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return new AdvancementProgress(granted.getOrDefault(advancement, Set.of()).containsAll(advancement.criteria()));
    }
}
