/* Stand-in for HMS (not served by any registry here; sign-in and billing are not rebuilt): its
   screens. The sign-in screen signs HmsStandIn's player in, or is cancelled; the checkout answers
   at once, cancelled unless a test paid it; the subscription pages only show what was asked. */
package com.huawei.hms.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsScreen extends Activity {

    public static final String EXTRA_PAGE = "page";
    public static final String EXTRA_RETURN_CODE = "returnCode";
    public static final String EXTRA_STATUS = "status";
    public static final String PAGE_SIGN_IN = "signIn";
    public static final String PAGE_CHECKOUT = "checkout";
    public static final String PAGE_SUBSCRIPTIONS = "subscriptions";
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_FAILED = -1;
    public static final int ORDER_STATE_CANCEL = 60000;
    public static final int SIGN_IN_CANCELLED = 2012;

    public static Intent intent(Context context, String page) {
        return new Intent(context, HmsScreen.class).putExtra(EXTRA_PAGE, page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        if (PAGE_CHECKOUT.equals(page)) {
            checkout();
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        layout.addView(text);
        if (PAGE_SIGN_IN.equals(page)) {
            text.setText(HmsStandIn.player == null ? "HUAWEI ID" : "HUAWEI ID: " + HmsStandIn.player.getDisplayName());
            layout.addView(button(android.R.id.button1, "登录", true));
            layout.addView(button(android.R.id.button2, "取消", false));
        } else {
            text.setText(page + " " + getIntent().getIntExtra("type", 0) + " " + getIntent().getStringExtra("subscribeProductId"));
        }
        setContentView(layout);
    }

    private Button button(int id, String label, final boolean signIn) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean signedIn = signIn && HmsStandIn.player != null;
                setResult(signedIn ? RESULT_OK : RESULT_CANCELED,
                        new Intent().putExtra(EXTRA_STATUS, signedIn ? 0 : SIGN_IN_CANCELLED));
                finish();
            }
        });
        return button;
    }

    private void checkout() {
        long price = HmsStandIn.takeCheckoutPrice();
        if (price < 0) {
            setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_RETURN_CODE, ORDER_STATE_CANCEL));
            return;
        }
        Intent request = getIntent();
        int priceType = request.getIntExtra("priceType", 0);
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", UUID.randomUUID().toString());
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            purchase.put("packageName", getPackageName());
            purchase.put("productId", request.getStringExtra("productId"));
            purchase.put("developerPayload", request.getStringExtra("developerPayload"));
            purchase.put("price", price);
            purchase.put("kind", priceType);
            purchase.put("purchaseState", 0);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("subIsvalid", priceType == 2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The stand-in has no signing key: the signature that it hands back is empty.
        String data = purchase.toString();
        HmsStandIn.ownedPurchases.add(new String[]{data, ""});
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RETURN_CODE, ORDER_STATE_SUCCESS)
                .putExtra("inAppPurchaseData", data).putExtra("inAppDataSignature", ""));
    }
}
