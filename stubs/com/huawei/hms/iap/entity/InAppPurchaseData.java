/* Stand-in for HMS (not served by any registry here; billing is not rebuilt): a purchase's data, parsed from its
   JSON (documented field names). */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

    private final JSONObject json;

    public InAppPurchaseData(String jsonString) throws JSONException {
        json = new JSONObject(jsonString);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getOrderID() {
        return json.optString("orderId");
    }

    public long getPrice() {
        return json.optLong("price");
    }

    public boolean isSubValid() {
        return json.optBoolean("subIsvalid");
    }
}
