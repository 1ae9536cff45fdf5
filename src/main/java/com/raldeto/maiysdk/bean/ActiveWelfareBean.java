/*
 * Holds the getActiveWelfare answer: two lists of the same row type, filled by Gson from the JSON.
 * A list the answer leaves out stays null, so callers check before iterating.
 */
package com.raldeto.maiysdk.bean;

import java.util.HashMap;
import java.util.List;

/**
 * The welfare page: banner rows (userGrowthList) and welfare rows (benefitList).
 */
public class ActiveWelfareBean {
    private List<BenefitListBean> userGrowthList;
    private List<BenefitListBean> benefitList;

    public List<BenefitListBean> getUserGrowthList() {
        return userGrowthList;
    }

    public List<BenefitListBean> getBenefitList() {
        return benefitList;
    }

    /**
     * One row: title and icon to show, event_id to log, and the same jump fields, type,
     * android_path and android_value, that ActivityPopBean hands to JumpGameBoxUtil.
     */
    public static class BenefitListBean {
        private String title;
        private String icon;
        private String event_id;
        private String type;
        private String android_path;
        /**
         * Keys and values as parsed from a JSON object; Gson's default turns numbers here into
         * Double.
         */
        private HashMap<String, Object> android_value;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getEvent_id() {
            return event_id;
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
    }
}
