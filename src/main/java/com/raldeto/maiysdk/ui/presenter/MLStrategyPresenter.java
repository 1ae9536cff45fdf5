/*
 * Fetches one page of game strategy entries for a category. It builds a JSON body holding
 * categoryid and the pagination's page info, then posts it through Api.getDefault() with a
 * subscription kept in mRxManage. The isOpen flag is passed straight to RxSubscriber, and the
 * result goes to the view's success or fail callback.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLStrategyContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLStrategyPresenter extends MLStrategyContract.Presenter {



    @Override
    public void getGameStrategyList(String categoryid, Pagination pagination, boolean isOpen) {
        JSONObject jsonObject = new JSONObject();
        // If put throws, the trace is printed and the request is still sent with whatever fields
        // were added before the error.
        try {
            jsonObject.put("categoryid", categoryid);
            // The pagination is nested as whatever getPageInfo returns, so the caller's Pagination
            // decides which page is requested.
            jsonObject.put("pagination", pagination.getPageInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().getGameStrategyList(body), new RxSubscriber<BaseResponse<GetGameStrategyListInfo>>(mContext, isOpen) {
            @Override
            protected void _onNext(BaseResponse<GetGameStrategyListInfo> data) {
                // The payload inside the response is passed on, and the wrapper is dropped.
                mView.getGameStrategyListSuccess(data.data);
            }

            @Override
            protected void _onError(String message) {
                // The error text is discarded, and the view only learns that this page failed.
                mView.getGameStrategyListFail();
            }
        });
    }

}
