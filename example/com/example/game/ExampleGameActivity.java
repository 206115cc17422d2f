/*
 * Puts a minimal game screen around JSMasterSDK. onCreate builds four buttons and starts the SDK,
 * each job method passes a callback whose outcome goes through tell, and every lifecycle hook and
 * activity result is forwarded to the SDK. The sign-in and checkout screens answer through
 * onActivityResult, so without that forwarding login and pay would never report. user is set by a
 * successful login and cleared by logout, and pay reads it for the token.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterInitCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The example game's part: it starts the channel plug-in, hands it its lifecycle and activity
 * results, and offers login, pay, logout and quit. It prints each callback that it receives.
 */
public class ExampleGameActivity extends Activity {

    /** What the game was told, in order. */
    public final List<String> told = new ArrayList<>();
    /** The signed-in user, once login succeeded. */
    public JSMasterGotUserInfo user;

    /**
     * Appends to told, which tests compare in order, and prints the same line.
     */
    private void tell(String what) {
        told.add(what);
        System.out.println("[game] " + what);
    }

    private static JSMasterSDK sdk() {
        return JSMasterSDK.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button("Login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        }));
        layout.addView(button("Pay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button makes a fresh order id from the clock on each tap, unlike the tests'
                // fixed ids.
                pay("coins_60", "order-" + System.currentTimeMillis());
            }
        }));
        layout.addView(button("Logout", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        }));
        layout.addView(button("Quit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        }));
        setContentView(layout);
        // Init comes last, after the view is set; its outcome is the first line told.
        sdk().initGameActivity(this, new JSMasterInitCallBack() {
            @Override
            public void onSuccess() {
                tell("init: success");
            }

            @Override
            public void onFail() {
                tell("init: failed");
            }
        });
    }

    private Button button(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    public void login() {
        sdk().login(this, new JSMasterCallBack<JSMasterGotUserInfo>() {
            @Override
            public void onSuccess(JSMasterGotUserInfo info) {
                // The saved info is what pay later reads for the access token.
                user = info;
                tell("login: " + info.getUserName() + ", age " + info.getAge() + ", uid " + info.getChanenelUid());
            }

            @Override
            public void onFailed(JSMasterErrorInfo info) {
                tell("login failed: " + info.getCode() + " " + info.getMsg());
            }
        });
    }

    public void pay(String productId, String orderId) {
        JSMasterCpPayInfo payInfo = new JSMasterCpPayInfo();
        payInfo.setProductId(productId);
        // The game's order id goes in as the terminal id; on a separate server the checkout
        // carries it as developerPayload, as order-1 in the tests, while a combined server puts
        // its own order there.
        payInfo.setTerminalId(orderId);
        try {
            // Without a signed-in user the token is an empty string; the result is one JSON string
            // holding access_token and extraInfo.
            payInfo.setExtraData(new JSONObject()
                    .put("access_token", user == null ? "" : user.getToken())
                    .put("extraInfo", "role=1").toString());
        } catch (JSONException e) {
            // put fails only on a null name or a non-finite number, which these string values
            // never give; the wrap keeps pay free of a throws clause.
            throw new IllegalStateException(e);
        }
        tell("pay: " + productId + " as " + orderId);
        sdk().doPayBySDK(this, payInfo, new JSMasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                tell("pay: success");
            }

            @Override
            public void onFailed(JSMasterErrorInfo info) {
                tell("pay failed: " + info.getCode() + " " + info.getMsg());
            }
        });
    }

    public void logout() {
        sdk().logout(this, new JSMasterCallBack<String>() {
            @Override
            public void onSuccess(String msg) {
                // Clearing user makes the next pay send an empty token.
                user = null;
                tell("logout: " + msg);
            }

            @Override
            public void onFailed(JSMasterErrorInfo info) {
                tell("logout failed: " + info.getCode() + " " + info.getMsg());
            }
        });
    }

    public void quit() {
        sdk().quit(this, new JSMasterQuitCallBack() {
        });
        // Told right after the call, whatever the SDK does; the callback overrides nothing, and
        // the exit dialog comes only when an exit is requested.
        tell("quit");
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each hook forwards after super; JSMasterSDKTest shows pause hiding the float window and
        // resume showing it.
        sdk().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // For a signed-in minor this ends the play time that login began.
        sdk().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown and records another play-time end for a minor.
        sdk().destroySDK(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives every result, including sign-in (request code 3000) and checkout
        // (6666), as the tests show.
        sdk().onActivityResult(this, requestCode, resultCode, data);
    }
}
