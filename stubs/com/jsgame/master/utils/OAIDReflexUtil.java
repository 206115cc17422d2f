/* Stand-in for the device's advertising-id (OAID) service as the game SDK reaches it: it hands on
   the id that the device gives (Settings.Secure ANDROID_ID), and calls nothing when there is none. */
package com.jsgame.master.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class OAIDReflexUtil {

    public interface OAIDCallBack {
        void valid(String oaid);
    }

    /** The stand-in has no service to bind: the id is read when asked for. */
    public static void init(Context context) {
    }

    public static void getOaid(Context context, OAIDCallBack callBack) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            callBack.valid(id);
        }
    }
}
