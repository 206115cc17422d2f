/* Stand-in for the game SDK's settings reader (the host program that loads this plug-in). It reads
   sdk.properties: the app's own copy in its files (written by setProperties) when there is one,
   else the one in the assets. */
package com.jsgame.master.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtil {

    private static final String FILE_NAME = "sdk.properties";

    public static String getProperty(Context context, String key) {
        Properties props = new Properties();
        File copy = context.getFileStreamPath(FILE_NAME);
        try (InputStream in = copy.exists() ? new FileInputStream(copy) : context.getAssets().open(FILE_NAME)) {
            props.load(in);
        } catch (IOException e) {
            LogUtil.d("no " + FILE_NAME + ": " + e);
        }
        return props.getProperty(key, "");
    }

    /** The combined-server version: the game's server issues users and orders. */
    public static boolean isCombine(Context context) {
        return "1".equals(getProperty(context, "isCombine"));
    }

    public static String getAppgameAppId(Context context) {
        return getProperty(context, "appgameAppId");
    }
}
