package net.neoforged.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Stand-in for NeoForge 21.1's mod loading: among the classes beside META-INF/neoforge.mods.toml, it
 * constructs the @Mod class of each [[mods]] id and registers its @EventBusSubscriber classes on the game bus.
 */
public class ModLoader {
    public static final Map<String, Object> MODS = new HashMap<>();
    public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();

    public static void load() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Path toml = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI());
        Path root = toml.getParent().getParent();
        List<String> ids = Pattern.compile("\\[\\[mods]]\\s+modId\\s*=\\s*\"(.+)\"").matcher(Files.readString(toml))
                .results().map(id -> id.group(1)).toList();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.');
                Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, loader);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && ids.contains(mod.value())) {
                    // Only no-argument constructors; NeoForge can also pass the mod bus and
                    // container.
                    MODS.put(mod.value(), c.getDeclaredConstructor().newInstance());
                }
                EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && ids.contains(subscriber.modid())) {
                    // Always the game bus, with no mod-bus or dist choice as NeoForge makes.
                    NeoForge.EVENT_BUS.register(c);
                    SUBSCRIBERS.add(c);
                }
            }
        }
    }
}
