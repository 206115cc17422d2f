/* Stand-in for the game SDK's pay request entity (the host program that loads this plug-in). */
package com.jsgame.master.entity.pay;

public class JSMasterCpPayInfo {

    private String productId;
    private String terminalId;
    private String extraData;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** The game's own order id. */
    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
