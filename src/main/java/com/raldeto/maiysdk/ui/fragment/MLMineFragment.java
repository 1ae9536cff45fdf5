/*
 * Shows the account's nickname and card list, reloading both through MLMinePresenter on every
 * resume. Tapping a card pushes its web page onto the drawer. The setup icon pushes
 * MLSetUpFragment with the mobile from the last successful load. The cards list is shared with the
 * adapter and refilled in place.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.CardListInfo;
import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.MLMineVipAndSingAdapter;
import com.raldeto.maiysdk.ui.contract.MLMineContract;
import com.raldeto.maiysdk.ui.presenter.MLMinePresenter;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: the user's nick and cards; the setup icon opens the settings.
 */
public class MLMineFragment extends BasesFragment<MLMinePresenter> implements MLMineContract.View {
    private View rootView;
    private TextView tv_nick;
    private MLMineVipAndSingAdapter adapter;
    private final List<CardListInfo> cards = new ArrayList<>();
    /**
     * Last loaded account data; null until the first success, and kept as it was across failed
     * reloads.
     */
    private MineBean mineBean;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_mine"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        tv_nick = rootView.findViewById(ResourceUtil.getId(mContext, "tv_nick"));
        RecyclerView rv_card = rootView.findViewById(ResourceUtil.getId(mContext, "rv_card"));
        rv_card.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MLMineVipAndSingAdapter(mContext, cards, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The adapter reports the tapped row's position, which indexes cards.
                CardListInfo card = cards.get((int) object);
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLWebviewFragment(card.getUrl(), card.getName()));
            }
        });
        rv_card.setAdapter(adapter);
        rootView.findViewById(ResourceUtil.getId(mContext, "iv_setup")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any load succeeds, the settings page gets an empty mobile instead of
                // null.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLSetUpFragment(mineBean == null ? "" : mineBean.getMobile()));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh data on every resume of the fragment, not only the first one.
        mPresenter.requestData();
    }

    @Override
    public void requestDataSuccess(MineBean value) {
        mineBean = value;
        // Expects a non-null value; its card list may be null, which leaves cards empty.
        tv_nick.setText(value.getNick_name());
        cards.clear();
        if (value.getCard_list() != null) {
            cards.addAll(value.getCard_list());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFail() {
    }
}
