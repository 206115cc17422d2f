/* Stand-in for the game SDK's server order entity (the host program that loads this plug-in). */
package com.jsgame.master.entity.pay;

public class JSMasterGotPayInfo {

    private final String orderId;

    public JSMasterGotPayInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
