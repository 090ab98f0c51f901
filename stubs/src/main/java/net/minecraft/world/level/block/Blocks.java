// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.state.BlockBehaviour.*;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5f, 6)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2, 6)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5f)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6f)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2, 3)));
    public static final Block TUFF = register("tuff", new Block(Properties.of().strength(1.5f, 6).sound(SoundType.TUFF)));
    public static final Block WATER = register("water", new LiquidBlock(Properties.of()));
    public static final Block LAVA = register("lava", new LiquidBlock(Properties.of().lightLevel(s -> 15)));
    /**
     * A plain block with no block entity, whereas Minecraft's structure block has one.
     */
    public static final Block STRUCTURE_BLOCK = register("structure_block", new Block(Properties.of()));
    public static final Block OAK_SIGN = register("oak_sign", new SignBlock(Properties.of().noOcclusion()));
    public static final Block LADDER = register("ladder", new LadderBlock(Properties.of().noOcclusion()));
    /**
     * No light level is set for torch, lantern or end rod here, while Minecraft gives them 14, 15
     * and 14.
     */
    public static final Block TORCH = register("torch", new TorchBlock(Properties.of().noOcclusion()));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().noOcclusion()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of().noOcclusion()));
    public static final Block DANDELION = register("dandelion", new BushBlock(Properties.of().noOcclusion()));
    public static final Block WHITE_CARPET = register("white_carpet", new CarpetBlock(Properties.of().noOcclusion()));
    public static final Block FLOWER_POT = register("flower_pot", new FlowerPotBlock(Properties.of().noOcclusion()));
    public static final Block CAKE = register("cake", new CakeBlock(Properties.of().noOcclusion()));
    public static final Block CANDLE = register("candle", new CandleBlock(Properties.of().noOcclusion()));
    public static final Block LANTERN = register("lantern", new LanternBlock(Properties.of().noOcclusion()));
    public static final Block LEVER = register("lever", new FaceAttachedHorizontalDirectionalBlock(Properties.of().noOcclusion()));
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new AmethystClusterBlock(Properties.of().noOcclusion()));
    public static final Block BELL = register("bell", new BellBlock(Properties.of().noOcclusion()));
    public static final Block RAIL = register("rail", new BaseRailBlock(Properties.of().noOcclusion()));
    public static final Block END_ROD = register("end_rod", new EndRodBlock(Properties.of().noOcclusion()));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    private Blocks() {}
}
