/*
 * Mod entry point: the loader builds it with the mod event bus and passes that bus to the content,
 * entity and world registrars.
 */
package com.calrara.rbs;

import com.calrara.rbs.content.RbsContent;
import com.calrara.rbs.entity.RbsEntities;
import com.calrara.rbs.world.RbsWorld;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(Rbs.MOD_ID)
public final class Rbs {
    public static final String MOD_ID = "rbs";

    public Rbs(IEventBus modBus) {
        RbsContent.register(modBus);
        RbsEntities.register(modBus);
        RbsWorld.register(modBus);
    }
}
