// Stand-in for the server API: the server, which is also its scheduler and plugin manager.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {
    private static Bukkit server;
    private final List<Player> online = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private long tick;

    // Enables the plug-in whose main class plugin.yml names.
    public Bukkit() throws Exception {
        server = this;
        String yml = new String(getClass().getResourceAsStream("/plugin.yml").readAllBytes());
        String main = yml.lines().filter(line -> line.startsWith("main:")).findFirst().orElseThrow();
        ((JavaPlugin) Class.forName(main.substring(5).trim()).getConstructor().newInstance()).onEnable();
    }

    public static Bukkit getServer() {
        return server;
    }

    /**
     * Returns the stub's own mutable list, which tests add to directly; Bukkit's returns an
     * unmodifiable collection.
     */
    public static List<Player> getOnlinePlayers() {
        return server.online;
    }

    public Bukkit getScheduler() {
        return this;
    }

    public Bukkit getPluginManager() {
        return this;
    }

    /**
     * Returns nothing here, where Bukkit returns a task id.
     */
    public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(() -> {
            if (tick >= delay && (tick - delay) % period == 0) {
                task.run();
            }
        });
    }

    /**
     * The plugin argument is ignored, unlike Bukkit, which registers the listener under that
     * plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void join(Player player) throws Exception {
        online.add(player);
        callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) throws Exception {
        callEvent(new PlayerQuitEvent(player));
        online.remove(player);
    }

    public void tick(int count) {
        for (; count > 0; count--, tick++) {
            tasks.forEach(Runnable::run);
        }
    }
}
