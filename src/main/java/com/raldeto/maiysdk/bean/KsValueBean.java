/*
 * A value object with two string settings, ks_appid and ks_appname; either is null when unset.
 */
package com.raldeto.maiysdk.bean;

public class KsValueBean {
    private String ks_appid;
    private String ks_appname;

    public String getKs_appid() {
        return ks_appid;
    }

    public String getKs_appname() {
        return ks_appname;
    }
}
