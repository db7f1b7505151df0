/*
 * Reports joins, quits and deaths caused by another player to the stats service. Each handler
 * hands the HTTP calls to a new thread, so the blocking requests run off the server's main thread.
 * Failures are only printed and never retried.
 */
package io.obdatix.plugin.listener;

import com.mashape.unirest.http.exceptions.UnirestException;

import io.obdatix.plugin.api.PolyAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    /**
     * This listener has its own PolyAPI instance, separate from the one ObdaTix holds.
     */
    private PolyAPI api = PolyAPI.gain();

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        new Thread(() -> {
            try {
                // The join record and the status are sent on the same thread, so they are posted
                // in that order.
                api.updateJoin(e.getPlayer());
                api.updateStatus(e.getPlayer(), PolyAPI.STATUS_PLAYING_POLY);
            } catch (UnirestException ex) {
                ex.printStackTrace();
            }
        }).start();
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        new Thread(() -> {
            try {
                api.updateStatus(e.getPlayer(), PolyAPI.SLEEPING);
            } catch (UnirestException ex) {
                ex.printStackTrace();
            }
        }).start();
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        // Both players are taken before the thread starts, so the lambda reads no event state
        // later.
        Player dead = e.getEntity();
        // Only deaths with a player killer are reported; deaths from mobs or the environment send
        // nothing.
        if(e.getEntity().getKiller() != null) {
            Player killer = e.getEntity().getKiller();

            new Thread(() -> {
                try {
                    api.addPvPEncounter(killer, dead);
                } catch (UnirestException ex) {
                    ex.printStackTrace();
                }
            }).start();
        }
    }
}
