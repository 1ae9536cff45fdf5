/*
 * Holds the data for one floating toast: the outer object only wraps a single ToastInfoBean, and
 * each field of that record is bound to a fixed JSON key through Gson's @SerializedName. Both
 * classes are Serializable, so a parsed toast can be stored or handed on as one object. No field
 * is checked or derived here, and every accessor reads or writes its field directly.
 */
package com.raldeto.maiysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class FloatToastBean implements Serializable {
    /**
     * Null until set. Callers must check it before reading any inner field, since a payload
     * without a toastInfo key leaves it unset.
     */
    private ToastInfoBean toastInfo;

    public ToastInfoBean getToastInfo() {
        return toastInfo;
    }

    public void setToastInfo(ToastInfoBean toastInfo) {
        this.toastInfo = toastInfo;
    }


    /**
     * Static nested, so it can be built without an outer FloatToastBean instance. Each annotation
     * repeats its field name, which keeps the JSON key fixed even if the Java field is renamed.
     */
    public static class ToastInfoBean implements Serializable {

        @SerializedName("androidPath")
        public String androidPath;
        /**
         * Every value put in this map must itself be Serializable, or writing the bean with Java
         * serialization fails at run time. When Gson fills the map with its default settings, JSON
         * numbers arrive as Double.
         */
        @SerializedName("androidValue")
        public HashMap<String, Object> androidValue;
        @SerializedName("event_id")
        public String event_id;

        @SerializedName("isShow")
        private boolean isShow;
        @SerializedName("type")
        private String type;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("duration")
        private int duration;
        @SerializedName("isClose")
        private boolean isClose;
        @SerializedName("isJump")
        private boolean isJump;
        @SerializedName("countdown")
        private int countdown;
        @SerializedName("icon")
        private String icon;
        @SerializedName("jumpType")
        public String jumpType;

        /**
         * The getter is named isIsShow because the field is already called isShow. When never set,
         * isShow, isClose and isJump stay false, and duration and countdown stay 0.
         */
        public boolean isIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean isIsClose() {
            return isClose;
        }

        public void setIsClose(boolean isClose) {
            this.isClose = isClose;
        }

        public boolean isIsJump() {
            return isJump;
        }

        public void setIsJump(boolean isJump) {
            this.isJump = isJump;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getAndroidPath() {
            return androidPath;
        }

        public void setAndroidPath(String androidPath) {
            this.androidPath = androidPath;
        }

        public HashMap<String, Object> getAndroidValue() {
            return androidValue;
        }

        public void setAndroidValue(HashMap<String, Object> androidValue) {
            this.androidValue = androidValue;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }
    }
}
