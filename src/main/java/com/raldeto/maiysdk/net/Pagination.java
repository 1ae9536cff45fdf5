/*
 * An immutable page request: for page 2 and count 20, getPageInfo gives {"page":2,"count":20}.
 */
package com.raldeto.maiysdk.net;

import org.json.JSONException;
import org.json.JSONObject;

public class Pagination {
    private final int page;
    private final int count;

    public Pagination(int page, int count) {
        this.page = page;
        this.count = count;
    }

    public JSONObject getPageInfo() throws JSONException {
        return new JSONObject().put("page", page).put("count", count);
    }
}
