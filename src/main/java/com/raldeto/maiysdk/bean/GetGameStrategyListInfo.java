/*
 * Holds the getGameStrategyList answer, filled by Gson; list is null when the JSON leaves it out.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * One page of game strategies.
 */
public class GetGameStrategyListInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One strategy: its title, content text and url, each a plain string from the JSON.
     */
    public static class ListBean {
        private String title;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
