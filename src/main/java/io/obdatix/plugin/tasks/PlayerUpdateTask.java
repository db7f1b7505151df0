/*
 * Posts every online player's health and food through the plugin's shared PolyAPI each time the
 * scheduler runs it.
 */
package io.obdatix.plugin.tasks;

import com.mashape.unirest.http.exceptions.UnirestException;

import io.obdatix.plugin.ObdaTix;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerUpdateTask implements Runnable {
    @Override
    public void run() {
        for(Player player : Bukkit.getOnlinePlayers()) {
            // A failure for one player is printed, and the loop moves on to the next player.
            try {
                ObdaTix.get().getApi().updatePlayer(player);
            } catch (UnirestException e) {
                e.printStackTrace();
            }
        }
    }
}
