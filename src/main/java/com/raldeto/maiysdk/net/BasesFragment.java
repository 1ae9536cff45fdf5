/*
 * Sets mContext to the host Activity and inflates the subclass's view. It then creates the
 * presenter once and clears the presenter's requests when the fragment is destroyed.
 */
package com.raldeto.maiysdk.net;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the SDK's pages. The presenter named by the type argument is created by reflection and
 * joined to this view; initView runs once, when isPrepared, isVisible and isFirstLoad are all set.
 */
public abstract class BasesFragment<T extends BasePresenter> extends Fragment {
    protected Context mContext;
    protected T mPresenter;
    protected boolean isPrepared;
    protected boolean isVisible;
    protected boolean isFirstLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = instantiateView(inflater, container, savedInstanceState);
        Type type = getClass().getGenericSuperclass();
        // getGenericSuperclass returns only the direct superclass, so the lookup works only when
        // the concrete class itself extends BasesFragment with a class as its type argument. A
        // presenter kept from an earlier view is reused.
        if (mPresenter == null && type instanceof ParameterizedType) {
            try {
                // newInstance needs an accessible no-argument constructor; any failure is rethrown
                // unchecked and stops the view from being created.
                mPresenter = (T) ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            mPresenter.mContext = mContext;
            mPresenter.mView = this;
        }
        // Nothing in this class sets the three flags; unless all three are true here, initView
        // isn't called. Clearing isFirstLoad stops a rebuilt view from running initView again.
        if (isPrepared && isVisible && isFirstLoad) {
            isFirstLoad = false;
            initView();
        }
        return view;
    }

    protected abstract View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Unsubscribes the presenter's pending requests so their callbacks don't reach a
            // destroyed view.
            mPresenter.mRxManage.clear();
        }
    }
}
