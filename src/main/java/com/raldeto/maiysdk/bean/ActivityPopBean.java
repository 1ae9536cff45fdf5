/*
 * Holds the activity popup data. MaiySDKManager shows it only when image is non-empty; a tap logs
 * event_id and passes type, android_path and android_value to JumpGameBoxUtil.
 */
package com.raldeto.maiysdk.bean;

import java.util.HashMap;

public class ActivityPopBean {
    private String image;
    private String type;
    private String android_path;
    private HashMap<String, Object> android_value;
    private String event_id;

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getAndroid_path() {
        return android_path;
    }

    public HashMap<String, Object> getAndroid_value() {
        return android_value;
    }

    public String getEvent_id() {
        return event_id;
    }
}
