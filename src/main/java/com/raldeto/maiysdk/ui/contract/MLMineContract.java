/*
 * Pairs a view that receives the account data or a bare failure signal with a presenter whose
 * requestData starts the fetch; MLMinePresenter and MLMineFragment implement the two sides.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

/**
 * The user's account: nick, mobile and cards.
 */
public interface MLMineContract {

    interface View extends BaseView {
        void requestDataSuccess(MineBean value);

        void requestDataFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void requestData();
    }
}
