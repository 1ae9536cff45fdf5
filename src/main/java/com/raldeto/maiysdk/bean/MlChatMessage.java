package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The user's team chat: its id, whether the user is in it, and its messages.
 */
public class MlChatMessage {
    private String tid;
    private boolean inTeam;
    private List<ListBean> list;

    public String getTid() {
        return tid;
    }

    public boolean isInTeam() {
        return inTeam;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String icon;
        private String from_nick;
        private String body;

        public String getIcon() {
            return icon;
        }

        public String getFrom_nick() {
            return from_nick;
        }

        public String getBody() {
            return body;
        }
    }
}
