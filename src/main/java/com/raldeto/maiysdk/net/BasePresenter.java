package com.raldeto.maiysdk.net;

import android.content.Context;

/**
 * Holds the page's context, its view and the subscriptions of its requests.
 */
public abstract class BasePresenter<V> {
    public Context mContext;
    public V mView;
    public RxManager mRxManage = new RxManager();
}
