package com.raldeto.maiysdk.util;

import com.raldeto.maiysdk.bean.BdValueBean;
import com.raldeto.maiysdk.bean.KsValueBean;

/**
 * Values shared by the pages. The ad and device-id SDKs that fill the channel ones are not part
 * of this code, so those stay null.
 */
public class Constants {
    /** Game icon URL; empty shows the placeholder. */
    public static String icon;
    /** Whether the community page offers the chat tab (from getGameInfo's isOpenCluster). */
    public static boolean ischat;
    public static String cloudName;
    public static String tt_appid;
    public static KsValueBean ksValueBean;
    public static BdValueBean bdValueBean;
    public static String UserActionSetID;
    public static String AppSecretKey;
    public static String oaid;
}
