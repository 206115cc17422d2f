/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): the players client. It answers from
   HmsStandIn's player, and keeps the play-time events that it is sent. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.standin.HmsStandIn;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayersClient {

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        return Task.success(HmsStandIn.player);
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return Task.success(new PlayerExtraInfo(HmsStandIn.player.getPlayerId(), HmsStandIn.adult, HmsStandIn.playDuration));
    }

    /** GAMEBEGIN opens a play session with a new transaction id; GAMEEND closes the given one. */
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        String transactionId = "GAMEBEGIN".equals(eventType) ? UUID.randomUUID().toString() : eventId;
        HmsStandIn.playerEvents.add(eventType + ":" + transactionId);
        try {
            return Task.success(new JSONObject().put("transactionId", transactionId).toString());
        } catch (JSONException e) {
            return Task.failure(e);
        }
    }
}
