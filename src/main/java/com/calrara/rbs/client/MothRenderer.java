/*
 * Draws the lantern moth from the lantern_moth layer and texture at half the model's size, with a
 * small 0.12 shadow and a full-bright glow pass from the _glow texture.
 */
package com.calrara.rbs.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.calrara.rbs.Rbs;
import com.calrara.rbs.entity.LanternMoth;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public final class MothRenderer extends MobRenderer<LanternMoth, MothModel> {
    /**
     * Built once and shared by every moth, since all moths use one texture.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(Rbs.MOD_ID,
            "textures/entity/lantern_moth.png");

    public MothRenderer(EntityRendererProvider.Context context) {
        super(context, new MothModel(context.bakeLayer(RbsClient.layer("lantern_moth"))), 0.12f);
        RenderType glow = RenderType.eyes(ResourceLocation.fromNamespaceAndPath(Rbs.MOD_ID,
                "textures/entity/lantern_moth_glow.png"));
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return glow;
            }
        });
    }

    @Override
    protected void scale(LanternMoth moth, PoseStack pose, float partialTick) {
        // Halves the mesh on every axis at render time.
        pose.scale(0.5f, 0.5f, 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(LanternMoth moth) {
        return TEXTURE;
    }
}
