/*
 * Holds the getMine answer: nickname, mobile and a list of CardListInfo cards; a field the JSON
 * leaves out stays null.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

public class MineBean {
    private String nick_name;
    private String mobile;
    private List<CardListInfo> card_list;

    public String getNick_name() {
        return nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public List<CardListInfo> getCard_list() {
        return card_list;
    }
}
