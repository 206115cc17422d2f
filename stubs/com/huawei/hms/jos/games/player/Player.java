/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): a signed-in player. The stand-in
   has no signing key, so a player carries no signature. */
package com.huawei.hms.jos.games.player;

public class Player {

    private final String playerId;
    private final String displayName;
    private final int level;
    private final String accessToken;
    private final String signTs = String.valueOf(System.currentTimeMillis());

    public Player(String playerId, String displayName, int level, String accessToken) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.level = level;
        this.accessToken = accessToken;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getLevel() {
        return level;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return null;
    }

    /**
     * Both give null in this stub, unlike HMS, where a signed-in player has them.
     */
    public String getOpenId() {
        return null;
    }

    public String getUnionId() {
        return null;
    }

    @Override
    public String toString() {
        return "Player{" + playerId + ", " + displayName + "}";
    }
}
