/*
 * Builds and animates the small flying moth. layer hangs the head, wings, legs and a glow box off
 * one body part set low at y 20, so the body's pitch and bob carry everything else. setupAnim
 * resets the pose each frame, then flaps the wings as mirrored sines, slower while the moth is
 * content, and tilts the body and head toward the look angles within fixed limits.
 */
package com.calrara.rbs.client;

import com.calrara.rbs.entity.LanternMoth;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public final class MothModel extends HierarchicalModel<LanternMoth> {
    private final ModelPart root;
    private final ModelPart leftFore;
    private final ModelPart rightFore;
    private final ModelPart leftHind;
    private final ModelPart rightHind;
    private final ModelPart body;
    private final ModelPart head;

    /**
     * Head and wings are children of body, not of the root, so they are found through body, under
     * the names layer gives them.
     */
    public MothModel(ModelPart root) {
        this.root = root;
        body = root.getChild("body");
        head = body.getChild("head");
        leftFore = body.getChild("left_forewing");
        rightFore = body.getChild("right_forewing");
        leftHind = body.getChild("left_hindwing");
        rightHind = body.getChild("right_hindwing");
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.5f, -2.0f, -4.0f, 3.0f, 4.0f, 8.0f)
                .texOffs(24, 0).addBox(-2.0f, -1.5f, -3.0f, 4.0f, 3.0f, 4.0f)
                .texOffs(40, 0).addBox(-1.0f, -1.0f, 4.0f, 2.0f, 2.0f, 3.0f),
                PartPose.offset(0.0f, 20.0f, 0.0f));
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(64, 0).addBox(-2.0f, -2.0f, -2.0f, 4.0f, 4.0f, 3.0f),
                PartPose.offset(0.0f, -0.5f, -4.0f));
        head.addOrReplaceChild("antennae", CubeListBuilder.create()
                .texOffs(84, 0).addBox(-3.0f, -5.0f, -2.0f, 1.0f, 4.0f, 1.0f)
                .addBox(2.0f, -5.0f, -2.0f, 1.0f, 4.0f, 1.0f)
                .addBox(-4.0f, -5.0f, -2.0f, 2.0f, 1.0f, 1.0f)
                .addBox(2.0f, -5.0f, -2.0f, 2.0f, 1.0f, 1.0f), PartPose.ZERO);
        body.addOrReplaceChild("glow", CubeListBuilder.create()
                .texOffs(96, 0).addBox(-1.5f, 1.4f, 1.0f, 3.0f, 1.0f, 3.0f), PartPose.ZERO);
        for (int side : new int[]{-1, 1}) {
            String name = side < 0 ? "right" : "left";
            // On the right wing (side -1) each box sits at negative x, so the wing extends outward
            // from its hinge. The left wing mirrors it into positive x and reaches 11 units out.
            CubeListBuilder fore = CubeListBuilder.create()
                    .texOffs(0, 32).addBox(side < 0 ? -4.0f : 0.0f, -0.5f, -6.0f, 4.0f, 1.0f, 9.0f)
                    .texOffs(32, 32).addBox(side < 0 ? -9.0f : 4.0f, -0.5f, -5.0f, 5.0f, 1.0f, 6.0f)
                    .texOffs(60, 32).addBox(side < 0 ? -11.0f : 9.0f, -0.5f, -3.0f, 2.0f, 1.0f, 3.0f);
            CubeListBuilder hind = CubeListBuilder.create()
                    .texOffs(0, 60).addBox(side < 0 ? -5.0f : 0.0f, 0.2f, 2.0f, 5.0f, 1.0f, 6.0f)
                    .texOffs(32, 60).addBox(side < 0 ? -8.0f : 5.0f, 0.2f, 3.0f, 3.0f, 1.0f, 4.0f);
            // Forewing hinges sit 1.5 units either side of the centre, and the hindwing hinges
            // half a unit lower.
            body.addOrReplaceChild(name + "_forewing", fore, PartPose.offset(side * 1.5f, -1.0f, 0.0f));
            body.addOrReplaceChild(name + "_hindwing", hind, PartPose.offset(side * 1.5f, -0.5f, 0.0f));
            body.addOrReplaceChild(name + "_legs", CubeListBuilder.create()
                    .texOffs(84, 16).addBox(side < 0 ? -3.0f : 0.0f, 1.5f, -2.0f, 3.0f, 1.0f, 1.0f)
                    .addBox(side < 0 ? -3.0f : 0.0f, 1.5f, 0.0f, 3.0f, 1.0f, 1.0f)
                    .addBox(side < 0 ? -3.0f : 0.0f, 1.5f, 2.0f, 3.0f, 1.0f, 1.0f), PartPose.ZERO);
        }
        return LayerDefinition.create(mesh, 128, 128);
    }

    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(LanternMoth moth, float walk, float amount, float age, float yaw, float pitch) {
        root.getAllParts().forEach(ModelPart::resetPose);
        // Flap speed is in radians per tick of age: 0.8 gives a beat of about 7.9 ticks while
        // content, and 1.25 a beat of about 5 ticks otherwise.
        float speed = moth.isContent() ? 0.8f : 1.25f;
        // The ±0.75 flap is added to a resting 0.25 spread, so the left forewing's zRot swings
        // between 0.5 and -1.0 and the right one mirrors it; the hindwings follow at 72 percent of
        // the flap.
        float flap = Mth.sin(age * speed) * 0.75f;
        leftFore.zRot = -0.25f - flap;
        rightFore.zRot = 0.25f + flap;
        leftHind.zRot = -0.2f - flap * 0.72f;
        rightHind.zRot = 0.2f + flap * 0.72f;
        leftFore.yRot = -0.12f;
        rightFore.yRot = 0.12f;
        // Pitch is clamped to ±0.35 radians and head yaw to ±0.3, so the moth only leans and
        // glances rather than turning fully; the sine below adds a 0.15 unit hover bob.
        body.xRot = Mth.clamp(pitch * Mth.DEG_TO_RAD, -0.35f, 0.35f);
        body.y += Mth.sin(age * 0.12f) * 0.15f;
        head.yRot = Mth.clamp(yaw * Mth.DEG_TO_RAD, -0.3f, 0.3f);
    }
}
