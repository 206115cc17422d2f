/* Stand-in for HMS (not served by any registry here; billing is not rebuilt): the billing client.
   It answers unpaid: its checkout says cancelled, and nothing is owned, unless a test's own call
   on HmsStandIn sets otherwise. */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.standin.HmsScreen;
import com.huawei.hms.standin.HmsStandIn;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IapClient {

    public interface PriceType {
        int IN_APP_SUBSCRIPTION = 2;
    }

    /** The product is owned and not yet consumed. */
    public static final int ORDER_PRODUCT_OWNED = 60051;
    /** The purchase to consume is not owned. */
    public static final int ORDER_PRODUCT_NOT_OWNED = 60052;

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        for (String[] purchase : HmsStandIn.ownedPurchases) {
            if (req.getProductId().equals(field(purchase[0], "productId"))) {
                return Task.failure(new IapApiException(new Status(ORDER_PRODUCT_OWNED, "product owned", null)));
            }
        }
        Intent checkout = HmsScreen.intent(activity, HmsScreen.PAGE_CHECKOUT)
                .putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.success(new PurchaseIntentResult(new Status(0, "checkout", checkout)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra(HmsScreen.EXTRA_RETURN_CODE, HmsScreen.ORDER_STATE_FAILED),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /**
     * Sandbox off makes the task fail in this stub, unlike HMS, which succeeds with a result whose
     * flags say whether sandbox is on.
     */
    public Task<IsSandboxActivatedResult> isSandboxActivated(IsSandboxActivatedReq req) {
        if (HmsStandIn.sandbox) {
            return Task.success(new IsSandboxActivatedResult());
        }
        return Task.failure(new IapApiException(new Status(HmsScreen.ORDER_STATE_FAILED, "sandbox not activated", null)));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String[] purchase : HmsStandIn.ownedPurchases) {
            if (String.valueOf(req.getPriceType()).equals(field(purchase[0], "kind"))) {
                data.add(purchase[0]);
                signatures.add(purchase[1]);
            }
        }
        return Task.success(new OwnedPurchasesResult(data, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (Iterator<String[]> it = HmsStandIn.ownedPurchases.iterator(); it.hasNext(); ) {
            String[] purchase = it.next();
            if (req.getPurchaseToken() != null && req.getPurchaseToken().equals(field(purchase[0], "purchaseToken"))) {
                it.remove();
                return Task.success(new ConsumeOwnedPurchaseResult(purchase[0]));
            }
        }
        return Task.failure(new IapApiException(new Status(ORDER_PRODUCT_NOT_OWNED, "purchase not owned", null)));
    }

    public Task<StartIapActivityResult> startIapActivity(StartIapActivityReq req) {
        Intent page = HmsScreen.intent(activity, HmsScreen.PAGE_SUBSCRIPTIONS)
                .putExtra("type", req.getType())
                .putExtra("subscribeProductId", req.getSubscribeProductId());
        return Task.success(new StartIapActivityResult(page));
    }

    private static String field(String purchaseData, String name) {
        try {
            return new JSONObject(purchaseData).optString(name);
        } catch (JSONException e) {
            return null;
        }
    }
}
