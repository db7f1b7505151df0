/*
 * Sends player activity to a remote stats endpoint as POST requests with form fields through
 * Unirest. Each public update method starts from the same base request, adds a type field naming
 * the event plus player names and values, and sends it synchronously with asString. The calling
 * thread therefore waits for the reply, and a failed request surfaces as UnirestException. The
 * instance holds no state, so gain() just returns a new object.
 */
package io.obdatix.plugin.api;

import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.mashape.unirest.request.HttpRequestWithBody;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.entity.Player;

public final class PolyAPI {
    private PolyAPI() {

    }

    public static PolyAPI gain() {
        return new PolyAPI();
    }

    public boolean isRegistered() {
        throw new UnsupportedOperationException("Not ready yet");
    }

    public void updateStatus(Player player, String status) throws UnirestException {
        prepareUnirest()
                .field("type", "statusUpdate")
                .field("ign", player.getName())
                .field("status", status).asString();
    }

    public void updatePlayer(Player player) throws UnirestException {
        prepareUnirest()
                .field("type", "playerUpdate")
                .field("ign", player.getName())
                .field("health", player.getHealth() + "/" + player.getMaxHealth())
                .field("food", player.getFoodLevel() + "/20").asString();
    }

    public void updateJoin(Player player) throws UnirestException {
        Date date = new Date(System.currentTimeMillis());
        // Formatted in the JVM's default time zone; SimpleDateFormat is not thread-safe, so
        // creating one per call keeps the listener's concurrent threads from sharing it.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        prepareUnirest()
                .field("type", "playerJoin")
                .field("ign", player.getName())
                .field("join", format.format(date)).asString();
    }

    public void addPvPEncounter(Player killer, Player victim) throws UnirestException {
        Date date = new Date(System.currentTimeMillis());
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        prepareUnirest()
                .field("type", "addPvPEncounter")
                .field("killer", killer.getName())
                .field("victim", victim.getName())
                .field("timestamp", format.format(date)).asString();
    }

    // Base POST request to the stats endpoint; callers add the form fields.
    private HttpRequestWithBody prepareUnirest() {
        return Unirest.post("http://www.player-tracker.example/addData")
                .header("accept", "application/json");
    }

    /**
     * Status texts passed to updateStatus by the join and quit handlers.
     */
    public static final String STATUS_PLAYING_POLY = "Currently playing on a ObdaTix server",
    SLEEPING = "Currently counting sheep in their sleep";

}
