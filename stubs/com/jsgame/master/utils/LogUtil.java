/* Stand-in for the game SDK's logger (the host program that loads this plug-in): android.util.Log. */
package com.jsgame.master.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "JSMaster";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
