// Stand-in for Minecraft's ContainerOpenersCounter.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public abstract class ContainerOpenersCounter {
    private int openCount;

    protected abstract void onOpen(Level level, BlockPos pos, BlockState state);
    protected abstract void onClose(Level level, BlockPos pos, BlockState state);
    protected abstract void openerCountChanged(Level level, BlockPos pos, BlockState state, int count, int openCount);
    protected abstract boolean isOwnContainer(Player player);

    public void incrementOpeners(Player player, Level level, BlockPos pos, BlockState state) {
        // No game event is emitted and no recheck is scheduled here, unlike Minecraft's.
        if (openCount++ == 0) onOpen(level, pos, state);
        openerCountChanged(level, pos, state, openCount - 1, openCount);
    }

    public void decrementOpeners(Player player, Level level, BlockPos pos, BlockState state) {
        // No close game event is emitted here either.
        if (--openCount == 0) onClose(level, pos, state);
        openerCountChanged(level, pos, state, openCount + 1, openCount);
    }

    public void recheckOpeners(Level level, BlockPos pos, BlockState state) {
        int viewers = level.getEntitiesOfClass(Player.class, new AABB(pos).inflate(5), this::isOwnContainer).size();
        int before = openCount;
        openCount = viewers;
        if (before == 0 && viewers > 0) onOpen(level, pos, state);
        else if (before > 0 && viewers == 0) onClose(level, pos, state);
        openerCountChanged(level, pos, state, before, viewers);
    }
}
