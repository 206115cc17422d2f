/* Stand-in for the game SDK's init callback (the host program that loads this plug-in). */
package com.jsgame.master.callback;

public interface JSMasterInitCallBack {

    void onSuccess();

    void onFail();
}
