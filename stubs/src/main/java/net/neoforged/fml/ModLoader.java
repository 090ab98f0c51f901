// Stand-in for FML's mod loading.
package net.neoforged.fml;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.core.registries.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.*;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.network.event.*;
import net.neoforged.neoforge.registries.*;

public final class ModLoader {
    private static IEventBus modBus;
    private static final List<Object> MODS = new ArrayList<>();

    public static synchronized IEventBus load(Dist dist) {
        if (modBus != null) return modBus;
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        try {
            for (Class<?> type : modClasses()) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // Requires a public constructor taking just the mod bus; NeoForge also accepts
                // ModContainer and Dist parameters, in any order.
                if (type.isAnnotationPresent(Mod.class)) MODS.add(type.getConstructor(IEventBus.class).newInstance(modBus));
                else if (subscriber != null && List.of(subscriber.value()).contains(dist))
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        } catch (ReflectiveOperationException | IOException exception) {
            throw new IllegalStateException("Mod loading failed", exception);
        }
        BuiltInRegistries.REGISTRIES.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        // The setup events, in the game's order.
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        return modBus;
    }

    public static List<Object> mods() { return Collections.unmodifiableList(MODS); }

    private static List<Class<?>> modClasses() throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(URI.create(url.toString().replace("META-INF/neoforge.mods.toml", "")));
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                    classes.add(Class.forName(name, false, loader));
                }
            }
        }
        return classes;
    }

    private ModLoader() {}
}
