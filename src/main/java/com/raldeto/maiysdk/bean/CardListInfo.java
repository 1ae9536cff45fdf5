/*
 * One card of getMine's card_list: its name, icon, tips and url strings, each null when the JSON
 * leaves it out.
 */
package com.raldeto.maiysdk.bean;

public class CardListInfo {
    private String name;
    private String icon;
    private String tips;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }
}
