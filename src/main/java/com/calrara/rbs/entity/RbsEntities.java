/*
 * Registers the mod's entity types under the rbs namespace through a deferred register: four
 * guardian variants built by one helper from a GuardianEntity.Kind and a hitbox size, and the
 * lantern moth as an ambient creature. register hooks both the deferred register and the attribute
 * listener onto the given bus. The listener supplies attribute maps for all five types, so a type
 * added here also needs a line in attributes.
 */
package com.calrara.rbs.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RbsEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "rbs");

    public static final DeferredHolder<EntityType<?>, EntityType<GuardianEntity>> LANTERN_SENTINEL =
            guardian(
                    "lantern_sentinel",
                    GuardianEntity.Kind.SENTINEL,
                    0.95F,
                    2.45F
            );

    public static final DeferredHolder<EntityType<?>, EntityType<GuardianEntity>> ROOTBOUND_KEEPER =
            guardian(
                    "rootbound_keeper",
                    GuardianEntity.Kind.KEEPER,
                    1.15F,
                    2.70F
            );

    public static final DeferredHolder<EntityType<?>, EntityType<GuardianEntity>> CINDERBOUND =
            guardian(
                    "cinderbound",
                    GuardianEntity.Kind.CINDER,
                    0.90F,
                    2.10F
            );

    public static final DeferredHolder<EntityType<?>, EntityType<GuardianEntity>> CASTELLAN =
            guardian(
                    "castellan",
                    GuardianEntity.Kind.CASTELLAN,
                    1.35F,
                    3.20F
            );

    /**
     * Ambient category, 0.6 wide by 0.4 tall, tracked by clients within 8 chunks and updated every
     * 2 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LanternMoth>> LANTERN_MOTH =
            ENTITIES.register(
                    "lantern_moth",
                    () -> EntityType.Builder.of(LanternMoth::new, MobCategory.AMBIENT)
                            .sized(0.60F, 0.40F)
                            .clientTrackingRange(8)
                            .updateInterval(2)
                            .build("rbs:lantern_moth")
            );

    /**
     * Each guardian factory captures its Kind in the lambda, so all four share GuardianEntity but
     * spawn as different variants; all are monsters tracked within 10 chunks.
     */
    private static DeferredHolder<EntityType<?>, EntityType<GuardianEntity>> guardian(
            String name,
            GuardianEntity.Kind kind,
            float width,
            float height
    ) {
        return ENTITIES.register(
                name,
                () -> EntityType.Builder.<GuardianEntity>of((type, level) -> new GuardianEntity(type, level, kind), MobCategory.MONSTER)
                        .sized(width, height)
                        .clientTrackingRange(10)
                        .updateInterval(2)
                        .build("rbs:" + name)
        );
    }

    /**
     * Must be given the bus that fires EntityAttributeCreationEvent; the types are built by the
     * supplier lambdas only when the deferred register runs.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
        bus.addListener(RbsEntities::attributes);
    }

    /**
     * Calls get on each holder, which works only after the types are registered; each guardian
     * gets the attributes of the same Kind used to build it.
     */
    private static void attributes(EntityAttributeCreationEvent event) {
        event.put(LANTERN_MOTH.get(), LanternMoth.attributes().build());
        event.put(LANTERN_SENTINEL.get(), GuardianEntity.attributes(GuardianEntity.Kind.SENTINEL).build());
        event.put(ROOTBOUND_KEEPER.get(), GuardianEntity.attributes(GuardianEntity.Kind.KEEPER).build());
        event.put(CINDERBOUND.get(), GuardianEntity.attributes(GuardianEntity.Kind.CINDER).build());
        event.put(CASTELLAN.get(), GuardianEntity.attributes(GuardianEntity.Kind.CASTELLAN).build());
    }

    private RbsEntities() {
    }
}
