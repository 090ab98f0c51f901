/*
 * Provides a throwaway server level for entity tests. The constructor lays a 48 by 48 stone floor
 * around the origin, and the helpers put entities and players into that level and advance it a
 * chosen number of ticks.
 */
package com.calrara.rbs.entity;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** A server level with a stone floor at y 63. */
final class Scene {
    final ServerLevel level;

    Scene(ResourceKey<Level> dimension) {
        level = new ServerLevel(new MinecraftServer(), dimension);
        // x and z run from -24 to 23, so an entity that roams past that square has no floor.
        for (int x = -24; x < 24; x++)
            for (int z = -24; z < 24; z++)
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
    }

    Scene() {
        this(Level.OVERWORLD);
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        // The position is set before addFreshEntity, so the entity joins the level at x, y, z.
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    ServerPlayer player(double x, double z) {
        ServerPlayer player = new ServerPlayer(level.getServer(), level);
        // y 64 is the air block right above the stone floor.
        player.setPos(x, 64, z);
        level.addFreshEntity(player);
        return player;
    }

    void tick(int ticks) {
        // The supplier always reports time left, so every level tick runs in full.
        for (int i = 0; i < ticks; i++) level.tick(() -> true);
    }

    boolean tickUntil(BooleanSupplier done, int maxTicks) {
        // done is checked before each tick, so an already true condition costs no ticks. The
        // result is the condition after at most maxTicks ticks.
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) tick(1);
        return done.getAsBoolean();
    }
}
