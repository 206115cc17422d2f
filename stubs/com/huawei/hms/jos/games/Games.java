/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): the games services' entry point. */
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games {

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }
}
