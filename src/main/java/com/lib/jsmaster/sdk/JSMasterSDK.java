/*
 * Adapts the base master SDK to one channel by forwarding lifecycle, login, pay and logout calls
 * to the ChannelHuawei singleton. It turns the channel's results, which all arrive through the
 * single ChannelResultCallback field, into calls on the init, login, logout and pay callbacks.
 * Login takes two steps: the LOGIN result builds or fetches a JSMasterGotUserInfo, stores the
 * token and requests extra data, and only the later GET_USER_EXTRA_DATA result calls
 * loginCallBack. ConfigUtil.isCombine decides whether user and order data comes from the server
 * through the base class or straight from the channel and the game's pay info. Purchases reported
 * with action "delivery" are signature-checked, posted to the server, and confirmed back to the
 * channel when the server answers state "1".
 */
package com.lib.jsmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.jsgame.master.api.JSMasterBaseSDK;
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
import com.jsgame.master.utils.LogUtil;
import com.jsgame.master.utils.OAIDReflexUtil;
import com.jsgame.master.utils.OaidUtil;
import com.lib.csmaster.sdk.ActionCode;
import com.lib.csmaster.sdk.ChannelHuawei;
import com.lib.csmaster.sdk.ChannelResultCallback;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class JSMasterSDK extends JSMasterBaseSDK {

    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static JSMasterSDK masterSDK;
    /**
     * Returned by getChannelName, which the combine-mode server calls for user and order info
     * receive.
     */
    private final String CHANNEL_NAME = "huawei";
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Filled from the last GET_USER_EXTRA_DATA result; copied onto csmasterGotUserInfo before the
     * login callback fires.
     */
    private int age;
    private String channelUid;
    /**
     * User object held by masterLogin until the extra data arrives; while null,
     * GET_USER_EXTRA_DATA does not report login success.
     */
    private JSMasterGotUserInfo csmasterGotUserInfo;
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_START_DOWNLOAD_TIME = 2;
    private static final int INDEX_TRACKID = 4;
    private String sessionId;
    /**
     * Set by masterLogin on both paths and by non-combine masterPay. Every assignment is also
     * saved under "huawei_token", so deliverProduct can fall back to the saved value when this
     * field is empty.
     */
    private String token;
    /**
     * True only after an INIT success; the combine branch of login starts channel login only when
     * this is set.
     */
    private boolean inited = false;
    private boolean fromLogin = false;
    /**
     * Allows a single automatic init retry. It is reset on success and after a failure is
     * reported, so a later initSdk call gets its own retry.
     */
    private boolean initRetried = false;

    /**
     * Creates the instance on first call under the class lock; the second null check stops two
     * threads that both passed the first check from creating two instances.
     */
    public static JSMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (JSMasterSDK.class) {
                if (masterSDK == null) {
                    masterSDK = new JSMasterSDK();
                }
            }
        }
        return masterSDK;
    }

    /**
     * t is the LOGIN payload and is cast without a check to Map<String, String>. An empty map
     * returns with no callback, so the login caller hears nothing. Both branches store
     * csmasterGotUserInfo and token and then request extra data, and success is reported only when
     * that data arrives.
     */
    private void masterLogin(Object t) {
        Map<String, String> data = (Map<String, String>) t;
        if (data.size() <= 0) {
            return;//登录信息为空
        }
        // In combine mode the server turns the channel data into user info. On failure,
        // loginCallBack.onFailed is called and no extra data is requested.
        if (ConfigUtil.isCombine(mActivity)) {//合服版本 通知服务器登录成功
            onGotUserInfo(mActivity, getChannelName(), data, new JSMasterCallBack<JSMasterGotUserInfo>() {
                @Override
                public void onSuccess(JSMasterGotUserInfo info) {
                    //登录成功
                    csmasterGotUserInfo = info;
                    token = csmasterGotUserInfo.getToken();
                    SharedPreferenceUtil.savePreference(mActivity, "huawei_token", token);
                    ChannelHuawei.getInstance().getHuaweiExtraData(mActivity);
                }

                @Override
                public void onFailed(JSMasterErrorInfo info) {
                    loginCallBack.onFailed(info);
                }
            });
        } else {//不是合服版本 直接使用渠道返回的登录信息
            // Builds the user info locally from the channel payload.
            JSMasterGotUserInfo gotUserInfo = new JSMasterGotUserInfo();
            JSONObject jsonObject = new JSONObject();
            try {
                // Copies every entry into the extra JSON. For example
                // {"displayName":"a","accessToken":"t"} gives that JSON as extra, userName "a" and
                // token "t".
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                gotUserInfo.setExtra(jsonObject.toString());
                // A missing sessionId becomes "". A missing displayName or accessToken becomes
                // null through Map.get.
                gotUserInfo.setSession_id(data.containsKey("sessionId")?data.get("sessionId"):"");
                gotUserInfo.setUserName(data.get("displayName"));
                gotUserInfo.setToken(data.get("accessToken"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            csmasterGotUserInfo = gotUserInfo;
            token = gotUserInfo.getToken();
            SharedPreferenceUtil.savePreference(mActivity, "huawei_token", token);
            ChannelHuawei.getInstance().getHuaweiExtraData(mActivity);
        }
    }

    /**
     * The one listener passed to ChannelHuawei.init. Init, login, extra data, exit, purchase and
     * logout results all come back through it, on whatever thread the channel uses.
     */
    ChannelResultCallback callback = new ChannelResultCallback() {
        @Override
        public void onSuccess(ActionCode actionCode, Object t) {
            switch (actionCode) {
                case INIT:
                    //sdk初始化成功
                    inited = true;
                    initRetried = false;
                    if (initCallBack != null) {
                        Log.e("mengwan libMaster","555555555");
                        initCallBack.onSuccess();

                    }
                    Log.e("mengwan libMaster","666666666666");
                    break;
                case LOGIN:
                    // A null login payload is ignored, and no callback is made.
                    if (t != null) {
                        masterLogin(t);
                    }
                    break;
                case GET_USER_EXTRA_DATA: {
                    if (t != null) {
                        Map<String, Object> gotUserInfoMap = (Map<String, Object>) t;
                        // The unboxing cast needs "age" to be present and an Integer; a missing
                        // key throws NullPointerException.
                        age = (int) gotUserInfoMap.get("age");
                        channelUid = (String) gotUserInfoMap.get("channelUid");
                        // csmasterGotUserInfo is set by masterLogin on both paths. While it is
                        // null, the age and channelUid are stored but loginCallBack is not called.
                        if (csmasterGotUserInfo != null) {
                            csmasterGotUserInfo.setAge(age);
                            csmasterGotUserInfo.setChanenelUid(channelUid);
                            loginCallBack.onSuccess(csmasterGotUserInfo);
                        }
                    }
                }
                break;
                case EXIT:
                    // Exit is carried out when the channel reports EXIT; quit() itself only stores
                    // the callback.
                    ChannelHuawei.getInstance().exitGame(mActivity);
                    break;
                case PURCHASE:
                    // Unlike LOGIN, the payload is not null-checked before the cast.
                    Map<String, String> payResult = (HashMap<String, String>) t;
                    // Only the "delivery" action leads to delivery; any other action is ignored
                    // here.
                    if ("delivery".equals(payResult.get("action"))) {//需要发货
                        String inAppPurchaseData = payResult.get("inAppPurchaseData");
                        String inAppSignature= payResult.get("InAppSignature");
                        // Read from the config entry named in getConfigKeys.
                        String payPublicKey = (String)configInfo.getSdkConfigMap().get("payPublicKey");
                        deliverProduct(inAppPurchaseData, inAppSignature, payPublicKey); //校验签名 然后调用服务器发货接口
                    }
                    break;
                case LOGOUT:
                    if(logoutCallBack!=null){
                        // The logout payload is passed on cast to String.
                        logoutCallBack.onSuccess((String)t);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(ActionCode actionCode, int code, String msg) {
            switch (actionCode) {
                case INIT:
                    //sdk初始化失败处理
                    inited = false;
                    // The first failure with one of these three codes starts initSdk again once,
                    // without telling initCallBack. A repeated failure, or any other code, reports
                    // onFail.
                    if ((code == 907135003 || code == 7018 || code == 7400) && !initRetried) {
                        initRetried = true;
                        // Repeats the full initSdk, which also re-registers the callback and
                        // starts another OAID lookup. Example: a first failure with 7018 sets
                        // initRetried to true and retries silently. A second failure with 7018
                        // finds it true, resets it and calls onFail.
                        initSdk();//直接重试一次
                        return;
                    }
                    initRetried = false;
                    LogUtil.d("huawei init failed: " + code + " " + msg);
                    if (initCallBack != null) {
                        initCallBack.onFail();
                        Log.e("mengwan libMaster","7777777");
                    }
                    Log.e("mengwan libMaster","88888888888");
                    break;
                case LOGIN:
                    //登录失败处理
                    if (code == -1000103) {//登陆取消
                        loginCallBack.onFailed(new JSMasterErrorInfo(-1000103, "登陆取消"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts channel init with the shared callback and then starts the OAID lookup. Both finish
     * asynchronously, and OaidUtil.oaid stays unset until valid is called.
     */
    public void initSdk() {
        ChannelHuawei.getInstance().init(mActivity, callback);

        OAIDReflexUtil.init(mActivity);
        //OAID
        OAIDReflexUtil.getOaid(mActivity, new OAIDReflexUtil.OAIDCallBack() {
            @Override
            public void valid(String oaid) {
                Log.e("AApplication ","  oaid:" + oaid);
                OaidUtil.oaid = oaid;
            }
        });
    }

    /**
     * 修改properties中key值对应的value
     *
     * @param context  上下文变量
     * @param keyName  属性名称
     * @param keyValue 属性内容
     * @return 设置成功or失败 提示
     */
    public static String setProperties(Context context, String keyName, String keyValue) {
        // Loads the bundled assets copy, changes one key, and writes the whole set to a file of
        // the same name in the app's private files directory. Each call starts from the asset
        // copy, not from the file written earlier. Any exception returns the failure message
        // instead of throwing.
        Properties props = new Properties();

        try (InputStream ins = context.getAssets().open("sdk.properties")) {
            props.load(ins);
            props.setProperty(keyName, keyValue);
            try (FileOutputStream fos = new FileOutputStream(context.getFileStreamPath("sdk.properties").getPath())) {//写入应用私有目录
                props.store(fos, null);
            }
            LogUtil.d("referer===:" + props.getProperty("referer"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("setPropertiesError", e.toString());
            return "修改配置文件失败!";
        }

        return "设置成功";
    }

    @Override
    public String[] getConfigKeys() {
        // Names the single config entry that the PURCHASE branch reads.
        return new String[]{"payPublicKey"};
    }

    @Override
    public void initGameActivity(Activity activity) {
        // mActivity is assigned before super and initSdk, because initSdk and the channel calls
        // below use it.
        this.mActivity = activity;
        super.initGameActivity(activity);
        initSdk();
        // Asks for unfinished purchases, so pending ones come back through the PURCHASE branch of
        // callback.
        ChannelHuawei.getInstance().queryPurchases(activity, "default"); //查询未发货订单
        ChannelHuawei.getInstance().checkUpdate(activity);
    }

    @Override
    public void initGameActivity(Activity activity, JSMasterInitCallBack initCallBack) {
        // Unlike the one-argument overload, this does not assign mActivity itself before initSdk
        // uses it.
        super.initGameActivity(activity, initCallBack);
        initSdk();
        ChannelHuawei.getInstance().queryPurchases(activity, "default"); //查询未发货订单
        ChannelHuawei.getInstance().checkUpdate(activity);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public void login(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        // Non-combine mode always schedules channel login on the main thread after 700 ms, whether
        // or not init has finished. Combine mode starts it at once only if inited; otherwise
        // nothing happens and no callback is made.
        super.login(context, callBack);
        Log.e("mengwan libMaster","login inited:"+inited);
        if(!ConfigUtil.isCombine(context)){//如果是分服版本 sdk就不会及时初始化成功
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("mengwan libMaster","login inited2:"+inited);
                    ChannelHuawei.getInstance().channelLogin(mActivity);
                }
            }, 700);//延迟700 先执行SDK初始化，执行好了再登录
        }else if(inited) {//合服版本初始化是普通流程，initSDK不会延迟
            ChannelHuawei.getInstance().channelLogin(mActivity);
        }
    }

    public static Handler mainThreadHandler;
    public static Runnable checkTimeRunnable;

    @Override
    public void doPayBySDK(Context context, JSMasterCpPayInfo cpPayInfo, JSMasterCallBack<Bundle> payCallBack) {
        // timeOut(startTime) comes from the base class. When it is false the request is only
        // logged, and payCallBack is never called.
        if (timeOut(startTime)) {
            super.doPayBySDK(context, cpPayInfo, payCallBack);
            masterPay(cpPayInfo);
        } else {
            Log.e("mengwan libMaster","支付操作频繁");
        }
    }

    @Override
    public boolean hadPlatformQuitUI() {
        return false;
    }

    /**
     * 华为支付
     *
     * @param cpPayInfo 支付信息
     */
    private void masterPay(JSMasterCpPayInfo cpPayInfo) {
        Map<String, Object> paymap = new HashMap<>();
        if (ConfigUtil.isCombine(mActivity)) {//合服版本 向服务器获取订单
            onGotOrderInfo(mActivity, getChannelName(), token, cpPayInfo, paymap, new JSMasterCallBack<JSMasterGotPayInfo>() {
                @Override
                public void onSuccess(JSMasterGotPayInfo info) {
                    // The server order id is written back into cpPayInfo as its terminal id.
                    cpPayInfo.setTerminalId(info.getOrderId());
                    Map<String, String> payMap = new HashMap<>();
                    payMap.put("orderId", info.getOrderId());//订单编号
                    payMap.put("productId", cpPayInfo.getProductId());//商品id
                    ChannelHuawei.getInstance().channelPay(mActivity, payMap);
                }

                @Override
                public void onFailed(JSMasterErrorInfo info) {
                    // The server's error info is discarded and a fixed code is reported instead.
                    payCallBack.onFailed(new JSMasterErrorInfo(-100204,"生成订单失败"));
                }
            });
        } else {//不是合服版本 使用客户端传入的订单信息
            try {
                // Invalid JSON throws; missing keys become "" through optString, so an empty token
                // is saved.
                JSONObject json = new JSONObject(cpPayInfo.getExtraData());
                token = json.optString("access_token");
                SharedPreferenceUtil.savePreference(mActivity, "huawei_token", token);
                String mExtInfo = json.optString("extraInfo");
                cpPayInfo.setExtraData(mExtInfo);
            }catch (JSONException exception){
                throw new RuntimeException(exception);
            }
            Map<String, String> payMap = new HashMap<>();
            payMap.put("orderId", cpPayInfo.getTerminalId());
            payMap.put("productId", cpPayInfo.getProductId());
            ChannelHuawei.getInstance().channelPay(mActivity, payMap);
        }
    }


    @Override
    public void submitUserInfo(Context context, JSMasterGameAction gameAction, JSMasterPlatformSubUserInfo userInfo) {
        super.submitUserInfo(context, gameAction, userInfo);
    }

    @Override
    public String getUsername() {
        // Always empty, whatever user is logged in.
        return "";
    }

    @Override
    public String getPlatformVersion() {
        return ChannelHuawei.getInstance().getChannelSdkVersion();
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, JSMasterCallBack<JSMasterGotUserInfo> switchCallBack) {
        super.setFloatViewSwitchAccountListener(context, switchCallBack);
        this.switchCallBack = switchCallBack;
    }

    @Override
    public void quit(Context context, JSMasterQuitCallBack quitCallBack) {
        LogUtil.i("==========quit==========");
        // Only stores the callback; nothing is sent to the channel here.
        this.quitCallBack = quitCallBack;
    }

    private JSMasterCallBack<JSMasterGotUserInfo> switchCallBack;

    JSMasterCallBack<String> logoutCallBack;
    @Override
    public void logout(Context context, JSMasterCallBack<String> callBack) {
        LogUtil.i("==========logout==========");
        // Stored before channelLogout so that the LOGOUT result finds it.
        logoutCallBack = callBack;
        ChannelHuawei.getInstance().channelLogout();
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        // Forwards with mActivity rather than the given context.
        ChannelHuawei.getInstance().onPause(mActivity);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        ChannelHuawei.getInstance().onResume(mActivity);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        // Forwards the given context, unlike onPause and onResume.
        ChannelHuawei.getInstance().onStop(context);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
    }

    /**********
     *生命周期
     *******************************/
    @Override
    public void onStart(Context context) {
        super.onStart(context);
        ChannelHuawei.getInstance().onStart(context);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        // The channel receives mActivity, not the context passed in.
        ChannelHuawei.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * 校验签名后通知服务器发货
     */
    private void deliverProduct(String inAppPurchaseDataStr, final String inAppSignature, String payPublicKey) {
        // Does nothing if the signature check fails, the parsed data is null or parsing throws,
        // and the game is never told. When the check passes, it posts the order fields, the
        // signature and the raw purchase JSON to the pay URL.
        LogUtil.d("");
        if (CipherUtil.doCheck(inAppPurchaseDataStr, inAppSignature, payPublicKey)) {
            try {
                final Map<String, Object> purchaseData = ChannelHuawei.getInstance().getPurchaseDataBean(inAppPurchaseDataStr);
                if (purchaseData != null) {
                    final String purchaseToken = (String) purchaseData.get("purchaseToken");
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // The server order id is read from the purchase's developerPayload, and the
                    // channel's own order id is sent separately.
                    params.put("order_id", purchaseData.get("developerPayload"));
                    params.put("hw_order_id", purchaseData.get("orderId"));//华为订单号
                    params.put("money", purchaseData.get("money"));//订单实际的交易额
                    params.put("game_id", ConfigUtil.getAppgameAppId(mActivity));
                    // Base64 of the signature string's bytes in the platform default charset.
                    params.put("hw_sign", Base64.encodeToString(inAppSignature.getBytes(), Base64.DEFAULT));
                    params.put("hw_source", inAppPurchaseDataStr);
                    // Always sent as non-sandbox.
                    params.put("sandbox", "0");//是否沙盒模式
                    // Falls back to the saved token when the field is empty or null.
                    params.put("access_token", TextUtils.isEmpty(token) ? SharedPreferenceUtil.getPreference(mActivity, "huawei_token", "") : token);
                    JSMasterAsyTask.newInstance().doPost(JSMasterHttp.URL_HUAWEI_PAY, params, new JSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String data) {
                            System.out.println("huawei response:"+data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // Only state "1" confirms delivery to the channel with the
                                // purchase token; any other state, or an unparsable reply, leaves
                                // the purchase unconfirmed.
                                if ("1".equals(jsonObject.optString("state"))) {
                                    ChannelHuawei.getInstance().notifyHuaweiDeliverySuccess(mActivity, purchaseToken, "");//服务器发货成功后通知华为服务器
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            } catch (JSONException e) {
                Log.e("TAG", "delivery:" + e.getMessage());
            }
        }
    }

    @Override
    public void destroySDK(Context context) {
        super.destroySDK(context);
        // The base class is torn down first, then the channel.
        ChannelHuawei.getInstance().destroySDK(context);
    }
}
