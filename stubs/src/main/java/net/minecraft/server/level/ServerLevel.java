// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.particles.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final Map<Entity, Set<ServerPlayer>> viewers = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public ServerLevel() { this(new MinecraftServer(), Level.OVERWORLD); }

    public MinecraftServer getServer() { return server; }

    public void tick(java.util.function.BooleanSupplier hasTimeLeft) {
        for (Entity entity : List.copyOf(getEntities())) if (!entity.isRemoved()) entity.tick();
        for (Entity entity : List.copyOf(getEntities())) {
            Set<ServerPlayer> seen = viewers.computeIfAbsent(entity, e -> new HashSet<>());
            Set<ServerPlayer> players = new HashSet<>(seen);
            for (Entity other : getEntities()) if (other instanceof ServerPlayer player && player != entity) players.add(player);
            double range = entity.getType().clientTrackingRange() * 16.0;
            for (ServerPlayer player : players) {
                boolean sees = !entity.isRemoved() && !player.isRemoved() && player.level() == this
                    && player.position().subtract(entity.position()).horizontalDistanceSqr() <= range * range;
                if (sees && seen.add(player)) entity.startSeenByPlayer(player);
                else if (!sees && seen.remove(player)) entity.stopSeenByPlayer(player);
            }
        }
    }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    @Override public ServerLevel getLevel() { return this; }

    /**
     * Records the particle and returns count, ignoring the spread and speed arguments, whereas
     * Minecraft sends it to nearby players and returns how many players received it.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count));
        return count;
    }
}
