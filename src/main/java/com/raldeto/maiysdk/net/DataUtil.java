/*
 * Static readers for the SDK's pages and headers: channel settings through Util.getChannelInfo,
 * login state from SPUtils, and device identifiers from Android and Java networking APIs. No
 * method keeps state; each call reads afresh.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.Util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Login state, settings and device facts the pages read. Nothing is invented: what can't be
 * read is "".
 */
public class DataUtil {

    public static boolean getIspeedv(Context context) {
        // parseBoolean is true only for "true" in any letter case; a missing or other value, null
        // included, gives false.
        return Boolean.parseBoolean(Util.getChannelInfo(context, "maiy_speed"));
    }

    public static boolean ischat() {
        return Constants.ischat;
    }

    /**
     * The game box app named by maiy_gamebox_package, or null when it is not installed.
     */
    public static GameBoxBean getGameBox(Context context) {
        // A missing setting means no game box, and the package manager isn't asked.
        String packageName = Util.getChannelInfo(context, "maiy_gamebox_package");
        if (StringUtil.isEmpty(packageName)) {
            return null;
        }
        try {
            // Used only as an install check: NameNotFoundException means the package isn't there.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return new GameBoxBean(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getToken(Context context) {
        // An empty string when no token is stored, which isLogin reads as logged out.
        return SPUtils.getSharedStringData(context, "sp_key_token");
    }

    public static String getAltUsername(Context context) {
        return SPUtils.getSharedStringData(context, "sp_key_alt_username");
    }

    public static boolean isLogin(Context context) {
        return !StringUtil.isEmpty(getToken(context));
    }

    public static String getDeviceId(Context context) {
        try {
            // Any RuntimeException, such as the SecurityException thrown without phone-state
            // permission, becomes an empty string.
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Settings.Secure may return null, which becomes an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddres(Context context) {
        try {
            // Only the interface named wlan0 is read; if it is absent or reports no hardware
            // address, the result is empty.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Upper-case hex pairs joined by colons. A negative byte prints as its unsigned
                // value, so bytes 0x0A and -1 give "0A:FF".
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIPAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces and their
            // addresses are listed; IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getUserAgent(Context context) {
        // The VM's http.agent system property, or an empty string when it isn't set.
        return System.getProperty("http.agent", "");
    }
}
