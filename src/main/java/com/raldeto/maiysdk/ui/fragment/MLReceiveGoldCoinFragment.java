/*
 * Shows a welfare screen with two vertical lists: a banner list filled from the user-growth
 * entries of an ActiveWelfareBean and a main list filled from its benefit entries. initView wires
 * up both lists, starts a game-info request that updates Constants.ischat, and asks the presenter
 * for the welfare data; each later onResume asks for it again. Results arrive in
 * getActiveWelfareSuccess, which passes the two lists to the adapters. The banner is filled only
 * until it first holds items, while the main list is replaced on every result. Tapping an item
 * sends its event id and opens its target through JumpGameBoxUtil.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.MLActiveWelfareAdapter;
import com.raldeto.maiysdk.ui.adapter.MLActiveWelfareBannerAdapter;
import com.raldeto.maiysdk.ui.contract.MLActiveWelfareContract;
import com.raldeto.maiysdk.ui.presenter.MLActiveWelfarePresenter;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.ArrayList;
import java.util.List;

public class MLReceiveGoldCoinFragment extends BasesFragment<MLActiveWelfarePresenter> implements MLActiveWelfareContract.View {

    private View rootView;

    /**
     * rv_banner shows the growth entries and rv shows the benefit entries.
     */
    private RecyclerView rv, rv_banner;
    private MLActiveWelfareBannerAdapter bannerAdapter;
    private MLActiveWelfareAdapter welfareAdapter;

    /**
     * Handed to the adapters when they are built; the click handlers look items up in these lists
     * by position, bounded by their size.
     */
    private List<ActiveWelfareBean.BenefitListBean> bannerList = new ArrayList<>();
    private List<ActiveWelfareBean.BenefitListBean> welfareList = new ArrayList<>();
    /**
     * Stays true until the first onResume has passed, so that resume does not repeat the request
     * initView has just made.
     */
    private boolean isFirst = true;
    /**
     * 标题是否有数据，防止再以后的走网络中清掉标题导致空白
     * */
    private boolean bannerBound;

    public MLReceiveGoldCoinFragment() {

    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_receive_gold_coin"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        load();
        // The first request passes true, while requests made on resume pass false.
        mPresenter.getActiveWelfare(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first onResume, which follows initView; each later resume refreshes the data.
        if (!isFirst) {
            mPresenter.getActiveWelfare(false);
        }
        isFirst = false;
    }

    private void initViews() {
        String targetFormat = "yyyy-MM-dd";
        // Today's date is stored in the yyyy-MM-dd pattern under sp_key_active each time the views
        // are set up.
        String format = TimeUtil.formatData(targetFormat, System.currentTimeMillis());
        SPUtils.setSharedStringData(mContext, "sp_key_active", format);
        rv_banner = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_banner"));
        rv = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv"));
        // Layout managers are set only when missing, and both lists get item animations and nested
        // scrolling turned off, so re-running this on the same view changes nothing.
        if (rv_banner.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rv_banner.setLayoutManager(linearLayoutManager);
            rv_banner.setItemAnimator(null);
            rv_banner.setNestedScrollingEnabled(false);
        }
        if (rv.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(null);
            rv.setNestedScrollingEnabled(false);
        }
        // Adapters are created once and are bound to bannerList and welfareList; each newly
        // inflated list is given them.
        if (bannerAdapter == null) {
            // On a banner tap, the position from the adapter is checked against bannerList's
            // bounds; an index outside them does nothing, otherwise the event id is sent and the
            // jump made.
            bannerAdapter = new MLActiveWelfareBannerAdapter(getActivity(), bannerList, new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    int position = (int) object;
                    if (position >= 0 && position < bannerList.size()) {
                        ActiveWelfareBean.BenefitListBean benefitListBean = bannerList.get(position);
                        UploadEventUtil.getInstance(mContext).createEvents(benefitListBean.getEvent_id());
                        JumpGameBoxUtil.jumpGameBox(getActivity(), benefitListBean.getType(), benefitListBean.getAndroid_path(), benefitListBean.getAndroid_value());
                    }
                }
            });
        }
        rv_banner.setAdapter(bannerAdapter);
        if (welfareAdapter == null) {
            // A benefit tap also needs a stored game box with a non-empty package name; without
            // one the tap does nothing.
            welfareAdapter = new MLActiveWelfareAdapter(getActivity(), welfareList, new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    int position = (int) object;
                    if (position >= 0 && position < welfareList.size()) {
                        ActiveWelfareBean.BenefitListBean benefitListBean = welfareList.get(position);
                        GameBoxBean gameBoxBean = DataUtil.getGameBox(mContext);
                        if (null != gameBoxBean && !StringUtil.isEmpty(gameBoxBean.getPackageName())) {
                            UploadEventUtil.getInstance(mContext).createEvents(benefitListBean.getEvent_id());
                            JumpGameBoxUtil.jumpGameBox(getActivity(), benefitListBean.getType(), benefitListBean.getAndroid_path(), benefitListBean.getAndroid_value());
                        }
                    }
                }
            });
        }
        rv.setAdapter(welfareAdapter);
    }

    /**
     * Runs asynchronously; a null info leaves Constants.ischat unchanged.
     */
    private void load() {
        DataRequestUtil.getInstance(mContext).getGameInfo(new GameInfoCallBack() {
            @Override
            public void getCallBack(GetGameInfo info) {
                if (null != info) {
                    Constants.ischat = info.isOpenCluster();
                }
            }
        });
    }

    /**
     * Once the banner adapter reports at least one item, bannerBound blocks every later update, so
     * a later empty result cannot blank the banner. If an update leaves the banner empty, the next
     * result tries again.
     */
    private void setDataBanner(List<ActiveWelfareBean.BenefitListBean> list) {
        if (null != bannerAdapter && !bannerBound) {
            bannerAdapter.update(list);
            bannerBound = bannerAdapter.getItemCount() > 0;
        }
    }

    /**
     * A null list becomes an empty one, so the main list is cleared rather than left as it was;
     * nothing happens before the adapter exists.
     */
    private void setData(List<ActiveWelfareBean.BenefitListBean> list) {
        if (null == welfareAdapter) {
            return;
        }
        if (null == list) {
            list = new ArrayList<>();
        }
        welfareAdapter.update(list);
    }

    @Override
    public void getActiveWelfareSuccess(ActiveWelfareBean obj) {
        // A null result leaves both lists untouched.
        if (null == obj)
            return;
        setDataBanner(obj.getUserGrowthList());
        setData(obj.getBenefitList());
    }

    @Override
    public void getActiveWelfareFail() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Clears the views, adapters and lists after destruction and resets bannerBound.
     */
    private void recycling() {
        rootView = null;
        rv = null;
        rv_banner = null;
        bannerAdapter = null;
        welfareAdapter = null;
        bannerList = null;
        welfareList = null;
        bannerBound = false;
    }
}
