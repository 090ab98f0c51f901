// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.syncher.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
    /**
     * The factory returns null, so this type cannot create players.
     */
    public static final EntityType<Player> TYPE = EntityType.Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6f, 1.8f).build("minecraft:player");
    private final Abilities abilities = new Abilities();
    private boolean spectator;
    public final List<Message> messages = new ArrayList<>();
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public final Map<ResourceLocation, Integer> stats = new HashMap<>();

    public record Message(Component text, boolean actionBar) {}

    protected Player(Level level) {
        super(TYPE, level);
    }

    public Abilities getAbilities() { return abilities; }
    /**
     * Tied to instabuild here, while Minecraft's asks the game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    @Override public boolean isSpectator() { return spectator; }
    @Override public float getEyeHeight() { return 1.62f; }
    public void displayClientMessage(Component text, boolean actionBar) { messages.add(new Message(text, actionBar)); }
    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public void awardStat(ResourceLocation stat) { stats.merge(stat, 1, Integer::sum); }
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
    public void closeContainer() { containerMenu = inventoryMenu; }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return isSpectator() ? InteractionResult.PASS : entity.interact(this, hand);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    /**
     * Nothing is loaded or saved, unlike Minecraft's player data.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
