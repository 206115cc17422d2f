/* Stand-in for HMS (not served by any registry here; billing is not rebuilt): a created checkout: its status
   carries the checkout screen. */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {

    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    /** The stand-in signs nothing, so it has no payment data to give. */
    public String getPaymentData() {
        return null;
    }

    public String getPaymentSignature() {
        return null;
    }
}
