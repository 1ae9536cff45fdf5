/*
 * Holds the getNotice answer; MaiySDKManager shows it only when content is non-empty.
 */
package com.raldeto.maiysdk.bean;

public class NoticeBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
