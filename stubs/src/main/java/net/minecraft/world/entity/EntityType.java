// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.world.level.*;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String id;
    private final int clientTrackingRange;

    EntityType(EntityFactory<T> factory, EntityDimensions dimensions, String id, int clientTrackingRange) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.id = id;
        this.clientTrackingRange = clientTrackingRange;
    }

    public T create(Level level) { return factory.create(this, level); }
    public float getWidth() { return dimensions.width(); }
    public float getHeight() { return dimensions.height(); }
    public int clientTrackingRange() { return clientTrackingRange; }
    @Override public String toString() { return id; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = new EntityDimensions(0.6f, 1.8f);
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * Drops the category, which Minecraft keeps for spawning rules and mob caps.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> sized(float width, float height) { dimensions = new EntityDimensions(width, height); return this; }
        public Builder<T> clientTrackingRange(int range) { clientTrackingRange = range; return this; }
        /**
         * Ignores the interval, which Minecraft uses to pace position updates to clients.
         */
        public Builder<T> updateInterval(int interval) { return this; }
        public EntityType<T> build(String id) { return new EntityType<>(factory, dimensions, id, clientTrackingRange); }
    }
}
