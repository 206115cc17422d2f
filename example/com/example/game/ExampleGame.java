/*
 * Drives the example game through one session under Robolectric. play sets the player that
 * HmsStandIn signs in, builds ExampleGameActivity, then calls login, pay, logout and quit in that
 * order. answerScreen acts for the user on each screen the game starts for a result, and the SDK
 * tests reuse it.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.standin.HmsScreen;
import com.huawei.hms.standin.HmsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Starts the example game under Robolectric (the Android host here): a player signs in on the
 * stand-in's sign-in screen, pays for one product, logs out and quits. The game prints each
 * callback that it receives. Run it with: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Runs the screen that the game started for a result, taps the button with this id (none
     * for 0), and hands its result back to the game. Returns the screen's request code.
     */
    public static int answerScreen(Activity game, int buttonId) {
        // Takes the started intent off the queue, so each call answers the next screen; if the
        // game started none, started is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        HmsScreen screen = Robolectric.buildActivity(HmsScreen.class, started.intent).setup().get();
        if (buttonId != 0) {
            screen.findViewById(buttonId).performClick();
        }
        // The game's onActivityResult receives the screen's own result code and intent, which is
        // the only way the outcome reaches the SDK callbacks.
        shadowOf(game).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return started.requestCode;
    }

    @Test
    public void play() {
        HmsStandIn.player = new Player("player-1001", "Lin", 12, "access-token-1001");
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();

        game.login();
        // Login starts the sign-in screen only after a delayed step on the main looper;
        // JSMasterSDKTest shows no screen before this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        System.out.println("[player] signs in on the sign-in screen");
        answerScreen(game, android.R.id.button1);

        game.pay("coins_60", "order-1");
        System.out.println("[player] goes through the checkout (billing answers unpaid: it says cancelled)");
        answerScreen(game, 0);

        game.logout();
        game.quit();
        // Running the lifecycle down reaches the SDK's onPause, onStop and destroySDK through the
        // activity's overrides.
        controller.pause().stop().destroy();
    }
}
