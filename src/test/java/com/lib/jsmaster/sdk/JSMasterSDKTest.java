/*
 * Plays the jobs through ExampleGameActivity and JSMasterSDK, recording what ChannelHuawei reports
 * beside what the game is told. setUp resets static state, sets the signed-in player and wraps the
 * SDK's callback. Each test sets HmsStandIn fields before startGame to decide init, sign-in,
 * checkout and owned-purchase answers. Tests that need the combined server start GameServer on
 * SERVER_PORT and switch isCombine to 1 after startGame; those answers arrive on another thread,
 * so they wait with awaitMain. restoreZone undoes the time zone that the minor tests set.
 */
package com.lib.jsmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.example.game.ExampleGame;
import com.example.game.ExampleGameActivity;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.standin.HmsStandIn;
import com.lib.TestSupport;
import com.lib.csmaster.sdk.ActionCode;
import com.lib.csmaster.sdk.ChannelHuawei;

import gameserver.GameServer;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs that a game calls through JSMasterSDK, from the example game's calls to their results. */
@RunWith(RobolectricTestRunner.class)
public class JSMasterSDKTest {

    /**
     * The local port GameServer listens on; each test that uses it stops it in finally so the next
     * can bind it again.
     */
    private static final int SERVER_PORT = 18089;
    private final TimeZone zone = TimeZone.getDefault();
    /** What ChannelHuawei reported to JSMasterSDK: {ActionCode, data} or {ActionCode, failure code}. */
    private final List<Object[]> results = new ArrayList<>();
    private ActivityController<ExampleGameActivity> controller;
    private ExampleGameActivity game;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        HmsStandIn.player = new Player("player-1001", "Lin", 12, "access-token-1001");
        JSMasterSDK sdk = JSMasterSDK.getInstance();
        // Wrapping keeps the SDK's own callback as next, so the game still hears every result
        // while results records it; this must come after reset, on the new instance.
        sdk.callback = TestSupport.recorder(results, sdk.callback);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private void startGame() {
        // setup runs create, start and resume, so init and its callback happen here.
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = controller.get();
    }

    private String lastTold() {
        // Throws if the game has been told nothing yet.
        return game.told.get(game.told.size() - 1);
    }

    private void login() {
        game.login();
        // The sign-in screen appears only after this delay on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // 3000 is the sign-in screen's request code; button1 signs in.
        assertEquals(3000, ExampleGame.answerScreen(game, android.R.id.button1));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, String>> purchases() {
        List<Map<String, String>> purchases = new ArrayList<>();
        for (Object[] result : results) {
            // Only PURCHASE results, in the order reported; others such as HWReported are left
            // out.
            if (result[0] == ActionCode.PURCHASE) {
                purchases.add((Map<String, String>) result[1]);
            }
        }
        return purchases;
    }

    private static String purchase(String productId, String token, int state) throws Exception {
        // Fixed payload order-9, order id hw-9, price 600 and kind 0, which the delivery test
        // reads back.
        return new JSONObject().put("productId", productId).put("purchaseToken", token).put("purchaseState", state)
                .put("developerPayload", "order-9").put("orderId", "hw-9").put("price", 600).put("kind", 0).toString();
    }

    @Test
    public void initTellsTheGameAndShowsTheFloatWindow() {
        startGame();
        assertEquals(List.of("init: success"), game.told);
        // Init success also shows the float window.
        assertTrue(HmsStandIn.floatWindowShown);
    }

    @Test
    public void initRetriesOnlyTheTransientFailures() {
        // With this failure code first, the game is still told only success.
        HmsStandIn.nextInitFailure = 907135003;
        startGame();
        assertEquals(List.of("init: success"), game.told);
        // With this code, initSdk tells the game failed.
        HmsStandIn.nextInitFailure = 7002;
        JSMasterSDK.getInstance().initSdk();
        assertEquals(List.of("init: success", "init: failed"), game.told);
        HmsStandIn.nextInitFailure = 7400;
        // With every attempt failing, the game is told failed once more.
        HmsStandIn.initKeepsFailing = true;
        JSMasterSDK.getInstance().initSdk();
        assertEquals(List.of("init: success", "init: failed", "init: failed"), game.told);
    }

    @Test
    public void loginOnSeparateServerHandsOnThePlayer() throws Exception {
        startGame();
        game.login();
        // No sign-in screen yet: login starts it only after the looper idles.
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(3000, ExampleGame.answerScreen(game, android.R.id.button1));
        // Age 28 for an adult here against 15 for a minor below, and the channel uid is the player
        // id.
        assertEquals("login: Lin, age 28, uid player-1001", lastTold());
        assertEquals("access-token-1001", game.user.getToken());
        assertEquals("Lin", new JSONObject(game.user.getExtra()).getString("displayName"));
        // The token is also kept in the SDK's preferences under huawei_token.
        assertEquals("access-token-1001", SharedPreferenceUtil.getPreference(game, "huawei_token", ""));
        // An adult's login records no play-time event.
        assertTrue(HmsStandIn.playerEvents.isEmpty());
    }

    @Test
    public void minorsLoginBeginsPlayTimeAndChecksItLater() {
        HmsStandIn.adult = false;
        HmsStandIn.playDuration = 100;
        TimeZone.setDefault(TestSupport.zoneAtHour(12));
        startGame();
        login();
        assertEquals("login: Lin, age 15, uid player-1001", lastTold());
        // A minor's login begins play time at once, but the dialog comes only from a later check
        // within 30 seconds.
        assertTrue(HmsStandIn.playerEvents.get(0).startsWith("GAMEBEGIN:"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.5小时"));
    }

    @Test
    public void failedSignInGivesLoginFailed() {
        startGame();
        game.login();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ExampleGame.answerScreen(game, android.R.id.button2);
        // button2 cancels; the game gets code -1000103 with the channel's message.
        assertEquals("login failed: -1000103 登陆取消", lastTold());
    }

    @Test
    public void loginOnCombinedServerWaitsForInitAndGoesThroughTheServer() throws Exception {
        GameServer server = GameServer.start(SERVER_PORT);
        try {
            // Init fails first, so the combined login below starts no screen until initSdk
            // succeeds.
            HmsStandIn.nextInitFailure = 7002;
            startGame();
            JSMasterSDK.setProperties(game, "isCombine", "1");
            game.login();
            assertNull(shadowOf(game).peekNextStartedActivityForResult());
            JSMasterSDK.getInstance().initSdk();
            game.login();
            assertEquals(3000, ExampleGame.answerScreen(game, android.R.id.button1));
            // The server answers on another thread, so the main looper is pumped until login
            // reports.
            TestSupport.awaitMain(() -> game.user != null);
            // On the combined server the name comes back prefixed with huawei_, and the server saw
            // exactly one /user/info call.
            assertEquals("login: huawei_player-1001, age 28, uid player-1001", lastTold());
            assertEquals(List.of("/user/info"), server.calls);
        } finally {
            server.stop();
        }
    }

    @Test
    public void payOnSeparateServerChecksOutOnceAndDeliversNothingUnpaid() {
        startGame();
        login();
        game.pay("coins_60", "order-1");
        // A second pay while the first checkout is open starts no second checkout.
        game.pay("coins_60", "order-2");
        ShadowActivity.IntentForResult checkout = shadowOf(game).peekNextStartedActivityForResult();
        assertEquals("coins_60", checkout.intent.getStringExtra("productId"));
        assertEquals("order-1", checkout.intent.getStringExtra("developerPayload"));
        // Answered with no button and nothing paid, so there is no PURCHASE result and nothing
        // owned.
        assertEquals(6666, ExampleGame.answerScreen(game, 0));
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
        assertTrue(purchases().isEmpty());
        assertTrue(HmsStandIn.ownedPurchases.isEmpty());
    }

    @Test
    public void paidPurchaseComesBackAndItsSignatureCheckRefusesIt() throws Exception {
        GameServer server = GameServer.start(SERVER_PORT);
        try {
            startGame();
            login();
            // Makes the next checkout come back paid.
            HmsStandIn.payNextCheckout(600);
            game.pay("coins_60", "order-1");
            ExampleGame.answerScreen(game, 0);
            Map<String, String> paid = purchases().get(0);
            assertEquals("orderStateSuccess", paid.get("msgType"));
            assertEquals("order-1", new JSONObject(paid.get("inAppPurchaseData")).getString("developerPayload"));
            // No key is shipped: the server is not told, and the purchase is not consumed.
            Thread.sleep(300);
            // The sleep and idle give any server call or consume step time to happen before
            // asserting that none did.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(server.calls.isEmpty());
            assertEquals(1, HmsStandIn.ownedPurchases.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void payOnCombinedServerUsesTheServersOrder() throws Exception {
        GameServer server = GameServer.start(SERVER_PORT);
        try {
            startGame();
            JSMasterSDK.setProperties(game, "isCombine", "1");
            game.pay("coins_60", "order-1");
            // Paying before login on the combined server fails with -100204.
            TestSupport.awaitMain(() -> game.told.contains("pay failed: -100204 生成订单失败"));
            assertEquals("pay failed: -100204 生成订单失败", lastTold());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            game.login();
            ExampleGame.answerScreen(game, android.R.id.button1);
            TestSupport.awaitMain(() -> game.user != null);
            game.pay("coins_60", "order-2");
            TestSupport.awaitMain(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult checkout = shadowOf(game).peekNextStartedActivityForResult();
            assertEquals(6666, checkout.requestCode);
            // The payload is the server's order, starting with 1001-, not the game's order-2.
            assertTrue(checkout.intent.getStringExtra("developerPayload").startsWith("1001-"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void ownedPurchasesComeBackForDeliveryAtInitAndWhenAlreadyOwned() throws Exception {
        String owned = purchase("coins_60", "token-1", 0);
        HmsStandIn.ownedPurchases.add(new String[]{owned, "sign-1"});
        startGame();
        // An owned purchase is handed back at init as a delivery with its data and signature.
        Map<String, String> atInit = purchases().get(0);
        assertEquals("delivery", atInit.get("action"));
        assertEquals("default", atInit.get("msgType"));
        assertEquals(owned, atInit.get("inAppPurchaseData"));
        assertEquals("sign-1", atInit.get("InAppSignature"));

        game.pay("coins_60", "order-2");
        // Paying for an owned product starts no checkout and reports msgType defaults.
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
        assertEquals("defaults", purchases().get(1).get("msgType"));
    }

    @Test
    public void deliveryReadsThePurchaseAndConsumesOnlyAnOwnedToken() throws Exception {
        startGame();
        ChannelHuawei channel = ChannelHuawei.getInstance();
        // The bean renames productId to tmpProductId and carries price as a Long money.
        Map<String, Object> bean = channel.getPurchaseDataBean(purchase("coins_60", "token-1", 0));
        assertEquals("coins_60", bean.get("tmpProductId"));
        assertEquals("order-9", bean.get("developerPayload"));
        assertEquals("hw-9", bean.get("orderId"));
        assertEquals(600L, bean.get("money"));
        assertEquals("token-1", bean.get("purchaseToken"));
        // A purchase in state 1 gives no bean.
        assertNull(channel.getPurchaseDataBean(purchase("coins_60", "token-1", 1)));

        HmsStandIn.ownedPurchases.add(new String[]{purchase("coins_60", "token-1", 0), "sign-1"});
        // Consuming an owned token reports HWReported and removes it from the owned list.
        channel.notifyHuaweiDeliverySuccess(game, "token-1", "");
        Object[] consumed = results.get(results.size() - 1);
        assertEquals(ActionCode.HWReported, consumed[0]);
        assertEquals("defaults", ((Map<?, ?>) consumed[1]).get("msgType"));
        assertTrue(HmsStandIn.ownedPurchases.isEmpty());
        channel.notifyHuaweiDeliverySuccess(game, "token-1", "");
        // A second consume of the same token fails; results keeps its code, 6.
        assertEquals(6, results.get(results.size() - 1)[1]);
    }

    @Test
    public void logoutAfterLoginTellsTheGame() {
        startGame();
        login();
        game.logout();
        // The logout message is the channel's own text.
        assertEquals("logout: 注销成功", lastTold());
    }

    @Test
    public void exitRequestShowsTheExitDialog() {
        startGame();
        game.quit();
        // quit alone shows no dialog; it appears when the service asks to exit and the looper
        // runs.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        HmsStandIn.requestExit();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("未成年"));
    }

    @Test
    public void lifecycleTogglesTheFloatWindowAndEndsAMinorsPlayTime() {
        HmsStandIn.adult = false;
        startGame();
        login();
        // Session id from the first event, after the GAMEBEGIN: prefix.
        String session = HmsStandIn.playerEvents.get(0).substring("GAMEBEGIN:".length());
        controller.pause();
        assertFalse(HmsStandIn.floatWindowShown);
        controller.resume();
        assertTrue(HmsStandIn.floatWindowShown);
        // Stopping ends the minor's play time with the same session.
        controller.pause().stop();
        assertEquals(List.of("GAMEBEGIN:" + session, "GAMEEND:" + session), HmsStandIn.playerEvents);
        JSMasterSDK.getInstance().destroySDK(game);
        // destroySDK ends it again, adding a third event.
        assertEquals("GAMEEND:" + session, HmsStandIn.playerEvents.get(2));
    }

    @Test
    public void setPropertiesWritesAChangedCopyIntoTheAppsFiles() throws Exception {
        startGame();
        assertEquals("设置成功", JSMasterSDK.setProperties(game, "appgameAppId", "2002"));
        Properties props = new Properties();
        // The file sits in the app's files directory and is read with Properties.
        try (FileInputStream in = new FileInputStream(game.getFileStreamPath("sdk.properties"))) {
            props.load(in);
        }
        assertEquals("2002", props.getProperty("appgameAppId"));
        // Keys not passed keep their values in the copy, isCombine staying 0.
        assertEquals("0", props.getProperty("isCombine"));
    }
}
