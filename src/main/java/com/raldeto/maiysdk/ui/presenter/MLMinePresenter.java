/*
 * Fetches the account data with an empty JSON body and forwards the outcome to the view: the
 * response's data on success, a bare failure call on error. The subscription is registered with
 * mRxManage from BasePresenter.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLMineContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MLMinePresenter extends MLMineContract.Presenter {

    @Override
    public void requestData() {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject().toString());
        mRxManage.addSubscription(Api.getDefault().getMine(body), new RxSubscriber<BaseResponse<MineBean>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<MineBean> data) {
                mView.requestDataSuccess(data.data);
            }

            @Override
            protected void _onError(String message) {
                // The error message is dropped; the view learns only that the request failed.
                mView.requestDataFail();
            }
        });
    }
}
