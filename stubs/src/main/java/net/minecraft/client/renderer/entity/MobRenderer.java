// Stand-in for Minecraft's MobRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.model.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.layers.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    /**
     * shadowRadius is ignored in this stub; Minecraft keeps it as the renderer's shadow size.
     */
    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    @Override
    public M getModel() { return model; }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float bodyYaw = entity.yBodyRot;
        float headYaw = Mth.wrapDegrees(entity.yHeadRot - bodyYaw);
        float age = entity.tickCount + partialTick;
        setupRotations(entity, poseStack, age, bodyYaw, partialTick, 1.0f);
        poseStack.scale(-1.0f, -1.0f, 1.0f);
        scale(entity, poseStack, partialTick);
        poseStack.translate(0.0, -1.501, 0.0);
        float walk = entity.walkAnimation.position(partialTick);
        float amount = Math.min(entity.walkAnimation.speed(partialTick), 1.0f);
        model.setupAnim(entity, walk, amount, age, headYaw, entity.getXRot());
        // This stub gets the buffer but never draws the model into it, and never pushes or pops
        // the pose stack, unlike Minecraft.
        bufferSource.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity)));
        for (RenderLayer<T, M> layer : layers)
            layer.render(poseStack, bufferSource, packedLight, entity, walk, amount, partialTick, age, headYaw, entity.getXRot());
    }

    protected void setupRotations(T entity, PoseStack poseStack, float bob, float yBodyRot, float partialTick, float scale) {
        poseStack.rotateY(180.0f - yBodyRot);
    }

    protected void scale(T entity, PoseStack poseStack, float partialTickTime) {
    }
}
