/* Stand-in for the game SDK's HTTP callback (the host program that loads this plug-in). */
package com.jsgame.master.callback;

public interface JSMasterHttpCallBack {

    /** The response body, on the main thread. */
    void onResponse(String data);

    /** The request failed, on the main thread. */
    void onCancel();
}
