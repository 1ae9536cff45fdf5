package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.content.Context;

import rx.Subscriber;

/**
 * Shows the loading dialog while a request runs (when asked and the context is an Activity).
 * A BaseResponse whose code is not 200, and any exception, go to _onError.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    protected Context mContext;
    private final boolean showDialog;

    public RxSubscriber(Context context, boolean showDialog) {
        this.mContext = context;
        this.showDialog = showDialog && context instanceof Activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showDialog) {
            LoadingDialog.showDialogForLoading((Activity) mContext, "加载中...", true);
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse && ((BaseResponse<?>) t).code != 200) {
            _onError(((BaseResponse<?>) t).msg);
        } else {
            _onNext(t);
        }
    }

    @Override
    public void onCompleted() {
        cancelDialog();
    }

    @Override
    public void onError(Throwable e) {
        cancelDialog();
        _onError(e.getMessage());
    }

    private void cancelDialog() {
        if (showDialog) {
            LoadingDialog.cancelDialogForLoading();
        }
    }

    protected abstract void _onNext(T t);

    protected void _onError(String message) {
    }
}
