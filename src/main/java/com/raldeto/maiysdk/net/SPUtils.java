/*
 * Wraps one private SharedPreferences file named maiysdk with typed getters and setters. Writes
 * use apply, which updates memory at once and saves to disk in the background. Missing keys read
 * as false or as the empty string.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login state and flags, in one SharedPreferences file.
 */
public class SPUtils {
    private static final String FILE = "maiysdk";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSharedBooleanData(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getSharedStringData(Context context, String key) {
        return sp(context).getString(key, "");
    }
}
