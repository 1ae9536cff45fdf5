/*
 * A value object with two string fields and their getters; a field left unset is null.
 */
package com.raldeto.maiysdk.bean;

public class BdValueBean {
    private String bd_appid;
    private String bd_key;

    public String getBd_appid() {
        return bd_appid;
    }

    public String getBd_key() {
        return bd_key;
    }
}
