/*
 * Wraps the Huawei HMS game, account and in-app purchase SDKs behind one lazily created shared
 * instance. It reports results to a single ChannelResultCallback as an ActionCode plus a status
 * code, map or message. Call order matters: init must succeed first, then channelLogin starts
 * sign-in, and the host activity must forward results to onActivityResult, which fetches the
 * player and fills channelUid. getHuaweiExtraData then sets age and, for minors, starts
 * play-session reporting and a repeating time check, which need the handler and runnable that
 * checkUpdate creates. Purchases go from channelPay or subscriptionPay through the cashier UI and
 * back via onActivityResult; queryPurchases redelivers owned items, and
 * notifyHuaweiDeliverySuccess consumes them by token.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelHuawei {

    private static final String TAG = "ChannelHuawei";
    /**
     * Single shared instance created by getInstance; the login, age, session and client state
     * below all live on it, so every caller works with the same player.
     */
    private static ChannelHuawei channelHw;
    /**
     * Created by channelLogin and reused by channelLogout, which calls it without a null check, so
     * logout needs an earlier login call in the same process.
     */
    private AccountAuthService service;//登录相关功能

    private boolean inited = false;//是否已经调用init接口
    /**
     * Receiver for results, replaced on each init call. Each use is null-checked, so results
     * produced before init has stored a callback are dropped without notice.
     */
    private ChannelResultCallback callback;
    /**
     * Set in currentPlayerInfo before the player is loaded. beginGame, endGame and checkTime only
     * reach it after channelUid is set later in that same flow, while getHuaweiExtraData uses it
     * directly and so needs a completed login.
     */
    private PlayersClient playersClient;

   /**
    * Player id of the signed-in player. It stays empty until the player loads, and while it is
    * empty beginGame, endGame and checkTime return at once.
    */
   private String channelUid;

    /**
     * Created in checkUpdate on the calling thread's Looper. getHuaweiExtraData posts
     * checkTimeRunnable to it without a null check, so checkUpdate must run before the extra data
     * is requested.
     */
    public static Handler mainThreadHandler;

    /**
     * Starts at 0 until getHuaweiExtraData sets it to 28 for adults or 15 for minors. Values above
     * 18 make beginGame, endGame and checkTime return at once. Example: a failed extra-info query
     * with code 7006 sets 28, so no session events are sent.
     */
    private int age;
    /**
     * Transaction id returned for the GAMEBEGIN event. endGame sends it back with GAMEEND,
     * checkTime passes it to getPlayerExtraInfo, and the login map includes it when it is
     * non-empty.
     */
    private String sessionId;
    /**
     * Self-rescheduling time check created once in checkUpdate. It is first posted 30 s after a
     * minor's extra data arrives and then reposts itself every 15 minutes.
     */
    public static Runnable checkTimeRunnable;

    /**
     * AppGallery 安装归因数据查询
     */
    private final static String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    /**
     * Column indexes into the provider row. getTrackId only logs the first two; the track id
     * column also sets the minimum column count a row needs.
     */
    private final static int INDEX_ENTER_AG_TIME = 1;

    private final static int INDEX_START_DOWNLOAD_TIME = 2;

    private final static int INDEX_TRACKID = 4;

    /**
     * Private so that instances come only from getInstance.
     */
    private ChannelHuawei() {
    }

    /**
     * Creates the instance lazily. The second null check inside the class lock keeps two threads
     * that both saw null from each constructing an object.
     */
    public static ChannelHuawei getInstance() {
        if (channelHw == null) {
            synchronized (ChannelHuawei.class) {
                if (channelHw == null) {
                    channelHw = new ChannelHuawei();
                }
            }
        }
        return channelHw;
    }

    /**
     * Stores the callback, then starts the game SDK with the default game auth parameters and an
     * anti-addiction hook. On success it marks the SDK initialized, shows the floating window and
     * reports INIT with 0. Nothing else here waits for that result, so callers should wait for the
     * INIT callback before logging in.
     */
    public void init(Activity mActivity, ChannelResultCallback callback) {
        this.callback = callback;
        //初始化华为Account参数
        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        //初始化华为联运SDK
        JosAppsClient appsClient = JosApps.getJosAppsClient(mActivity);
        Task<Void> initTask = appsClient.init(new AppParams(params, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                // Fired by the anti-addiction service. Reporting EXIT with 0 leaves it to the game
                // how to shut down.
                if(callback != null) {
                    callback.onSuccess(ActionCode.EXIT, 0);
                }
            }
        }));
        //初始化华为联运SDK回调结果
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        inited = true;
                        Log.e(TAG, "init onSuccess------------");
                        // Shows the floating window once right after init; after that, onPause and
                        // onResume hide and show it.
                        onResume(mActivity);//显示

                        if (callback != null) {
                            callback.onSuccess(ActionCode.INIT, 0);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "init onFailure------------");
                        // Only ApiException failures are handled; any other exception type is
                        // logged and produces no callback.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int statusCode = apiException.getStatusCode();
                            Log.e(TAG, "init statusCode------------" + statusCode);
                            // Status 7401 ends the process at once instead of reporting. Any other
                            // status goes to the callback as an INIT failure with that status and
                            // the SDK message.
                            if (statusCode == 7401) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            } else {
                                if (callback != null) {
                                    callback.onFailure(ActionCode.INIT, statusCode, apiException.getMessage());
                                }
                            }
                        }

                    }
                });


    }


    /**
     * Builds sign-in params that ask for the id and starts the account sign-in activity with
     * request code 3000. The result only arrives if the host activity passes it on to
     * onActivityResult, which routes 3000 to handleSignInResult.
     */
    public void channelLogin(Activity mActivity) {
        AccountAuthParams accountAuthParams = new AccountAuthParamsHelper().setId().createParams();
        service = AccountAuthManager.getService(mActivity, accountAuthParams);

        mActivity.startActivityForResult(service.getSignInIntent(), 3000);
    }

    /**
     * Starts a purchase. The orderId from payMap becomes the developer payload, so it comes back
     * inside the purchase data the game later verifies, and productId selects the product. Price
     * type 0 is the same type that queryPurchases asks for, so owned items from this path are
     * found during redelivery. Missing map keys leave those request fields null.
     */
    public void channelPay(Activity mActivity, Map<String, String> payMap) {

        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setDeveloperPayload(payMap.get("orderId"));
        req.setPriceType(0);
        req.setProductId(payMap.get("productId"));

        // The purchase intent is created asynchronously, and the cashier UI opens only if the
        // returned status carries a resolution. Without one, the success path ends with no
        // callback.
        Task<PurchaseIntentResult> task = Iap.getIapClient(mActivity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        // Obtain the payment result.
                        Log.d(TAG, "huawei  result:" + result.getStatus());
                        Status status = result.getStatus();
                        // Request code 6666 routes the cashier result into onActivityResult's
                        // payment branch, which parses it and reports the purchase.
                        if (status.hasResolution()) {
                            try {
                                // 6666 is an int constant defined by your app.
                                status.startResolutionForResult(mActivity, 6666);
                            } catch (IntentSender.SendIntentException exp) {
                                // A failure to launch the cashier is reported as BUDAN code 4 with
                                // JSON holding msgType pullPay and the exception text.
                                if (callback != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("msgType", "pullPay");
                                        jsonObject.put("exception", exp.toString());
                                        callback.onFailure(ActionCode.BUDAN, 4, jsonObject.toString());

                                    } catch (JSONException ex) {
                                        throw new RuntimeException(ex);
                                    }
                                }
                                Log.e("tag", "拉起收银台异常:" + exp.toString());
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "pay fail e:" + e);
                        // Only IapApiException codes are acted on; other failures are only logged.
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            switch (returnCode) {
                                // Codes 60050 and 60055 open a page the user must complete, with
                                // request 8888, whose result onActivityResult ignores. A launch
                                // failure there is swallowed.
                                case 60050:
                                case 60055:
                                    // 需要用户处理后才能继续支付，拉起对应页面
                                    Status status = apiException.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            // 8888 is an int constant defined by your app.
                                            status.startResolutionForResult(mActivity, 8888);
                                        } catch (IntentSender.SendIntentException exp) {

                                        }
                                    }
                                    break;
                                // Code 60051 starts a scan of owned purchases tagged defaults, so
                                // an already-owned product reaches the game through PURCHASE
                                // callbacks instead of a new payment.
                                case 60051:
                                    // 商品已拥有，查询未消耗的订单进行补单
                                    getInstance().queryPurchases(mActivity, "defaults");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

    }


    /**
     * Dispatches activity results by request code: 6666 for the cashier started by channelPay and
     * subscriptionPay, 8888 for resolution pages, and 3000 for sign-in. The host must forward
     * results here, or payment and login never complete.
     */
    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
        //华为支付页面结果
        if (requestCode == 6666) {
            // Without data no purchase info can be parsed, so this returns with no callback.
            if (data == null) {
                Log.e(TAG, "onActivityResult data is null");
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);
            // Return code 0 passes the raw purchase JSON and its signature on as a PURCHASE map
            // with msgType orderStateSuccess. Codes -1 and 60051 start queryPurchases with msgType
            // default. Any other code is dropped without a callback.
            switch (purchaseResultInfo.getReturnCode()) {
                case 0:
                    //华为支付结果(成功)
                    Map<String, String> deliveryData = new HashMap<>();
                    deliveryData.put("action", "delivery");
                    deliveryData.put("msgType", "orderStateSuccess");
                    deliveryData.put("inAppPurchaseData", purchaseResultInfo.getInAppPurchaseData());
                    // The key is spelled InAppSignature, exactly as in queryPurchases, so the
                    // receiver reads both delivery paths with the same keys.
                    deliveryData.put("InAppSignature", purchaseResultInfo.getInAppDataSignature());
                    if (callback != null) {
                        callback.onSuccess(ActionCode.PURCHASE, deliveryData);
                    }
                    break;
                case -1:
                case 60051:
                    queryPurchases(mActivity, "default");
                    break;
                default:
                    break;
            }
            return;
        }else if (requestCode == 8888) {
            return;
        }else if (3000 == requestCode) {
            handleSignInResult(mActivity, data);
            return;
        }

        // Any other request code is only logged.
        Log.e(TAG, "unknown requestCode in onActivityResult");

    }



    /**
     * Parses the sign-in result. Success moves on to loading the game player, and failure reports
     * LOGIN with -1000103. Null data returns with no callback at all.
     */
    private void handleSignInResult(Activity mActivity, Intent data) {
        if (data == null) {
            Log.i(TAG, "signIn intent is null");
            return;
        }
        // huawei登录
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                Log.i(TAG, "sign in success.");
                currentPlayerInfo(mActivity, authHuaweiId);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "parseAuthResultFromIntent failed：" + e);
                if(callback != null){
                    callback.onFailure(ActionCode.LOGIN, -1000103, "用户失效");
                }
            }
        });
    }


    /**
     * 登录成功后获取玩家信息
     */
    private void currentPlayerInfo(Activity mActivity, AuthHuaweiId authHuaweiId) {
        // Keeps the players client for later extra-info, session and time-check calls, then loads
        // the current game player.
        playersClient = Games.getPlayersClient(mActivity);
        // 通过以下示例代码获取玩家信息：
        Task<Player> task = playersClient.getGamePlayer(true);
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        Log.i("TAG", "getPlayerInfo Success, player info: " + player.toString());
                        //华为登录成功数据处理
                        channelUid = player.getPlayerId();

                        // Login map for the game: signature timestamp, player id, level as text,
                        // player signature, display name, install-attribution track id, open id,
                        // union id and access token. A value is null wherever the SDK or the
                        // provider supplies none.
                        Map<String, String> map = new HashMap<>();
                        map.put("ts", player.getSignTs());       // 为  String 类型时间戳
                        map.put("playerId", player.getPlayerId());
                        map.put("playerLevel", String.valueOf(player.getLevel()));        //华为玩家的游戏等级
                        map.put("playerSSign", player.getPlayerSign());     //获取玩家签名信息
                        map.put("displayName", player.getDisplayName());    // 昵称
                        // Queries the AppGallery provider synchronously before the map is sent. An
                        // exception from that query escapes this listener, because getTrackId does
                        // not catch it.
                        map.put("adId", getTrackId(mActivity));     // 获取华为 TrackId
                        map.put("openId", player.getOpenId());
                        map.put("unionId", player.getUnionId());
                        map.put("accessToken", player.getAccessToken());
                        // Present only after beginGame has stored a transaction id, for example on
                        // a repeated login in the same process.
                        if(!TextUtils.isEmpty(sessionId)){
                            map.put("sessionId", sessionId);
                        }
                        if (callback != null) {
                            callback.onSuccess(ActionCode.LOGIN, map);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Exceptions that are not ApiException, and codes other than 7400 and
                        // 7018, give no callback, so the game receives no LOGIN result in those
                        // cases.
                        if (e instanceof ApiException) {
                            Log.e("TAG", "getPlayerInfo failed, status: " + ((ApiException) e).getStatusCode());
                            if (7002 == ((ApiException) e).getStatusCode()
                                    && isNetworkConnected(mActivity)
                                    || 7006 == ((ApiException) e).getStatusCode()) {
                                // 网络异常或服务缺失，暂不处理
                            }

                            // Codes 7400 and 7018 are reported under ActionCode.INIT rather than
                            // LOGIN, with the status code passed through.
                            if(7400 == ((ApiException) e).getStatusCode()
                            || 7018 == ((ApiException) e).getStatusCode()){
                                //华为认证失败，需要显示游戏初始化失败，由游戏处理
                                if(callback != null){
                                    callback.onFailure(ActionCode.INIT, ((ApiException) e).getStatusCode(), "初始化失败");
                                }
                                return;
                            }
                        }

                    }
                });
    }

    /**
     * 检测手机是否可联网
     *
     * @param context
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Queries adult status without a session id and maps it to age 28 or 15. For minors it starts
     * session reporting and the time check, then reports GET_USER_EXTRA_DATA with age and
     * channelUid. It needs a completed login for playersClient and an earlier checkUpdate for the
     * handler and runnable.
     */
    public void getHuaweiExtraData(Activity mActivity) {

        Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo extra) {
                // A null result leaves age unchanged. From the initial 0, that still counts as a
                // minor in the check below.
                if (extra != null) {
                    age = extra.getIsAdult() ? 28 : 15;
                }
                // Minor path: beginGame requests a session id asynchronously, and the first time
                // check is posted 30 * 1000 = 30000 ms later. checkTime then reschedules itself
                // from inside the runnable.
                if(age <= 15){
                    //开始游戏时长上报
                    beginGame();
                    mainThreadHandler.postDelayed(checkTimeRunnable, 30 * 1000);
                }
                if (callback != null) {
                    Map<String, Object> loginExtraDataMap = new HashMap<>();
                    loginExtraDataMap.put("action", "getExtraData");
                    loginExtraDataMap.put("age", age);
                    loginExtraDataMap.put("channelUid", channelUid);
                    callback.onSuccess(ActionCode.GET_USER_EXTRA_DATA, loginExtraDataMap);
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Only ApiException failures produce a callback; others are dropped.
                        if (e instanceof ApiException) {
                            // Codes 7400 and 7018 report an INIT failure and stop here, without an
                            // age result.
                            if(7400 == ((ApiException) e).getStatusCode()
                                    || 7018 == ((ApiException) e).getStatusCode()){
                                //华为认证失败，需要显示游戏初始化失败，由游戏处理
                                if(callback != null){
                                    callback.onFailure(ActionCode.INIT, ((ApiException) e).getStatusCode(), "初始化失败");
                                }
                                return;
                            }
                            // Code 7022, code 7006, and code 7002 when a network is available all
                            // count as adult (28). Other codes keep the previous age, which is 0
                            // on a first call, and still report success. Unlike the success path,
                            // this one never starts a session or the time check.
                            int rtnCode = ((ApiException) e).getStatusCode();
                            if (rtnCode == 7022) {
                                age = 28;
                            }
                            if (rtnCode == 7002) {
                                if (NetworkUtil.isNetworkAvailable(mActivity)) {
                                    age = 28;
                                }
                            }
                            if (rtnCode == 7006) {
                                age = 28;
                            }

                            if (callback != null) {
                                Map<String, Object> loginExtraDataMap = new HashMap<>();
                                loginExtraDataMap.put("action", "getExtraData");
                                loginExtraDataMap.put("age", age);
                                loginExtraDataMap.put("channelUid", channelUid);
                                callback.onSuccess(ActionCode.GET_USER_EXTRA_DATA, loginExtraDataMap);
                            }
                        }
                    }
                }

        );

    }

    /**
     * The AppGallery provider is queried with the package name as selection argument. Only the
     * first row is read. The track id is returned as the raw string in column 4, or null when
     * there is no cursor, no row, or the provider returns 4 or fewer columns.
     */
    private String getTrackId(Activity mActivity) {
        String pkgName = mActivity.getPackageName();
        String trackId = null;
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = mActivity.getContentResolver();
        String[] packageName = new String[]{pkgName};
        Cursor cursor = null;
        try {
            // The package name goes in as the selection argument with a null selection, so the
            // provider decides how to match it.
            cursor = contentResolver.query(uri, null, null, packageName, null);
            if (cursor != null && cursor.moveToFirst()) {
                Log.i(TAG, "packageName=" + pkgName);
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    Log.i(TAG, "enter appgallery time=" + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.i(TAG, "donwload time=" + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    Log.i(TAG, "track id=" + cursor.getString(INDEX_TRACKID));
                    trackId = cursor.getString(INDEX_TRACKID);
                } else {
                    Log.e(TAG, "appgallery not support");
                }
            }
        } finally {
            // Closed in finally, so a failing query cannot leave the cursor open. The exception
            // itself still propagates to the caller.
            if (cursor != null) {
                cursor.close();
            }
        }

        // The JSON parse only logs attribution fields. The returned value is the raw string either
        // way. A missing key throws JSONException, which skips the remaining logs and is printed.
        if (!TextUtils.isEmpty(trackId)) {
            try {
                JSONObject attributionMap = new JSONObject(trackId);
                Log.i(TAG, "json channel id=" + attributionMap.getString("channel"));
                Log.i(TAG, "json callback=" + attributionMap.get("callback"));
                Log.i(TAG, "json taskid = " + attributionMap.get("taskid"));
                Log.i(TAG, "json subTaskId = " + attributionMap.get("subTaskId"));
                Log.i(TAG, "json RTAID = " + attributionMap.get("RTAID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return trackId;
    }


    /**
     * 是否为沙箱环境,true为沙箱环境,false为非沙箱环境
     */
    public boolean isSandboxEnvironment(Activity mActivity) {
        // A one-element array lets the anonymous listeners write the flag, since captured locals
        // must be effectively final.
        boolean[] isSandbox = {false};

        IsSandboxActivatedReq req = new IsSandboxActivatedReq();
        IapClient mClient = Iap.getIapClient(mActivity);
        Task<IsSandboxActivatedResult> task = mClient.isSandboxActivated(req);
        task.addOnSuccessListener(new OnSuccessListener<IsSandboxActivatedResult>() {
                    @Override
                    public void onSuccess(IsSandboxActivatedResult result) {
                        // Obtain the execution result.
                        Log.i("HWPAY", "IAP Sandbox 沙箱环境开启成功 isSandboxActivated success");
                        isSandbox[0] = true;
                    }
                }).
                addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("HWPAY", "IAP Sandbox 当前非沙箱环境 isSandboxActivated fail");
                        isSandbox[0] = false;
                    }
                });
        return isSandbox[0];

    }

    /**
     * Asks the app-update service for a new version and shows its dialog when an ApkUpgradeInfo
     * comes back. When the update is compulsory and was cancelled, it exits. It also creates the
     * shared handler and time-check runnable once, and getHuaweiExtraData relies on both.
     */
    public void checkUpdate(Activity mActivity) {
        Log.e(TAG, "==========checkUpdate==========");
        AppUpdateClient client = JosApps.getAppUpdateClient(mActivity);
        client.checkAppUpdate(mActivity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // Missing extras fall back to -99 for status and fail cause, and to false for
                    // compulsoryUpdateCancel, so a bare intent never forces an exit.
                    int status = intent.getIntExtra("status", -99);
                    Log.i(TAG, "check update status is:" + status);
                    int rtnCode = intent.getIntExtra("failcause", -99);
                    String rtnMessage = intent.getStringExtra("failreason");
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    Log.i(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // The instanceof check also fails when the extra is missing, so a dialog
                    // appears only when real upgrade info is present.
                    if (info instanceof ApkUpgradeInfo) {
                        JosApps.getAppUpdateClient(mActivity).showUpdateDialog(mActivity, (ApkUpgradeInfo) info, false);
                        Log.i(TAG, "check update success and there is a new update");
                    }
                    Log.i(TAG, "check update isExit=" + isExit);
                    // 当isExit为true时，代表游戏需要强制升级，游戏处理逻辑，退出游戏（引导用户升级）//
                    if (isExit) {
                        System.exit(0);
                        killAllProcess(mActivity);
                    }

                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                Log.e(TAG, "==========onMarketInstallInfo==========");
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                Log.e(TAG, "==========onMarketStoreError==========" + responseCode);
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                Log.e(TAG, "==========onUpdateStoreError==========" + responseCode);
            }
        });

        // A Handler built with no arguments binds to the Looper of the calling thread. For the
        // runnable to run on the main thread, checkUpdate must be called from it.
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler();
        }
        if (checkTimeRunnable == null) {
            // Captures the activity passed to the first checkUpdate call; every later time check
            // builds its dialogs on that activity.
            checkTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each run calls checkTime and then reposts itself after 15 * 60 * 1000 =
                    // 900000 ms, even when checkTime returned early for an adult. No code in this
                    // class removes it.
                    getInstance().checkTime(mActivity);
                    //每15分钟检测一次
                    mainThreadHandler.postDelayed(checkTimeRunnable, 15 * 60 * 1000);
                }
            };
        }
    }

    /**
     * Logs each process in the running list, kills every one whose pid differs from this process,
     * and then kills this process last.
     */
    private void killAllProcess(Activity mActivity) {
        ActivityManager mActivityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
            Log.e(TAG, "AppProcess name==" + runningAppProcessInfo.processName);
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Fetches owned purchases of price type 0 and reports each one as its own PURCHASE map
     * carrying the given msgType. This lets purchases that never reached the game be delivered
     * again. An empty msgType becomes default.
     */
    public void queryPurchases(Activity mActivity, String msgType) {
        if (TextUtils.isEmpty(msgType)) msgType = "default";
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(ownedPurchasesReq);
        // Copied into an effectively final local so that the listeners can capture it.
        String finalMsgType = msgType;
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        Log.d(TAG, "queryPurchases result:" + result);
                        Log.d(TAG, "queryPurchases getInAppPurchaseDataList:" + result.getInAppPurchaseDataList());
                        try {
                            if (result != null && result.getInAppPurchaseDataList() != null) {
                                // To check, first you need to get inAppPurchaseDataList by using this method.

                                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i); // inAppPurchaseData format is same with InAppPurchaseData obtained by calling obtainOwnedPurchases API.
                                    String inAppSignature = result.getInAppSignature().get(i);  // InAppSignature format is same with InAppDataSignature obtained by calling obtainOwnedPurchases API.
                                    if (callback != null) {
                                        Map<String, String> purchaseData = new HashMap<>();
                                        purchaseData.put("action", "delivery");
                                        purchaseData.put("msgType", finalMsgType);
                                        purchaseData.put("inAppPurchaseData", inAppPurchaseData);
                                        purchaseData.put("InAppSignature", inAppSignature);
                                        callback.onSuccess(ActionCode.PURCHASE, purchaseData);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("msgType", finalMsgType);
                                        callback.onFailure(ActionCode.BUDAN, 2, jsonObject.toString());
                                    } catch (JSONException ex) {
                                        throw new RuntimeException(ex);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("queryPurchases", "补单查询异常" + e.toString());
                            if (callback != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("msgType", finalMsgType);
                                    callback.onFailure(ActionCode.BUDAN, 3, jsonObject.toString());
                                } catch (JSONException ex) {
                                    throw new RuntimeException(ex);
                                }
                            }
                        }
                    }

                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // IapApiException failures are only logged. Other failures report BUDAN
                        // code 1 with the msgType and the exception text.
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            Log.d(TAG, "queryPurchases returnCode:" + returnCode + " , getMessage:" + apiException.getMessage());
                        } else {
                            if (callback != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("msgType", finalMsgType);
                                    jsonObject.put("exception", e.toString());
                                    callback.onFailure(ActionCode.BUDAN, 1, jsonObject.toString());
                                } catch (JSONException ex) {
                                    throw new RuntimeException(ex);
                                }
                            }
                        }
                    }

                });

    }

    /**
     * Fixed string; getPlatformVersion returns the same literal.
     */
    public String getChannelSdkVersion() {
        return "6.9.0.300";
    }

    /**
     * Parses raw purchase JSON and returns the fields needed for delivery, or null when the
     * purchase state is not 0. The product id goes under tmpProductId and the price under money.
     * Malformed JSON throws JSONException to the caller.
     */
    public Map<String, Object> getPurchaseDataBean(String inAppPurchaseDataStr) throws JSONException {
        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseDataStr);
        if (inAppPurchaseDataBean.getPurchaseState() != 0) {
            return null;
        }
        Map<String, Object> purchaseData = new HashMap<>();
        purchaseData.put("purchaseToken", inAppPurchaseDataBean.getPurchaseToken());
        purchaseData.put("tmpProductId", inAppPurchaseDataBean.getProductId());
        purchaseData.put("developerPayload", inAppPurchaseDataBean.getDeveloperPayload());
        purchaseData.put("orderId", inAppPurchaseDataBean.getOrderID());

        purchaseData.put("money", inAppPurchaseDataBean.getPrice());

        return purchaseData;
    }

    /**
     * Consumes the purchase by its token once the game has delivered it. Success reports
     * HWReported with the msgType and the consumption data. Failure reports HWReported code 6 with
     * the msgType and the exception text. An empty msgType becomes defaults.
     */
    public void notifyHuaweiDeliverySuccess(Activity mActivity, String purchaseToken, String msgType) {
        if (TextUtils.isEmpty(msgType)) msgType = "defaults";
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(mActivity).consumeOwnedPurchase(req);
        String finalMsgType = msgType;
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                        if (callback != null) {
                            HashMap<String, String> resultMap = new HashMap<>();
                            resultMap.put("msgType", finalMsgType);
                            resultMap.put("result", result.getConsumePurchaseData());
                            callback.onSuccess(ActionCode.HWReported, resultMap);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("msgType", finalMsgType);
                                jsonObject.put("exception", e.toString());
                                callback.onFailure(ActionCode.HWReported, 6, jsonObject.toString());
                            } catch (JSONException ex) {
                                throw new RuntimeException(ex);
                            }
                        }
                    }
                });
    }

    /**
     * Returns at once when no player is logged in or age is above 18. Otherwise it refreshes extra
     * info with the current session id, and when the SDK reports a minor it may show up to two
     * blocking dialogs whose button ends the session and kills the process.
     */
    public void checkTime(Activity mActivity) {

        if (TextUtils.isEmpty(channelUid) || age > 18) {
            return;
        }

        Log.e("tag", "checkTime------------");
        Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(sessionId);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo extra) {
                if (extra != null) {
                    //处理业务逻辑
                    Log.e("tag", "IsRealName: " + extra.getIsRealName() + ", IsAdult: " + extra.getIsAdult() + ", PlayerId: " + extra.getPlayerId() + ", PlayerDuration: " + extra.getPlayerDuration());
                    if (!extra.getIsAdult()) {
                        // The hour comes from the device clock in the default time zone, and hours
                        // 0 to 7 and 22 to 23 fall in the blocked window. Example: 21:59 formats
                        // to 21 and passes, while 22:00 formats to 22 and shows the dialog.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH");
                        String hour = sdf.format(new Date());
                        int hourOfDay = Integer.parseInt(hour);
                        if ((hourOfDay >= 0 && hourOfDay < 8) || (hourOfDay >= 22 && hourOfDay < 24)) {
                            //本地定义弹窗类提示其时间段处于22到次日8点

                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle("游戏温馨提示");
                            builder.setMessage("根据健康系统限制，由于你是未成年玩家，每天22:00~次日8:00无法登录游戏，请注意休息。");
                            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    endGame();
                                    android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                                    System.exit(0);  //常规java、c#的标准退出法，返回值为0代表正常退出
                                }
                            });
                            // Not cancelable, so back presses and outside touches cannot dismiss
                            // it; the button is the only way out.
                            builder.setCancelable(false);
                            builder.show();
                        }

                        // 1.5 * 60 evaluates to 90.0, so a duration of 91 shows this dialog while
                        // exactly 90 does not. This test runs separately from the hour test, so
                        // both dialogs can appear in one check.
                        if (extra.getPlayerDuration() > 1.5 * 60) {
                            //本地定义弹窗类提示，游玩时间超过1.5小时就弹窗提示
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle("游戏温馨提示");
                            builder.setMessage("根据健康系统限制，由于你是未成年玩家，非节假日仅能游戏1.5小时。你今天已进行游戏1.5小时，不能继续游戏，请注意休息。");
                            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    endGame();
                                    android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                                    System.exit(0);  //常规java、c#的标准退出法，返回值为0代表正常退出
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        }

                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Failures are ignored, and the runnable still schedules the next check.
            @Override
            public void onFailure(Exception e) {
            }
        });

    }

    /**
     * Sends GAMEBEGIN for a logged-in player whose age is 18 or less, including the initial 0,
     * with a new random UUID. It stores the returned transactionId as sessionId. A non-JSON
     * response or one without that field leaves sessionId unchanged, and failures are ignored.
     */
    public void beginGame() {

        if (TextUtils.isEmpty(channelUid) || age > 18) {
            return;
        }

        String uid = UUID.randomUUID().toString();
        Task<String> task = playersClient.submitPlayerEvent(channelUid, uid, "GAMEBEGIN");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String jsonResponse) {
                try {
                    JSONObject data = new JSONObject(jsonResponse);
                    sessionId = data.getString("transactionId");
                } catch (JSONException e) {
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }


    /**
     * Sends GAMEEND with the stored session id. It returns without a call when there is no player,
     * when age is above 18, or when beginGame has not stored an id yet. sessionId is not cleared
     * afterwards.
     */
    public void endGame() {

        if (TextUtils.isEmpty(channelUid) || age > 18) {
            return;
        }

        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        Task<String> task = playersClient.submitPlayerEvent(channelUid, sessionId, "GAMEEND");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String jsonResponse) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Paired with onResume: hides the floating window while the activity is paused.
     */
    public void onPause(Activity mActivity) {
        Games.getBuoyClient(mActivity).hideFloatWindow();
    }

    /**
     * Called both by init on success and by the host on resume.
     */
    public void onResume(Activity mActivity) {
        //显示悬浮窗
        Log.e(TAG, "-----------悬浮窗------showFloatWindow");
        Games.getBuoyClient(mActivity).showFloatWindow();
    }

    /**
     * Uses a completion listener, so LOGOUT is reported with its success message whether sign-out
     * succeeded or failed.
     */
    public void channelLogout() {
        Task<Void> signOutTask = service.signOut();
        signOutTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.i("TAG", "signOut complete");
                if (callback != null) {
                    callback.onSuccess(ActionCode.LOGOUT, "注销成功");
                }
            }
        });
    }

    /**
     * Only ends the play session; beginGame's and endGame's gates make it a no-op before login or
     * for adults.
     */
    public void onStop(Context context) {
        /**
         * 华为游戏时长统计(结束游戏)
         */
        endGame();
    }

    /**
     * Same as onStop: only the GAMEEND report, under the same gates.
     */
    public void destroySDK(Context context) {
        /**
         * 华为游戏时长统计(结束游戏)
         */
        endGame();
    }

    /**
     * Shows the dialog through runOnUiThread, because AlertDialog must be shown on the UI thread
     * and callers may be on another one. The message is fixed and shown without checking age.
     */
    public void exitGame(Activity mActivity) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("游戏温馨提示");
                builder.setMessage("根据健康系统限制，由于你是未成年玩家，仅可在周五、周六、周日和法定节假日每日20时至21时玩游戏，请注意休息。");
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        endGame();
                        android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                        System.exit(0);  //常规java、c#的标准退出法，返回值为0代表正常退出
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });

    }

    /**
     * Starts a play session on start. Before login, or for an adult, beginGame returns without a
     * request.
     */
    public void onStart(Context context) {
        /**
         * 华为游戏时长统计(开始游戏)
         */
        beginGame();
    }

    /**
     * Opens the subscription management page with type 2 passed unchanged. A null result or a
     * failure only logs, and no callback fires.
     */
    public void jumpManageSubscriptions(Activity activity){
        Log.e(TAG, "jumpManageSubscriptions 跳转到管理订阅页");
        StartIapActivityReq req = new StartIapActivityReq();
        req.setType(2);
        IapClient mClient = Iap.getIapClient(activity);
        Task<StartIapActivityResult> task = mClient.startIapActivity(req);
        task.addOnSuccessListener(new OnSuccessListener<StartIapActivityResult>() {
            @Override
            public void onSuccess(StartIapActivityResult result) {
                Log.e(TAG, "startIapActivity onSuccess");
                if (result != null) {
                    result.startActivity(activity);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "startIapActivity onFailure");
            }
        });

    }

    /**
     * Opens the edit page for one subscribed product with type 3. A null result or a failure only
     * logs.
     */
    public void jumpEditSubscriptions(Activity activity, String subscribeProductId) {
        Log.e(TAG, "jumpEditSubscriptions 跳转到编辑订阅页");
        StartIapActivityReq req = new StartIapActivityReq();
        req.setSubscribeProductId(subscribeProductId); //订阅成功的goodsId
        req.setType(3);
        IapClient mClient = Iap.getIapClient(activity);
        Task<StartIapActivityResult> task = mClient.startIapActivity(req);
        task.addOnSuccessListener(new OnSuccessListener<StartIapActivityResult>() {
            @Override
            public void onSuccess(StartIapActivityResult result) {
                Log.i(TAG, "startIapActivity onSuccess");
                if (result != null) {
                    result.startActivity(activity);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "startIapActivity onFailure");
            }
        });


    }

    /**
     * Lists owned subscriptions and only logs each one's validity and purchase state. Nothing
     * reaches the callback, and a malformed entry is logged and skipped.
     */
    public void querySubscription(Activity mActivity) {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_SUBSCRIPTION);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        // Obtain the execution result.
                        if (result != null && result.getInAppPurchaseDataList() != null) {
                            for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                                String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                                try {
                                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                    int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                                    boolean isSubValid = inAppPurchaseDataBean.isSubValid();
                                    Log.e(TAG, "querySubscription 订阅查询 isSubValid：" + isSubValid + " purchaseState:" + purchaseState);
                                } catch (JSONException e) {
                                    Log.e(TAG, "querySubscription 订阅查询 异常");
                                }

                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "querySubscription 订阅查询 失败");
                    }
                });
    }


    /**
     * Same flow as channelPay for the subscription price type. The orderId becomes the developer
     * payload, and the cashier uses request 6666 so its result lands in onActivityResult's payment
     * branch. An empty msgType becomes defaults, but that value only appears in the BUDAN code 7
     * report when the cashier fails to launch.
     */
    public void subscriptionPay(final Activity mActivity, String productId, String orderId, String msgType) {
        if (TextUtils.isEmpty(msgType)) msgType = "defaults";
        Log.e(TAG, "华为订阅型商品续订");
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(IapClient.PriceType.IN_APP_SUBSCRIPTION);
        req.setDeveloperPayload(orderId);
        req.setReservedInfor("X6");
        String finalMsgType = msgType;
        Task<PurchaseIntentResult> task = Iap.getIapClient(mActivity).createPurchaseIntent(req);

        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        String paymentData = result.getPaymentData();
                        String paymentSignature = result.getPaymentSignature();
                        Log.e(TAG, "支付信息：" + paymentData + ",支付签名：" + paymentSignature);
                        Status status = result.getStatus();

                        if (status.hasResolution()) {
                            try {
                                // Open the IAP payment UI.
                                Log.e(TAG, "拉起华为支付成功 订阅型商品续订");
                                status.startResolutionForResult(mActivity, 6666);
                            } catch (IntentSender.SendIntentException exp) {
                                if (callback != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("msgType", finalMsgType);
                                        jsonObject.put("exception", exp.toString());
                                        callback.onFailure(ActionCode.BUDAN, 7, jsonObject.toString());
                                    } catch (JSONException ex) {
                                        throw new RuntimeException(ex);
                                    }
                                }
                            }
                        } else {
                            Log.e(TAG, "华为订阅型商品续订 拉起华为支付失败");

                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "华为订阅型商品续订 拉起华为支付异常 " + e.toString());
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            // Codes 60050 and 60055 open the user-action page with request 8888.
                            // Code 60051 redelivers owned purchases tagged orderProductOwned.
                            // Other codes are dropped.
                            switch (returnCode) {
                                case 60050:
                                case 60055:
                                    // 需要用户处理后才能继续支付，拉起对应页面
                                    Status status = apiException.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            status.startResolutionForResult(mActivity, 8888);
                                        } catch (IntentSender.SendIntentException sendException) {
                                        }
                                    }
                                    break;
                                case 60051:
                                    // 商品已拥有，查询未消耗的订单进行补单
                                    queryPurchases(mActivity, "orderProductOwned");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

    }

    /**
     * Returns the same fixed string as getChannelSdkVersion.
     */
    public String getPlatformVersion() {
        return "6.9.0.300";
    }
}
