/*
 * Tests the plug-in through the stub server by joining, quitting, killing or ticking players and
 * comparing the requests it posts. Unirest's proxy setting routes those requests to a local
 * Tracker, which records each body as a map of decoded fields. The Tracker is static and shared
 * across tests. Before every test, enable() builds a fresh server, which enables the plug-in, and
 * empties the recorded list. sent() polls that list because requests may arrive after the
 * triggering call returns.
 */
package io.obdatix.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.mashape.unirest.http.Unirest;

import io.obdatix.plugin.api.PolyAPI;

import java.net.*;
import java.time.*;
import java.util.*;

import org.apache.http.HttpHost;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.jupiter.api.*;

import tracker.Tracker;

class ObdaTixTest {
    static Tracker tracker;
    Bukkit server;
    Player bob = new Player("Bob", 20, 20, 20, null), alice = new Player("Alice", 15.5, 20, 7, bob);

    @BeforeEach
    void enable() throws Exception {
        // One Tracker serves all tests, so its HTTP server is started only once.
        tracker = tracker == null ? new Tracker() : tracker;
        Unirest.setProxy(new HttpHost("127.0.0.1", tracker.http.getAddress().getPort()));
        server = new Bukkit();
        // Emptied after the server is built, so requests recorded before this point are not
        // compared.
        tracker.requests.clear();
    }

    // Waits up to 5 s for count requests; each time reads TIME.
    List<Map<String, String>> sent(int count) throws Exception {
        // If fewer than count arrive, the short list is still returned and the assertion shows
        // what did come.
        for (int wait = 0; wait < 500 && tracker.requests.size() < count; wait++) {
            Thread.sleep(10);
        }
        // Rewrites values in place, so the shared list holds TIME from then on.
        tracker.requests.forEach(fields -> fields.replaceAll((name, value) ->
                value.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") ? "TIME" : value));
        return tracker.requests;
    }

    @Test
    void joinSendsJoinTimeThenStatus() throws Exception {
        server.join(alice);
        assertEquals(List.of(Map.of("type", "playerJoin", "ign", "Alice", "join", "TIME"),
                Map.of("type", "statusUpdate", "ign", "Alice", "status", PolyAPI.STATUS_PLAYING_POLY)), sent(2));
    }

    @Test
    void quitSendsSleeping() throws Exception {
        server.quit(alice);
        assertEquals(List.of(Map.of("type", "statusUpdate", "ign", "Alice", "status", PolyAPI.SLEEPING)), sent(1));
    }

    @Test
    void onlyDeathByPlayerSendsEncounter() throws Exception {
        server.callEvent(new PlayerDeathEvent(alice));
        // Bob has no killer, so only Alice's death, killed by Bob, is expected.
        server.callEvent(new PlayerDeathEvent(bob));
        assertEquals(List.of(Map.of("type", "addPvPEncounter", "killer", "Bob", "victim", "Alice", "timestamp", "TIME")), sent(1));
    }

    @Test
    void updateTaskSendsEachOnlinePlayerEvery200Ticks() throws Exception {
        // Added straight to the online list, so no join requests are sent.
        Bukkit.getOnlinePlayers().addAll(List.of(alice, bob));
        var a = Map.of("type", "playerUpdate", "ign", "Alice", "health", "15.5/20.0", "food", "7/20");
        var b = Map.of("type", "playerUpdate", "ign", "Bob", "health", "20.0/20.0", "food", "20/20");
        // These ticks use counters 0 to 199; the next single tick reaches 200, where the task runs
        // again.
        server.tick(200);
        assertEquals(List.of(a, b), sent(2));
        server.tick(1);
        assertEquals(List.of(a, b, a, b), sent(4));
    }

    @Test
    void unreachableTrackerIsPrintedAndServerGoesOn() throws Exception {
        // Each call to a silent tracker fails; only the update task, run last, waits.
        Unirest.setProxy(new HttpHost("127.0.0.1", new ServerSocket(0).getLocalPort()));
        Unirest.setTimeouts(2000, 2000);
        assertTimeout(Duration.ofSeconds(3), () -> {
            server.join(alice);
            server.callEvent(new PlayerDeathEvent(alice));
            // Bob never joined; quitting him still fires the event.
            server.quit(bob);
            server.tick(1);
        });
    }
}
