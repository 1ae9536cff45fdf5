/*
 * Pairs a view that receives a strategy list or a bare failure signal with a presenter that
 * fetches it by category and pagination; MLGameCommunityFragment calls it with null, new
 * Pagination(1, 20) and true.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

/**
 * The game's strategies, a page at a time.
 */
public interface MLStrategyContract {

    interface View extends BaseView {
        void getGameStrategyListSuccess(GetGameStrategyListInfo value);

        void getGameStrategyListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getGameStrategyList(String categoryid, Pagination pagination, boolean isOpen);
    }
}
