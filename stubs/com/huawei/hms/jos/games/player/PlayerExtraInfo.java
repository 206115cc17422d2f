/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): a player's age group and play time. */
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {

    private final String playerId;
    private final boolean isAdult;
    private final int playerDuration;

    public PlayerExtraInfo(String playerId, boolean isAdult, int playerDuration) {
        this.playerId = playerId;
        this.isAdult = isAdult;
        this.playerDuration = playerDuration;
    }

    /**
     * Always true in this stub; HMS reports the player's real-name status.
     */
    public boolean getIsRealName() {
        return true;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public String getPlayerId() {
        return playerId;
    }

    /** Minutes played today. */
    public int getPlayerDuration() {
        return playerDuration;
    }
}
