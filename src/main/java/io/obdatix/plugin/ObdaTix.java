/*
 * Plugin entry point that, on enable, builds the PolyAPI, schedules the periodic player update and
 * registers the event listener; other classes reach both through get().
 */
package io.obdatix.plugin;

import io.obdatix.plugin.api.PolyAPI;
import io.obdatix.plugin.listener.PlayerListener;
import io.obdatix.plugin.tasks.PlayerUpdateTask;

import org.bukkit.plugin.java.JavaPlugin;

public class ObdaTix extends JavaPlugin {

    private PolyAPI api;

    @Override
    public void onEnable() {
        // Assigned before the task is scheduled, because PlayerUpdateTask reads it through
        // getApi() and would find null otherwise.
        api = PolyAPI.gain();
        // A delay of 0 and a period of 200 ticks start the task at once and repeat it about every
        // ten seconds at 20 ticks per second.
        getServer().getScheduler().scheduleSyncRepeatingTask(this,  new PlayerUpdateTask(), 0, 200);
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
    }

    public PolyAPI getApi() {
        return api;
    }

    public static ObdaTix get() {
        return getPlugin(ObdaTix.class);
    }

}
