/*
 * Stores and reads strings in one private preferences file, opened afresh on each call; after
 * login the token is read back under "huawei_token".
 */
package com.lib.jsmaster.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the channel's small values (such as the last token) in the app's SharedPreferences.
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "jsmaster_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, String value) {
        // apply updates memory at once and writes to disk later, so a read straight after sees the
        // value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }
}
