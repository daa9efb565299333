// Stand-in for FML's mod loading: reads mods.toml, scans the mod's classes, constructs it and posts the lifecycle events, once.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Unlike FML, mods are found by a regex over mods.toml and a reflective class scan, and each mod's
 * bus gets only the fixed list of events below, in that order, on the calling thread.
 */
public class ModLoader {
    private static final String MODS_TOML = "META-INF/mods.toml";
    /**
     * Reads every modId assignment in the text, without parsing the TOML as FML does.
     */
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        EntityType.PLAYER.getClass();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL toml : Collections.list(loader.getResources(MODS_TOML))) {
                String text;
                try (InputStream in = toml.openStream()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
                List<Class<?>> classes = scan(toml, loader);
                Matcher m = MOD_ID.matcher(text);
                while (m.find()) construct(m.group(1), classes);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot load mods", e);
        }
        // RegisterEvent goes out for the entity type and item registries only, where Forge posts
        // one for every registry.
        postToMods(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        postToMods(new RegisterEvent(ForgeRegistries.ITEMS));
        postToMods(new EntityAttributeCreationEvent());
        postToMods(new SpawnPlacementRegisterEvent());
        postToMods(new RegisterCapabilitiesEvent());
        postToMods(new FMLCommonSetupEvent());
        postToMods(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
        postToMods(new EntityRenderersEvent.RegisterRenderers());
        postToMods(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256797_));
        postToMods(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256731_));
    }

    private static void postToMods(Event event) {
        MOD_BUSES.forEach(bus -> bus.post(event));
    }

    private static void construct(String modId, List<Class<?>> classes) {
        Language.getInstance().loadNamespace(modId);
        IEventBus modBus = new EventBus();
        MOD_BUSES.add(modBus);
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Subscribers register whatever their Dist, and only when modid names this mod
            // exactly, unlike FML, which skips those for the other side.
            if (subscriber != null && subscriber.modid().equals(modId))
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            try {
                Constructor<?> ctor = type.getConstructor(FMLJavaModLoadingContext.class);
                ctor.newInstance(new FMLJavaModLoadingContext(modBus));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + modId, e);
            }
        }
    }

    // Every class under the classpath root that holds this mods.toml.
    private static List<Class<?>> scan(URL toml, ClassLoader loader) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith("module-info.class")) continue;
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Cannot load " + name, e);
            }
        }
        return classes;
    }
}
