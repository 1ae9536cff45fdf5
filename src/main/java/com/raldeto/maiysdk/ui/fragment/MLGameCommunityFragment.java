/*
 * Lists the game's strategies and opens a tapped one as a web page pushed onto the drawer.
 * initView wires the adapter to the strategies list and asks the presenter for the first page. The
 * success callback then refills that same list.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.MLStrategyAdapter;
import com.raldeto.maiysdk.ui.contract.MLStrategyContract;
import com.raldeto.maiysdk.ui.presenter.MLStrategyPresenter;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 社群: the game's strategies; a tap opens one in the drawer.
 */
public class MLGameCommunityFragment extends BasesFragment<MLStrategyPresenter> implements MLStrategyContract.View {
    private View rootView;
    /**
     * Shared with MLStrategyAdapter, which reads it directly; it is changed only in the success
     * callback, which then notifies the adapter.
     */
    private final List<GetGameStrategyListInfo.ListBean> strategies = new ArrayList<>();
    private MLStrategyAdapter adapter;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_game_community"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        RecyclerView rv = rootView.findViewById(ResourceUtil.getId(mContext, "rv"));
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MLStrategyAdapter(mContext, strategies, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The callback's object is the row position as an Integer, so it indexes this
                // list.
                GetGameStrategyListInfo.ListBean item = strategies.get((int) object);
                // The pushed page loads the item's url; a url not starting with http is treated as
                // a path under the API base.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLWebviewFragment(item.getUrl(), item.getTitle()));
            }
        });
        rv.setAdapter(adapter);
        // Only this one request is made here; no later page is fetched by this class.
        mPresenter.getGameStrategyList(null, new Pagination(1, 20), true);
    }

    @Override
    public void getGameStrategyListSuccess(GetGameStrategyListInfo value) {
        // Each result replaces the list rather than adding to it; a null value or null list leaves
        // it empty.
        strategies.clear();
        if (value != null && value.getList() != null) {
            strategies.addAll(value.getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getGameStrategyListFail() {
    }
}
