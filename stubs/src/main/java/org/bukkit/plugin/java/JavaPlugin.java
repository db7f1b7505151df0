// Stand-in for the server API.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;

public abstract class JavaPlugin {
    private static JavaPlugin enabled;

    protected JavaPlugin() {
        enabled = this;
    }

    public abstract void onEnable();

    public Bukkit getServer() {
        return Bukkit.getServer();
    }

    /**
     * Returns the last constructed plugin, not Bukkit's lookup by class.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        return type.cast(enabled);
    }
}
