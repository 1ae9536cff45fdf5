/*
 * Keeps one shared instance that posts an event id as a JSON body through
 * Api.getDefault().uploadEvents. The call is subscribed through RxManager with an empty success
 * handler, so the reply is never read.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxManager;
import com.raldeto.maiysdk.net.RxSubscriber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a user event ({"event_id"}) to the server; errors are dropped.
 */
public class UploadEventUtil {
    private static UploadEventUtil instance;
    private final RxManager mRxManage = new RxManager();
    private Context mContext;

    public static synchronized UploadEventUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UploadEventUtil();
        }
        // Each call replaces the stored context, so the subscriber always gets the context of the
        // latest getInstance caller.
        instance.mContext = context;
        return instance;
    }

    public void createEvents(String eventId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The subscription is added to the instance's RxManager, which all events sent through
        // this singleton share.
        mRxManage.addSubscription(Api.getDefault().uploadEvents(body), new RxSubscriber<BaseResponse<Object>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<Object> data) {
            }
        });
    }
}
