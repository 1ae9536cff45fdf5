/*
 * Declares the POST endpoints of the SDK's server. Each method takes an OkHttp RequestBody, which
 * MaiySDKManager builds as a JSON object, and returns an RxJava Observable that makes the call
 * when subscribed. Gson turns the answer into BaseResponse carrying the named data type. Callers
 * subscribe through RxManager, which runs the call off the main thread.
 */
package com.raldeto.maiysdk.net;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.bean.ActivityPopBean;
import com.raldeto.maiysdk.bean.FloatToastBean;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;
import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.bean.NoticeBean;
import com.raldeto.maiysdk.bean.PopupActiveLoneBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The SDK's API: each call posts a JSON body to the path of its name.
 */
public interface ApiService {
    @POST("getActiveWelfare")
    Observable<BaseResponse<ActiveWelfareBean>> getActiveWelfare(@Body RequestBody body);

    @POST("getGameStrategyList")
    Observable<BaseResponse<GetGameStrategyListInfo>> getGameStrategyList(@Body RequestBody body);

    @POST("getMine")
    Observable<BaseResponse<MineBean>> getMine(@Body RequestBody body);

    /**
     * The data is parsed as a plain Object: maps for JSON objects, lists for arrays.
     */
    @POST("uploadEvents")
    Observable<BaseResponse<Object>> uploadEvents(@Body RequestBody body);

    /**
     * Answers with one message, in the same shape as the items of getTeamMsgList.
     */
    @POST("sendMsg")
    Observable<BaseResponse<MlChatMessage.ListBean>> sendMsg(@Body RequestBody body);

    @POST("getGameInfo")
    Observable<BaseResponse<GetGameInfo>> getGameInfo(@Body RequestBody body);

    @POST("getTeamMsgList")
    Observable<BaseResponse<MlChatMessage>> getTeamMsgList(@Body RequestBody body);

    /**
     * MaiySDKManager posts {"type":n} here and to getPopupActiveLone; its other calls post {}.
     */
    @POST("getFloatToast")
    Observable<BaseResponse<FloatToastBean>> getFloatToast(@Body RequestBody body);

    @POST("getNotice")
    Observable<BaseResponse<NoticeBean>> getNotice(@Body RequestBody body);

    @POST("getActivityPop")
    Observable<BaseResponse<ActivityPopBean>> getActivityPop(@Body RequestBody body);

    @POST("getPopupActiveLone")
    Observable<BaseResponse<PopupActiveLoneBean>> getPopupActiveLone(@Body RequestBody body);
}
