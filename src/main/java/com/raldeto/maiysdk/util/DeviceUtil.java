/*
 * Collects the device and app facts the SDK reports: the game id from the host's manifest
 * meta-data via Util, the OS release and model from Build, the host's version name, and the oaid
 * kept in Constants.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceUtil {

    public static String getGameId(Context context) {
        return Util.getChannelInfo(context, "maiy_game_id");
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package name the PackageManager cannot resolve gives an empty version instead of
            // an exception.
            return "";
        }
    }

    public static String getOaid(Context context) {
        // An oaid that has not been set yet reads as an empty string, never null.
        return Constants.oaid == null ? "" : Constants.oaid;
    }
}
