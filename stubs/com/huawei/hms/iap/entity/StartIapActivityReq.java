/* Stand-in for HMS (not served by any registry here; billing is not rebuilt): a request for a subscription page
   (type 2: manage subscriptions, type 3: edit one subscription). */
package com.huawei.hms.iap.entity;

public class StartIapActivityReq {

    private int type;
    private String subscribeProductId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubscribeProductId() {
        return subscribeProductId;
    }

    public void setSubscribeProductId(String subscribeProductId) {
        this.subscribeProductId = subscribeProductId;
    }
}
