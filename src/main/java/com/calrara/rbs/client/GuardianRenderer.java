/*
 * Draws one guardian kind. The constructor bakes that kind's layer, picks its texture and scale
 * from the id and kind, and adds a glow layer from the matching _glow texture. At render time the
 * body turn is pinned while the entity is committed.
 */
package com.calrara.rbs.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.calrara.rbs.Rbs;
import com.calrara.rbs.entity.GuardianEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public final class GuardianRenderer extends MobRenderer<GuardianEntity, GuardianModel> {
    private final ResourceLocation texture;
    private final float scale;

    public GuardianRenderer(EntityRendererProvider.Context context, GuardianEntity.Kind kind, String id) {
        super(context, new GuardianModel(context.bakeLayer(RbsClient.layer(id))), 0.6f);
        texture = ResourceLocation.fromNamespaceAndPath(Rbs.MOD_ID, "textures/entity/" + id + ".png");
        // Castellan draws at 1.3, keeper at 1.1, cinder at 0.86 and every other kind at 1.0; scale
        // applies the value to the pose stack.
        scale = kind == GuardianEntity.Kind.CASTELLAN ? 1.3f : kind == GuardianEntity.Kind.KEEPER ? 1.1f : kind == GuardianEntity.Kind.CINDER ? 0.86f : 1.0f;
        // The eyes render type draws the glow texture over the base texture at full brightness,
        // whatever the light level.
        RenderType glow = RenderType.eyes(ResourceLocation.fromNamespaceAndPath(Rbs.MOD_ID, "textures/entity/" + id + "_glow.png"));
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return glow;
            }
        });
    }

    @Override
    protected void setupRotations(GuardianEntity entity, PoseStack stack, float age, float bodyYaw, float partialTick, float renderScale) {
        // While committed, the stored committedYaw replaces the body yaw, so the model keeps its
        // attack facing even if the entity turns.
        super.setupRotations(entity, stack, age, entity.isCommitted() ? entity.committedYaw() : bodyYaw,
                partialTick, renderScale);
    }

    @Override
    protected void scale(GuardianEntity entity, PoseStack stack, float partial) {
        stack.scale(scale, scale, scale);
    }

    @Override
    public ResourceLocation getTextureLocation(GuardianEntity entity) {
        return texture;
    }
}
