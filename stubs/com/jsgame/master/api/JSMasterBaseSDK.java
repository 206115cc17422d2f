/* Stand-in for the game SDK's base (the host program that loads this channel plug-in): it keeps
   what the game hands in, fills the channel's settings from sdk.properties, spaces out payments,
   and asks the game's server for users and orders. */
package com.jsgame.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterHttpCallBack;
import com.jsgame.master.callback.JSMasterInitCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.pay.JSMasterGotPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.jsgame.master.http.JSMasterAsyTask;
import com.jsgame.master.http.JSMasterHttp;
import com.jsgame.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSMasterBaseSDK {

    /** The shortest time between two payments, in milliseconds. */
    private static final long PAY_INTERVAL_MS = 3000;

    /** The game server's answer when it could not be reached or read. */
    private static final int SERVER_ERROR = -1;

    public static class ConfigInfo {
        private final Map<String, Object> sdkConfigMap = new HashMap<>();

        public Map<String, Object> getSdkConfigMap() {
            return sdkConfigMap;
        }
    }

    protected Activity mActivity;
    protected JSMasterInitCallBack initCallBack;
    protected JSMasterCallBack<JSMasterGotUserInfo> loginCallBack;
    protected JSMasterCallBack<Bundle> payCallBack;
    protected JSMasterQuitCallBack quitCallBack;
    protected final ConfigInfo configInfo = new ConfigInfo();
    /** When the last payment began (SystemClock.elapsedRealtime), 0 before the first. */
    protected long startTime;

    public abstract String getChannelName();

    public abstract String[] getConfigKeys();

    public abstract String getUsername();

    public abstract String getPlatformVersion();

    public abstract boolean hadPlatformQuitUI();

    public abstract void quit(Context context, JSMasterQuitCallBack quitCallBack);

    public abstract void logout(Context context, JSMasterCallBack<String> callBack);

    public void initGameActivity(Activity activity) {
        init(activity);
    }

    public void initGameActivity(Activity activity, JSMasterInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
        init(activity);
    }

    private void init(Activity activity) {
        mActivity = activity;
        JSMasterHttp.setServer(ConfigUtil.getProperty(activity, "serverUrl"));
        for (String key : getConfigKeys()) {
            configInfo.getSdkConfigMap().put(key, ConfigUtil.getProperty(activity, key));
        }
    }

    public void login(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        loginCallBack = callBack;
    }

    public void doPayBySDK(Context context, JSMasterCpPayInfo cpPayInfo, JSMasterCallBack<Bundle> payCallBack) {
        this.payCallBack = payCallBack;
        startTime = SystemClock.elapsedRealtime();
    }

    /** True before the first payment, and once enough time has passed since startTime for another. */
    public boolean timeOut(long startTime) {
        return startTime == 0 || SystemClock.elapsedRealtime() - startTime >= PAY_INTERVAL_MS;
    }

    /** Tells the game's server that the channel signed a user in, and hands on its user info. */
    public void onGotUserInfo(Context context, String channel, Map<String, String> data,
                              final JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        Map<String, Object> params = new HashMap<String, Object>(data);
        params.put("channel", channel);
        params.put("game_id", ConfigUtil.getAppgameAppId(context));
        askServer(JSMasterHttp.URL_USER_INFO, params, callBack, new Parser<JSMasterGotUserInfo>() {
            @Override
            public JSMasterGotUserInfo parse(JSONObject data) {
                JSMasterGotUserInfo info = new JSMasterGotUserInfo();
                info.setUserName(data.optString("user_name"));
                info.setToken(data.optString("token"));
                info.setSession_id(data.optString("session_id"));
                info.setExtra(data.optString("extra"));
                return info;
            }
        });
    }

    /** Asks the game's server for an order for the game's pay request. */
    public void onGotOrderInfo(Context context, String channel, String token, JSMasterCpPayInfo cpPayInfo,
                               Map<String, Object> payMap, final JSMasterCallBack<JSMasterGotPayInfo> callBack) {
        Map<String, Object> params = new HashMap<String, Object>(payMap);
        params.put("channel", channel);
        params.put("game_id", ConfigUtil.getAppgameAppId(context));
        params.put("token", token);
        params.put("product_id", cpPayInfo.getProductId());
        params.put("terminal_id", cpPayInfo.getTerminalId());
        params.put("extra_data", cpPayInfo.getExtraData());
        askServer(JSMasterHttp.URL_ORDER_INFO, params, callBack, new Parser<JSMasterGotPayInfo>() {
            @Override
            public JSMasterGotPayInfo parse(JSONObject data) {
                return new JSMasterGotPayInfo(data.optString("order_id"));
            }
        });
    }

    private interface Parser<T> {
        T parse(JSONObject data);
    }

    /** The server answers {"state":"1","data":{...}}, or another state with a "msg". */
    private static <T> void askServer(String url, Map<String, Object> params, final JSMasterCallBack<T> callBack,
                                      final Parser<T> parser) {
        JSMasterAsyTask.newInstance().doPost(url, params, new JSMasterHttpCallBack() {
            @Override
            public void onResponse(String data) {
                try {
                    JSONObject answer = new JSONObject(data);
                    if ("1".equals(answer.optString("state"))) {
                        callBack.onSuccess(parser.parse(answer.getJSONObject("data")));
                    } else {
                        callBack.onFailed(new JSMasterErrorInfo(answer.optInt("state"), answer.optString("msg")));
                    }
                } catch (JSONException e) {
                    callBack.onFailed(new JSMasterErrorInfo(SERVER_ERROR, e.toString()));
                }
            }

            @Override
            public void onCancel() {
                callBack.onFailed(new JSMasterErrorInfo(SERVER_ERROR, "server not reached"));
            }
        });
    }

    public void submitUserInfo(Context context, JSMasterGameAction gameAction, JSMasterPlatformSubUserInfo userInfo) {
    }

    public void setFloatViewSwitchAccountListener(Context context, JSMasterCallBack<JSMasterGotUserInfo> switchCallBack) {
    }

    public void onCreate(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void destroySDK(Context context) {
    }
}
