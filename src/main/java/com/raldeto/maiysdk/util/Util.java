/*
 * Every getter funnels into getChannelInfo, which reads the host application's manifest meta-data
 * by key and turns the value into text. A package that cannot be resolved, a missing bundle and a
 * missing key all end as an empty string, so callers check results with StringUtil.isEmpty rather
 * than for null.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings: the host's manifest meta-data.
 */
public class Util {

    public static String getApi(Context context) {
        return getChannelInfo(context, "maiy_api");
    }

    public static String getPayUrl(Context context) {
        return getChannelInfo(context, "maiy_pay");
    }

    public static String getChannel(Context context) {
        return getChannelInfo(context, "maiy_channel");
    }

    public static String getAppId(Context context) {
        return getChannelInfo(context, "maiy_appid");
    }

    public static String getUpdateVersion(Context context) {
        return getChannelInfo(context, "maiy_update_version");
    }

    public static String getAndroid(Context context) {
        return getChannelInfo(context, "maiy_cloud_type");
    }

    /**
     * The meta-data value under key, as text; "" when absent.
     */
    public static String getChannelInfo(Context context, String key) {
        Object value = metaData(context).get(key);
        // Non-string values are stringified: integer meta-data 1001 reads "1001", and a boolean
        // true reads "true".
        return value == null ? "" : String.valueOf(value);
    }

    private static Bundle metaData(Context context) {
        try {
            // The bundle is fetched anew on each call; without GET_META_DATA the returned metaData
            // would be null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? Bundle.EMPTY : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }

    public static boolean IsPromotionalPackage(Context context) {
        // Any non-empty dy_sdk_agent value marks the build as promotional.
        return !StringUtil.isEmpty(getChannelInfo(context, "dy_sdk_agent"));
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
