// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

/**
 * None of these events is registered anywhere in this stub, unlike Minecraft's SoundEvents, which
 * registers each one in the sound event registry.
 */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = SoundEvent.of("block.amethyst_block.chime");
    public static final SoundEvent ANVIL_LAND = SoundEvent.of("block.anvil.land");
    public static final SoundEvent ANVIL_PLACE = SoundEvent.of("block.anvil.place");
    public static final SoundEvent BARREL_OPEN = SoundEvent.of("block.barrel.open");
    public static final SoundEvent BARREL_CLOSE = SoundEvent.of("block.barrel.close");
    public static final SoundEvent SPYGLASS_USE = SoundEvent.of("item.spyglass.use");
    public static final SoundEvent FIRECHARGE_USE = SoundEvent.of("item.firecharge.use");
    public static final SoundEvent FIRE_EXTINGUISH = SoundEvent.of("block.fire.extinguish");
    public static final SoundEvent FURNACE_FIRE_CRACKLE = SoundEvent.of("block.furnace.fire_crackle");
    public static final SoundEvent IRON_GOLEM_REPAIR = SoundEvent.of("entity.iron_golem.repair");
    public static final SoundEvent IRON_GOLEM_ATTACK = SoundEvent.of("entity.iron_golem.attack");
    public static final SoundEvent IRON_GOLEM_HURT = SoundEvent.of("entity.iron_golem.hurt");
    public static final SoundEvent IRON_GOLEM_DEATH = SoundEvent.of("entity.iron_golem.death");

    private SoundEvents() {}
}
