/* Stand-in for HMS (not served by any registry here; sign-in and billing are not rebuilt): the
   state that the stand-in answers from, set by a test or the example: the player who signs in and
   that player's extra info, the purchases owned, an init failure, the sandbox, an update on offer.
   Billing answers unpaid: only a test's own call to payNextCheckout lets one checkout be paid. */
package com.huawei.hms.standin;

import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.util.ArrayList;
import java.util.List;

public final class HmsStandIn {

    /** The player who signs in on the sign-in screen; none signs in while null. */
    public static Player player;
    public static boolean adult = true;
    /** Minutes played today. */
    public static int playDuration;
    /** The status code that the next init fails with; 0 for none. */
    public static int nextInitFailure;
    /** Whether every init fails with nextInitFailure, not only the next one. */
    public static boolean initKeepsFailing;
    public static boolean sandbox;
    /** The update on offer, or null. */
    public static ApkUpgradeInfo update;
    public static boolean floatWindowShown;
    /** The play-time events sent, as "type:transactionId". */
    public static final List<String> playerEvents = new ArrayList<>();
    /** Owned, unconsumed purchases: {purchase data JSON, signature}. */
    public static final List<String[]> ownedPurchases = new ArrayList<>();
    /** The anti-addiction callback handed to init. */
    public static AntiAddictionCallback antiAddictionCallback;
    private static long nextCheckoutPrice = -1;

    private HmsStandIn() {
    }

    /** Lets the next checkout be paid, at this price (in cents). Only a test calls this. */
    public static void payNextCheckout(long price) {
        nextCheckoutPrice = price;
    }

    /** The paid price of this checkout, or -1 when it is not paid. */
    static long takeCheckoutPrice() {
        long price = nextCheckoutPrice;
        nextCheckoutPrice = -1;
        return price;
    }

    /** The service asks the game to exit (anti-addiction). */
    public static void requestExit() {
        antiAddictionCallback.onExit();
    }

    public static void reset() {
        player = null;
        adult = true;
        playDuration = 0;
        nextInitFailure = 0;
        initKeepsFailing = false;
        sandbox = false;
        update = null;
        floatWindowShown = false;
        playerEvents.clear();
        ownedPurchases.clear();
        antiAddictionCallback = null;
        nextCheckoutPrice = -1;
    }
}
