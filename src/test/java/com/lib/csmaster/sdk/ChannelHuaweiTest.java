/*
 * Calls ChannelHuawei directly, without JSMasterSDK. setUp resets static state, makes a Host
 * activity and inits the channel with a recorder, so each result lands in results and last reads
 * the newest. Screens the channel starts are answered with ExampleGame.answerScreen, and Host
 * passes their results straight to the channel. HmsStandIn fields set per test decide what the
 * service answers, and TrackProvider supplies attribution rows when registered.
 */
package com.lib.csmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.example.game.ExampleGame;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.standin.HmsStandIn;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.lib.TestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The jobs called directly on ChannelHuawei, from the call to its result. */
@RunWith(RobolectricTestRunner.class)
public class ChannelHuaweiTest {

    /** A host activity that hands its results to the channel, as a game does. */
    public static class Host extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Without this, sign-in and checkout results never reach the channel and no LOGIN or
            // PURCHASE result is recorded.
            ChannelHuawei.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private static final String TRACK_ID = "{\"channel\":\"ag\",\"callback\":\"cb\",\"taskid\":\"t1\",\"subTaskId\":\"s1\",\"RTAID\":\"r1\"}";

    /** AppGallery's attribution data: one row, the track id in column 4, or no row while noRows. */
    public static class TrackProvider extends ContentProvider {
        /**
         * Static, so it outlasts a test; the attribution test sets it back to false itself.
         */
        static boolean noRows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"packageName", "enterAgTime", "startDownloadTime", "referrer", "trackId"});
            if (!noRows) {
                // The row echoes the first selection argument as packageName; the track id sits in
                // the trackId column, index 4.
                cursor.addRow(new Object[]{selectionArgs[0], "1700000000", "1700000100", "", TRACK_ID});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Saved at construction so restoreZone can undo the zone changes that the checkTime test
     * makes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /** What the channel reported: {ActionCode, data} or {ActionCode, failure code}. */
    private final List<Object[]> results = new ArrayList<>();
    private Host activity;
    private ChannelHuawei channel;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        HmsStandIn.player = new Player("player-1001", "Lin", 12, "access-token-1001");
        activity = Robolectric.buildActivity(Host.class).setup().get();
        channel = ChannelHuawei.getInstance();
        channel.init(activity, TestSupport.recorder(results, null));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> last(ActionCode actionCode) {
        // Fails on an empty list with an index error, and on a different ActionCode by assertion;
        // the data is cast to a map unchecked.
        Object[] result = results.get(results.size() - 1);
        assertEquals(actionCode, result[0]);
        return (Map<String, String>) result[1];
    }

    private static String purchase(String productId, int kind) throws Exception {
        // subIsvalid is true only for kind 2, which the tests treat as a subscription.
        return new JSONObject().put("productId", productId).put("purchaseToken", productId + "-token")
                .put("purchaseState", 0).put("kind", kind).put("subIsvalid", kind == 2).toString();
    }

    private Map<String, String> signIn() {
        // channelLogin starts the sign-in screen at once, so no looper idle comes before
        // answering, unlike the game's login.
        channel.channelLogin(activity);
        ExampleGame.answerScreen(activity, android.R.id.button1);
        return last(ActionCode.LOGIN);
    }

    @Test
    public void subscriptionPayChecksOutAndDeliversLikeAOneTimePurchase() throws Exception {
        // Makes the next checkout come back paid; without it the checkout answers unpaid.
        HmsStandIn.payNextCheckout(1800);
        channel.subscriptionPay(activity, "vip_month", "sub-order-1", "");
        ShadowActivity.IntentForResult checkout = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(2, checkout.intent.getIntExtra("priceType", -1));
        assertEquals("sub-order-1", checkout.intent.getStringExtra("developerPayload"));
        assertEquals("vip_month", checkout.intent.getStringExtra("productId"));
        // 6666 is the request code the checkout screen was started with.
        assertEquals(6666, ExampleGame.answerScreen(activity, 0));
        Map<String, String> paid = last(ActionCode.PURCHASE);
        assertEquals("orderStateSuccess", paid.get("msgType"));
        assertEquals(2, new JSONObject(paid.get("inAppPurchaseData")).getInt("kind"));

        HmsStandIn.ownedPurchases.add(new String[]{purchase("gem", 0), "sign-gem"});
        // With a purchase owned, this call starts no checkout and reports orderProductOwned
        // instead, here with a null payload.
        channel.subscriptionPay(activity, "vip_month", "sub-order-2", null);
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertEquals("orderProductOwned", last(ActionCode.PURCHASE).get("msgType"));
    }

    @Test
    public void subscriptionQueryReadsOnlySubscriptionsAndPagesOpen() throws Exception {
        HmsStandIn.ownedPurchases.add(new String[]{purchase("vip_month", 2), "sign-vip"});
        HmsStandIn.ownedPurchases.add(new String[]{purchase("gem", 0), "sign-gem"});
        channel.querySubscription(activity);
        // Counts log lines under the tag ChannelHuawei that show a valid subscription in state 0;
        // exactly one matches, the vip_month purchase.
        long read = ShadowLog.getLogsForTag("ChannelHuawei").stream()
                .filter(log -> log.msg.contains("isSubValid：true purchaseState:0")).count();
        assertEquals(1, read);

        channel.jumpManageSubscriptions(activity);
        // Managing opens with type 2 and editing with type 3 plus the product id.
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        channel.jumpEditSubscriptions(activity, "vip_month");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, edit.getIntExtra("type", -1));
        assertEquals("vip_month", edit.getStringExtra("subscribeProductId"));
    }

    @Test
    public void checkTimeWarnsOnlyALoggedInMinor() {
        HmsStandIn.adult = false;
        HmsStandIn.playDuration = 100;
        TimeZone.setDefault(TestSupport.zoneAtHour(12));
        // Before sign-in, checkTime shows no dialog even for a minor at noon.
        channel.checkUpdate(activity);
        channel.checkTime(activity);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        signIn();
        // After sign-in and reading the extra data, the same check shows the first dialog.
        channel.getHuaweiExtraData(activity);
        channel.checkTime(activity);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.5小时"));

        HmsStandIn.playDuration = 0;
        // Local hour 23 with no play duration gives a second dialog, whose message names 22:00.
        TimeZone.setDefault(TestSupport.zoneAtHour(23));
        channel.checkTime(activity);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("22:00"));

        HmsStandIn.adult = true;
        // An adult gets no further dialog, so the count stays 2.
        channel.checkTime(activity);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void checkUpdateShowsTheDialogOnlyForAnOffer() {
        channel.checkUpdate(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        HmsStandIn.update = new ApkUpgradeInfo("2.0.0");
        channel.checkUpdate(activity);
        // The dialog's message is the offered version string.
        assertEquals("2.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sandboxFollowsTheService() {
        assertFalse(channel.isSandboxEnvironment(activity));
        HmsStandIn.sandbox = true;
        assertTrue(channel.isSandboxEnvironment(activity));
    }

    @Test
    public void attributionTrackIdReachesTheLoginData() {
        // With no provider registered, login data carries the player id but no adId.
        Map<String, String> withoutProvider = signIn();
        assertEquals("player-1001", withoutProvider.get("playerId"));
        assertNull(withoutProvider.get("adId"));

        // Registers the provider under the authority the channel queries, so the next sign-ins
        // read it.
        Robolectric.setupContentProvider(TrackProvider.class, "com.huawei.appmarket.commondata");
        TrackProvider.noRows = true;
        assertNull(signIn().get("adId"));
        TrackProvider.noRows = false;
        // adId is the whole trackId string, not a parsed field.
        assertEquals(TRACK_ID, signIn().get("adId"));
    }
}
