// Stand-in for Minecraft's DefaultAttributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.*;

public final class DefaultAttributes {
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        // Unknown types get living defaults here, unlike Minecraft's.
        return SUPPLIERS.getOrDefault(type, LivingEntity.createLivingAttributes().build());
    }

    private DefaultAttributes() {}
}
