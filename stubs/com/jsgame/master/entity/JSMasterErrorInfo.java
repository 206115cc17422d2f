/* Stand-in for the game SDK's error entity (the host program that loads this plug-in). */
package com.jsgame.master.entity;

public class JSMasterErrorInfo {

    private final int code;
    private final String msg;

    public JSMasterErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
