/*
 * Declares the view callbacks for loading an ActiveWelfareBean, one for success and one for
 * failure, and the presenter that must implement getActiveWelfare.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface MLActiveWelfareContract {

    interface View extends BaseView {
        void getActiveWelfareSuccess(ActiveWelfareBean value);

        void getActiveWelfareFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getActiveWelfare();
    }
}
