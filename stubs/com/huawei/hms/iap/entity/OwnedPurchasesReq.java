/* Stand-in for HMS (not served by any registry here; billing is not rebuilt): a query of owned purchases. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
