/*
 * Runs the plug-in by hand against the stub server and a fresh Tracker, then prints every request
 * recorded. Each command-line name joins, 201 ticks pass, the first player dies killed by the
 * second, the second dies with no killer, and all quit.
 */
package io.obdatix.plugin;

import com.mashape.unirest.http.Unirest;

import org.apache.http.HttpHost;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;

import tracker.Tracker;

public class Start {
    public static void main(String[] args) throws Exception {
        Tracker tracker = new Tracker();
        Unirest.setProxy(new HttpHost("127.0.0.1", tracker.http.getAddress().getPort()));
        Bukkit server = new Bukkit();
        Player[] players = new Player[args.length];
        for (int i = 0; i < args.length; i++) {
            server.join(players[i] = new Player(args[i], 20, 20, 20, null));
        }
        server.tick(201);
        // With fewer than two names, args[0] or players[1] is out of range.
        server.callEvent(new PlayerDeathEvent(new Player(args[0], 0, 20, 20, players[1])));
        server.callEvent(new PlayerDeathEvent(players[1]));
        for (Player player : players) {
            server.quit(player);
        }
        Thread.sleep(1000); // events report on their own threads
        tracker.requests.forEach(System.out::println);
        Unirest.shutdown();
        tracker.http.stop(0);
    }
}
