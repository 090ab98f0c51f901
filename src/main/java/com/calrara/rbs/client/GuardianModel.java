/*
 * Builds and animates the humanoid mesh shared by the guardian kinds. layer creates one mesh per
 * kind from a common skeleton of head, body, arms and legs, and attaches decorations chosen by
 * kind to the head or body so they move with those parts. The constructor finds the animated parts
 * by the names layer gives them. Each frame, setupAnim resets every part and applies head look,
 * walk swing and idle sway. While the entity reports a positive attack tick, it replaces those
 * angles with a per-kind windup pose, then a strike that fades out over the kind's recovery time.
 */
package com.calrara.rbs.client;

import com.calrara.rbs.entity.GuardianEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public final class GuardianModel extends HierarchicalModel<GuardianEntity> {
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;
    private final ModelPart body;

    /**
     * Parts are looked up by the names used in layer, so renaming a part in one place means
     * renaming it in the other, or the lookup fails when the model is built.
     */
    public GuardianModel(ModelPart root) {
        this.root = root;
        head = root.getChild("head");
        body = root.getChild("body");
        leftArm = root.getChild("left_arm");
        rightArm = root.getChild("right_arm");
        leftLeg = root.getChild("left_leg");
        rightLeg = root.getChild("right_leg");
    }

    /**
     * Each kind is registered as its own layer with its own texture, so kinds can reuse texture
     * offsets, as the head decorations do at 64, 90.
     */
    public static LayerDefinition layer(GuardianEntity.Kind kind) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0f, -10.0f, -4.0f, 8.0f, 10.0f, 8.0f), PartPose.offset(0.0f, -4.0f, 0.0f));
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-7.0f, -4.0f, -4.0f, 14.0f, 14.0f, 8.0f)
                .texOffs(0, 64).addBox(-5.0f, 10.0f, -3.0f, 10.0f, 2.0f, 6.0f), PartPose.ZERO);
        body.addOrReplaceChild("lantern", CubeListBuilder.create()
                .texOffs(96, 0).addBox(-2.5f, -1.0f, -6.0f, 5.0f, 7.0f, 2.0f), PartPose.ZERO);

        // Runs once per side: -1 builds the right limbs and 1 the left, so the arm pivots land at
        // x = -8.5 and 8.5 and the leg pivots at -4 and 4.
        for (int side : new int[]{-1, 1}) {
            String name = side < 0 ? "right" : "left";
            PartDefinition arm = root.addOrReplaceChild(name + "_arm", CubeListBuilder.create()
                    .texOffs(64, 0).addBox(-2.0f, 0.0f, -3.0f, 4.0f, 18.0f, 6.0f)
                    .texOffs(64, 64).addBox(-2.5f, 14.0f, -3.5f, 5.0f, 5.0f, 7.0f),
                    PartPose.offset(side * 8.5f, -2.0f, 0.0f));
            // The pauldron is a child of the arm, so it follows the arm's swing without animation
            // of its own.
            arm.addOrReplaceChild("pauldron", CubeListBuilder.create()
                    .texOffs(64, 32).addBox(-3.0f, -2.0f, -4.0f, 6.0f, 6.0f, 8.0f), PartPose.ZERO);
            root.addOrReplaceChild(name + "_leg", CubeListBuilder.create()
                    .texOffs(32, 64).addBox(-2.5f, 0.0f, -3.0f, 5.0f, 12.0f, 6.0f)
                    .texOffs(0, 80).addBox(-3.0f, 9.0f, -4.0f, 6.0f, 3.0f, 8.0f),
                    PartPose.offset(side * 4, 12.0f, 0.0f));
        }

        // Decorations are children of head or body so they inherit those parts' rotations; any
        // kind not matched here, SENTINEL included, gets the visor.
        if (kind == GuardianEntity.Kind.KEEPER) {
            head.addOrReplaceChild("branches", CubeListBuilder.create()
                    .texOffs(64, 90).addBox(-7.0f, -14.0f, -1.0f, 3.0f, 9.0f, 3.0f)
                    .addBox(4.0f, -15.0f, -1.0f, 3.0f, 10.0f, 3.0f)
                    .addBox(-10.0f, -11.0f, -1.0f, 4.0f, 2.0f, 3.0f)
                    .addBox(7.0f, -13.0f, -1.0f, 4.0f, 2.0f, 3.0f), PartPose.ZERO);
            body.addOrReplaceChild("bark", CubeListBuilder.create()
                    .texOffs(0, 96).addBox(-6.0f, -5.0f, 4.0f, 12.0f, 17.0f, 3.0f), PartPose.ZERO);
        } else if (kind == GuardianEntity.Kind.CINDER) {
            body.addOrReplaceChild("chimneys", CubeListBuilder.create()
                    .texOffs(96, 24).addBox(-6.0f, -8.0f, 3.0f, 3.0f, 12.0f, 3.0f)
                    .addBox(3.0f, -6.0f, 3.0f, 3.0f, 10.0f, 3.0f), PartPose.ZERO);
            head.addOrReplaceChild("brow", CubeListBuilder.create()
                    .texOffs(64, 90).addBox(-5.0f, -9.0f, -5.0f, 10.0f, 2.0f, 2.0f), PartPose.ZERO);
        } else if (kind == GuardianEntity.Kind.CASTELLAN) {
            head.addOrReplaceChild("crown", CubeListBuilder.create()
                    .texOffs(64, 90).addBox(-5.0f, -11.0f, -5.0f, 10.0f, 2.0f, 10.0f)
                    .texOffs(96, 64).addBox(-5.0f, -14.0f, -5.0f, 2.0f, 3.0f, 2.0f)
                    .addBox(3.0f, -14.0f, -5.0f, 2.0f, 3.0f, 2.0f)
                    .addBox(-5.0f, -14.0f, 3.0f, 2.0f, 3.0f, 2.0f)
                    .addBox(3.0f, -14.0f, 3.0f, 2.0f, 3.0f, 2.0f), PartPose.ZERO);
            body.addOrReplaceChild("tabard", CubeListBuilder.create()
                    .texOffs(32, 96).addBox(-3.0f, 8.0f, -4.8f, 6.0f, 10.0f, 1.0f), PartPose.ZERO);
        } else {
            head.addOrReplaceChild("visor", CubeListBuilder.create()
                    .texOffs(64, 90).addBox(-4.5f, -8.0f, -5.0f, 9.0f, 2.0f, 2.0f), PartPose.ZERO);
        }

        // Every texOffs above is a pixel position on this 128 by 128 sheet.
        return LayerDefinition.create(mesh, 128, 128);
    }

    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(GuardianEntity entity, float limbSwing, float limbAmount, float age, float yaw, float pitch) {
        // Starts each frame from the baked pose; without this the body.y additions below would
        // pile up from frame to frame, and angles set only in one attack branch would stay set.
        root.getAllParts().forEach(ModelPart::resetPose);
        // Yaw and pitch arrive in degrees, and parts take radians.
        head.yRot = yaw * Mth.DEG_TO_RAD;
        head.xRot = pitch * Mth.DEG_TO_RAD;
        // Legs swing opposite each other and each arm opposite its own leg, at 0.7 and 0.5 of the
        // swing; at limbAmount 0 every limb rests.
        float step = Mth.cos(limbSwing * 0.52f) * limbAmount;
        leftLeg.xRot = step * 0.7f;
        rightLeg.xRot = -step * 0.7f;
        leftArm.xRot = -step * 0.5f;
        rightArm.xRot = step * 0.5f;
        // Idle breathing adds a slow sine of amplitude 0.015 radians to a fixed 0.04 outward tilt,
        // mirrored between the arms.
        float breathe = Mth.sin(age * 0.06f) * 0.015f;
        leftArm.zRot = -0.04f - breathe;
        rightArm.zRot = 0.04f + breathe;

        int tick = entity.attackTick();
        if (tick > 0) {
            // age minus tickCount is the fraction of a tick since the last update, so the attack
            // time t moves smoothly between ticks instead of in steps.
            float t = tick + (age - entity.tickCount);
            // windup runs from 0 to 1 over the kind's windup ticks, and recovery from 0 to 1 over
            // the recovery ticks after that. For example, with windup 10 and recovery 20, t = 15
            // gives windup 1 and recovery 0.25.
            float windup = Mth.clamp(t / entity.kind().windup, 0.0f, 1.0f);
            float recovery = Mth.clamp((t - entity.kind().windup) / entity.kind().recovery, 0.0f, 1.0f);
            // For the whole attack the head faces straight ahead instead of following the look
            // yaw.
            head.yRot = 0.0f;
            if (t < entity.kind().windup) {
                switch (entity.kind()) {
                    case SENTINEL -> {
                        // Squaring windup makes the lift start slow and finish fast: at windup 0.5
                        // the arm is at -0.45, a quarter of its final -1.8.
                        rightArm.xRot = -1.8f * windup * windup;
                        rightArm.yRot = -0.7f * windup;
                        leftArm.xRot = -0.5f * windup;
                        leftArm.zRot = -0.35f * windup;
                        body.yRot = -0.12f * windup;
                    }
                    case KEEPER -> {
                        leftArm.xRot = rightArm.xRot = -1.6f * windup;
                        leftArm.zRot = -0.5f * windup;
                        rightArm.zRot = 0.5f * windup;
                        leftLeg.xRot = rightLeg.xRot = -0.12f * windup;
                        body.xRot = 0.15f * windup;
                        // Lowers the body by up to one unit as the keeper crouches; this addition
                        // is why the reset above is needed.
                        body.y += windup;
                    }
                    case CINDER -> {
                        leftArm.xRot = rightArm.xRot = -1.4f * windup;
                        leftArm.yRot = -0.3f * windup;
                        rightArm.yRot = 0.3f * windup;
                        head.xRot = 0.16f * windup;
                        body.xRot = -0.12f * windup;
                    }
                    case CASTELLAN -> {
                        // The sign of sweepDirection mirrors the whole swing, so the same code
                        // draws the arm back to either side.
                        float direction = entity.sweepDirection();
                        rightArm.xRot = -1.5f * windup;
                        rightArm.yRot = direction * 1.25f * windup;
                        leftArm.xRot = -0.35f * windup;
                        body.yRot = direction * 0.2f * windup;
                        rightArm.zRot = direction * 0.2f * windup;
                    }
                }
            } else {
                // strike reaches 1 six ticks after the windup ends and moves the limbs from the
                // windup pose to the follow-through. Every angle is then scaled by 1 - recovery,
                // so it fades to zero rather than to the walk or breathing angles, which return
                // only once attackTick drops to 0. With windup 10, recovery 20 and t = 13, strike
                // is 0.5, and the sentinel's arm xRot is lerp(0.5, -1.8, 0.35) = -0.725, times
                // 0.85, or about -0.62.
                float strike = Mth.clamp((t - entity.kind().windup) / 6.0f, 0.0f, 1.0f);
                switch (entity.kind()) {
                    case SENTINEL -> {
                        rightArm.xRot = Mth.lerp(strike, -1.8f, 0.35f) * (1.0f - recovery);
                        rightArm.yRot = Mth.lerp(strike, -0.7f, 0.9f) * (1.0f - recovery);
                        leftArm.xRot = -0.25f * (1.0f - recovery);
                        body.xRot = 0.08f * (1.0f - recovery);
                    }
                    case KEEPER -> {
                        leftArm.xRot = rightArm.xRot = Mth.lerp(strike, -1.6f, 0.5f) * (1.0f - recovery);
                        leftArm.zRot = -0.4f * (1.0f - recovery);
                        rightArm.zRot = 0.4f * (1.0f - recovery);
                        body.xRot = 0.2f * (1.0f - recovery);
                        // Holds the body 0.8 units lower during the slam and eases it back up with
                        // recovery.
                        body.y += 0.8f * (1.0f - recovery);
                    }
                    case CINDER -> {
                        leftArm.xRot = rightArm.xRot = -1.4f * (1.0f - recovery);
                        leftArm.yRot = -0.3f * (1.0f - recovery);
                        rightArm.yRot = 0.3f * (1.0f - recovery);
                        body.xRot = Mth.lerp(strike, -0.12f, 0.15f) * (1.0f - recovery);
                        head.xRot = 0.2f * (1.0f - recovery);
                    }
                    case CASTELLAN -> {
                        // The castellan's sweep takes eight ticks instead of six and carries the
                        // arm across to the other side. With direction 1 its yRot goes from 1.25
                        // to -1.25 and passes 0 four ticks after the windup ends.
                        float sweep = Mth.clamp((t - entity.kind().windup) / 8.0f, 0.0f, 1.0f);
                        rightArm.xRot = -1.5f * (1.0f - recovery);
                        rightArm.yRot = entity.sweepDirection() * Mth.lerp(sweep, 1.25f, -1.25f) * (1.0f - recovery);
                        leftArm.xRot = -0.35f * (1.0f - recovery);
                        body.yRot = entity.sweepDirection() * Mth.lerp(sweep, 0.2f, -0.2f) * (1.0f - recovery);
                    }
                }
            }
        }
    }
}
