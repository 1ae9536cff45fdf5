/*
 * Requests active-welfare data by posting an empty JSON object through Api.getDefault(), and adds
 * the subscription to mRxManage. A success passes the response's data field to the view, and an
 * error calls the view's fail callback.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLActiveWelfareContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MLActiveWelfarePresenter extends MLActiveWelfareContract.Presenter {


    @Override
    public void getActiveWelfare() {
        // The contract method without arguments always passes true for the progress flag.
        getActiveWelfare(true);
    }

    /**
     * 是否加载progress框
     *
     * @param isOpen
     */
    public void getActiveWelfare(boolean isOpen) {

        // No fields are added, so the request body is exactly "{}".
        JSONObject jsonObject = new JSONObject();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().getActiveWelfare(body), new RxSubscriber<BaseResponse<ActiveWelfareBean>>(mContext, isOpen) {
            @Override
            protected void _onNext(BaseResponse<ActiveWelfareBean> data) {
                // Only data.data is passed on, so the rest of BaseResponse stays in this class.
                mView.getActiveWelfareSuccess(data.data);
            }

            @Override
            protected void _onError(String message) {
                // The error message is dropped, and the view receives only a signal that the call
                // failed.
                mView.getActiveWelfareFail();
            }
        });

    }


}
