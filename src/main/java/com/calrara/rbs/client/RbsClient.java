/*
 * Client-only setup on the mod bus that registers one model layer per entity id and binds each
 * entity type to its renderer. The same id string names the layer here and is passed to the
 * renderer, which bakes the layer under that id and builds its texture paths from it, so the two
 * lists must agree.
 */
package com.calrara.rbs.client;

import com.calrara.rbs.Rbs;
import com.calrara.rbs.entity.GuardianEntity;
import com.calrara.rbs.entity.RbsEntities;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = Rbs.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class RbsClient {
    private RbsClient() {
    }

    /**
     * Every layer lives in the mod namespace with the layer name main, so an id alone identifies
     * it; lantern_moth gives rbs:lantern_moth with layer main.
     */
    public static ModelLayerLocation layer(String id) {
        return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath(Rbs.MOD_ID, id), "main");
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(layer("lantern_moth"), MothModel::layer);
        // Each guardian kind gets its own layer because layer adds different decorations per kind.
        event.registerLayerDefinition(layer("lantern_sentinel"), () -> GuardianModel.layer(GuardianEntity.Kind.SENTINEL));
        event.registerLayerDefinition(layer("rootbound_keeper"), () -> GuardianModel.layer(GuardianEntity.Kind.KEEPER));
        event.registerLayerDefinition(layer("cinderbound"), () -> GuardianModel.layer(GuardianEntity.Kind.CINDER));
        event.registerLayerDefinition(layer("castellan"), () -> GuardianModel.layer(GuardianEntity.Kind.CASTELLAN));
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(RbsEntities.LANTERN_MOTH.get(), MothRenderer::new);
        // Each guardian renderer gets both the kind, which sets its scale, and the id, which
        // selects its layer and textures.
        event.registerEntityRenderer(RbsEntities.LANTERN_SENTINEL.get(), context ->
                new GuardianRenderer(context, GuardianEntity.Kind.SENTINEL, "lantern_sentinel"));
        event.registerEntityRenderer(RbsEntities.ROOTBOUND_KEEPER.get(), context ->
                new GuardianRenderer(context, GuardianEntity.Kind.KEEPER, "rootbound_keeper"));
        event.registerEntityRenderer(RbsEntities.CINDERBOUND.get(), context ->
                new GuardianRenderer(context, GuardianEntity.Kind.CINDER, "cinderbound"));
        event.registerEntityRenderer(RbsEntities.CASTELLAN.get(), context ->
                new GuardianRenderer(context, GuardianEntity.Kind.CASTELLAN, "castellan"));
    }
}
