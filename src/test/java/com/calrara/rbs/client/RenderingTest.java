/*
 * Renders the mod's guardians and moth through the renderers the client builds at load. It checks
 * the transform steps the PoseStack records, the render types requested from the buffer source,
 * and the rotations or offsets left on model parts. Guardians are driven by server ticks to a
 * chosen attack tick before rendering. The moth's state is set directly or by reloading a changed
 * save tag.
 */
package com.calrara.rbs.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.calrara.rbs.entity.GuardianEntity;
import com.calrara.rbs.entity.LanternMoth;
import com.calrara.rbs.entity.RbsEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.model.geom.LayerDefinitions;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

class RenderingTest {
    /**
     * Built once in start, shared by every test and keyed by entity type; render looks each
     * renderer up here.
     */
    private static Map<EntityType<?>, EntityRenderer<?>> renderers;
    private final ServerLevel level = new ServerLevel();
    /**
     * Holds each render type the renderer asks the buffer source for, in request order; it is
     * cleared at the start of every render.
     */
    private final List<RenderType> drawn = new ArrayList<>();
    /**
     * Replaced on every render, so its recorded steps belong only to the latest render.
     */
    private PoseStack stack;

    @BeforeAll
    static void start() {
        ModLoader.load(Dist.CLIENT);
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(LayerDefinitions.createRoots()));
    }

    /**
     * Renders with yaw and partial tick 0 through a buffer source that only records the requested
     * type and returns null, then returns the model's root part. Guardians are cast to
     * GuardianRenderer and anything else to MothRenderer, so only those entities may be passed.
     */
    @SuppressWarnings("unchecked")
    private <T extends Entity> ModelPart render(T entity) {
        stack = new PoseStack();
        drawn.clear();
        EntityRenderer<T> renderer = (EntityRenderer<T>) renderers.get(entity.getType());
        renderer.render(entity, 0, 0, stack, type -> { drawn.add(type); return null; }, 0xF000F0);
        return entity instanceof GuardianEntity ? ((GuardianRenderer) renderer).getModel().root() : ((MothRenderer) renderer).getModel().root();
    }

    /**
     * For example, "castellan" gives rbs:textures/entity/castellan.png.
     */
    private static ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("rbs", "textures/entity/" + name + ".png");
    }

    // A guardian with a player 2 blocks east, ticked by the server until its attack reaches the tick.
    private static GuardianEntity attacking(EntityType<GuardianEntity> type, int tick) {
        // This level belongs to the helper alone, so the guardian and player never meet the test's
        // shared level.
        ServerLevel level = new ServerLevel();
        GuardianEntity guardian = type.create(level);
        guardian.setPos(0.5, 64, 0.5);
        guardian.setNoGravity(true);
        ServerPlayer player = new ServerPlayer(level.getServer(), level);
        player.setPos(2.5, 64, 0.5);
        level.addFreshEntity(guardian);
        level.addFreshEntity(player);
        guardian.setTarget(player);
        // Only the guardian is ticked, for at most 200 ticks, stopping as soon as its attack tick
        // equals the one asked for; the assertion fails if it never gets there.
        for (int i = 0; i < 200 && guardian.attackTick() != tick; i++) guardian.tick();
        assertEquals(tick, guardian.attackTick());
        return guardian;
    }

    @Test
    void drawsACommittedCastellanTurnedToItsAttackScaledWithItsGlow() {
        GuardianEntity castellan = attacking(RbsEntities.CASTELLAN.get(), 16);
        // Turning the body 40 degrees off the committed yaw shows which of the two the renderer
        // follows: the expected rotation uses the committed yaw, so a committed yaw of 10 would
        // give "rotateY 170.0".
        castellan.setYBodyRot(castellan.committedYaw() + 40);
        ModelPart arm = render(castellan).getChild("right_arm");
        assertEquals(List.of("rotateY " + (180 - castellan.committedYaw()), "scale -1.0 -1.0 1.0", "scale 1.3 1.3 1.3",
                "translate 0.0 -1.501 0.0"), stack.steps);
        // There are two passes in order: the cutout body texture, then the glow texture as an eyes
        // layer.
        assertEquals(List.of(RenderType.entityCutoutNoCull(texture("castellan")), RenderType.eyes(texture("castellan_glow"))), drawn);
        assertEquals(0.625f, arm.yRot, 1e-5f);
    }

    @Test
    void eachKindPosesThroughWindupStrikeAndRecovery() {
        // Each case covers one kind: the model part to read, how to read the animated value off
        // it, and the values expected halfway through the windup and three ticks into the strike.
        // Strike values are written as products; for example, -0.725f * 21 / 24 is about -0.634.
        record Case(EntityType<GuardianEntity> type, String part, Function<ModelPart, Float> value, float windup, float strike) {}
        for (Case c : List.of(new Case(RbsEntities.LANTERN_SENTINEL.get(), "right_arm", p -> p.xRot, -0.45f, -0.725f * 21 / 24),
                new Case(RbsEntities.ROOTBOUND_KEEPER.get(), "body", p -> p.y, 0.5f, 0.8f * 25 / 28),
                new Case(RbsEntities.CINDERBOUND.get(), "body", p -> p.xRot, -0.06f, 0.015f * 27 / 30),
                new Case(RbsEntities.CASTELLAN.get(), "right_arm", p -> p.yRot, 0.625f, 0.3125f * 31 / 34))) {
            // A fresh entity is made only to read its kind's windup and recovery lengths.
            GuardianEntity.Kind kind = c.type.create(level).kind();
            // Half through the windup, 3 ticks into the strike, and at the last tick of recovery (back at rest).
            int[] ticks = {kind.windup / 2, kind.windup + 3, kind.windup + kind.recovery};
            float[] expected = {c.windup, c.strike, 0};
            for (int i = 0; i < 3; i++)
                assertEquals(expected[i], c.value.apply(render(attacking(c.type, ticks[i])).getChild(c.part)), 1e-5f, kind + " at " + ticks[i]);
        }
    }

    @Test
    void idleGuardiansFaceTheirBodyWalkAndScalePerKind() {
        // Scales are compared as text, so the steps must print them as "1.0", "1.1", "0.86" and
        // "1.3"; Map.of gives no order, and each kind is checked on its own.
        Map<EntityType<GuardianEntity>, String> scales = Map.of(RbsEntities.LANTERN_SENTINEL.get(), "1.0",
                RbsEntities.ROOTBOUND_KEEPER.get(), "1.1", RbsEntities.CINDERBOUND.get(), "0.86", RbsEntities.CASTELLAN.get(), "1.3");
        scales.forEach((type, scale) -> {
            GuardianEntity guardian = type.create(level);
            // A body yaw of 30 should appear as "rotateY 150.0", which is 180 minus the yaw.
            guardian.setYBodyRot(30);
            guardian.walkAnimation.update(1, 1);
            guardian.walkAnimation.update(1, 1);
            ModelPart root = render(guardian);
            assertEquals(List.of("rotateY 150.0", "scale -1.0 -1.0 1.0", "scale " + scale + " " + scale + " " + scale,
                    "translate 0.0 -1.501 0.0"), stack.steps);
            // After the two walk updates, every expected limb angle scales cos(0.52): 0.7 and -0.7
            // for the legs, so they swing opposite, and -0.5 for the left arm.
            float step = Mth.cos(0.52f);
            assertEquals(0.7f * step, root.getChild("left_leg").xRot, 1e-6f);
            assertEquals(-0.7f * step, root.getChild("right_leg").xRot, 1e-6f);
            assertEquals(-0.5f * step, root.getChild("left_arm").xRot, 1e-6f);
        });
    }

    @Test
    void theMothFlapsSlowerWhenContentAndClampsPitchAndHead() {
        LanternMoth moth = RbsEntities.LANTERN_MOTH.get().create(level);
        // At tickCount 1, with no content ticks, the forewing expects -0.25 - sin(1.25) * 0.75.
        moth.tickCount = 1;
        // A pitch of 60 degrees is about 1.05 radians, yet body xRot is expected at 0.35, and a
        // head yaw of 90 gives only 0.3, so both are held to limits.
        moth.setXRot(60);
        moth.setYHeadRot(90);
        ModelPart body = render(moth).getChild("body");
        // No body yaw was set, so the rotation is 180 and the moth scales by 0.5.
        assertEquals(List.of("rotateY 180.0", "scale -1.0 -1.0 1.0", "scale 0.5 0.5 0.5", "translate 0.0 -1.501 0.0"), stack.steps);
        assertEquals(List.of(RenderType.entityCutoutNoCull(texture("lantern_moth")), RenderType.eyes(texture("lantern_moth_glow"))), drawn);
        assertEquals(-0.25f - Mth.sin(1.25f) * 0.75f, body.getChild("left_forewing").zRot, 1e-6f);
        assertEquals(0.35f, body.xRot, 1e-6f);
        assertEquals(0.3f, body.getChild("head").yRot, 1e-6f);

        // Content ticks are set by saving the moth, changing ContentTicks in the tag and loading
        // it back.
        CompoundTag tag = moth.saveWithoutId(new CompoundTag());
        tag.putInt("ContentTicks", 100);
        moth.load(tag);
        moth.setXRot(-10);
        moth.setYHeadRot(-90);
        // The return value is ignored: body still points at the renderer's model parts, which this
        // render poses again.
        render(moth);
        // While content, the wing phase at the same tick is 0.8 instead of 1.25, so it flaps
        // slower; -10 degrees lies inside the pitch limit and passes through as radians, while a
        // head yaw of -90 is held at -0.3.
        assertEquals(-0.25f - Mth.sin(0.8f) * 0.75f, body.getChild("left_forewing").zRot, 1e-6f);
        assertEquals(-10 * 0.017453292f, body.xRot, 1e-6f);
        assertEquals(-0.3f, body.getChild("head").yRot, 1e-6f);
    }
}
