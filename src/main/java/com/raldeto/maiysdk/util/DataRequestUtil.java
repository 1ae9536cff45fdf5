/*
 * Sends the group-chat and game-info requests through one shared RxManager, each with a JSON body,
 * and passes the results to a callback. getInstance creates a single instance on first use and
 * replaces its stored context on every call. Each request reads that context when it starts.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxManager;
import com.raldeto.maiysdk.net.RxSubscriber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests shared by several pages: group chat and game info.
 */
public class DataRequestUtil {
    private static DataRequestUtil instance;
    private final RxManager mRxManage = new RxManager();
    private Context mContext;

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        // The last caller's context wins: a request uses whichever context the most recent
        // getInstance call set.
        instance.mContext = context;
        return instance;
    }

    /**
     * Wraps the JSON text as a UTF-8 application/json request body; an empty object gives the body
     * {}.
     */
    private static RequestBody body(JSONObject jsonObject) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    /**
     * Sends a group message; the listener gets the message as the server stored it.
     */
    public void sendMsg(String tid, String content, final OnCallBackListener onCallBackListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null tid or content is left out of the body, because put with a null value removes
            // that key.
            jsonObject.put("tid", tid);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Captured so the toast uses the context of the caller that sent the message, even if
        // getInstance is called again before the reply.
        final Context context = mContext;
        mRxManage.addSubscription(Api.getDefault().sendMsg(body(jsonObject)), new RxSubscriber<BaseResponse<MlChatMessage.ListBean>>(context, false) {
            @Override
            protected void _onNext(BaseResponse<MlChatMessage.ListBean> data) {
                onCallBackListener.callBack(data.data);
            }

            @Override
            protected void _onError(String message) {
                // A failed send only shows the error text; the listener is not called.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The callback gets the game's info, or null when the request failed.
     */
    public void getGameInfo(final GameInfoCallBack gameInfoCallBack) {
        mRxManage.addSubscription(Api.getDefault().getGameInfo(body(new JSONObject())), new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<GetGameInfo> data) {
                gameInfoCallBack.getCallBack(data.data);
            }

            @Override
            protected void _onError(String message) {
                gameInfoCallBack.getCallBack(null);
            }
        });
    }

    /**
     * Only a successful reply reaches the listener, carrying the team and its message list.
     */
    public void getTeamMsgList(final OnCallBackListener onCallBackListener) {
        mRxManage.addSubscription(Api.getDefault().getTeamMsgList(body(new JSONObject())), new RxSubscriber<BaseResponse<MlChatMessage>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<MlChatMessage> data) {
                onCallBackListener.callBack(data.data);
            }
        });
    }
}
