/*
 * Shows an account settings page inside the SDK's drawer and routes each row tap to another
 * screen. Once the view is inflated, initView registers with EventBus, finds the views and
 * attaches click listeners. Each onResume asks MLMinePresenter for account data, and
 * requestDataSuccess feeds the returned mobile into setData to pick the phone row's label. Taps
 * push a new fragment onto the manager's drawerPopupView, or the back icon removes the last one.
 * Five quick taps on tv_other show a block of channel and device diagnostics.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.contract.MLMineContract;
import com.raldeto.maiysdk.ui.presenter.MLMinePresenter;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.Util;

import de.greenrobot.event.EventBus;

/**
 * 设置
 */
public class MLSetUpFragment extends BasesFragment<MLMinePresenter> implements MLMineContract.View, View.OnClickListener {

    /**
     * Inflated layout; every findViewById in initViews searches inside it, so it must be set by
     * instantiateView first.
     */
    private View rootView;
    private TextView tv_bindPhone;//绑定手机号,手机号
    private TextView tv_versionName;//版本名

    private ImageView img_back;
    private RelativeLayout rl_xgmm;
    private RelativeLayout rl_smrz;
    private RelativeLayout rl_bdsjh;
    private RelativeLayout rl_czjl;
    private RelativeLayout rl_yhxy;
    private RelativeLayout rl_ysze;

    private TextView tv_other;
    MineBean baseBean;
    /**
     * Comes from the constructor at first and is replaced after each successful request; null or
     * empty means no phone is bound.
     */
    String mobile;
    MaiySDKManager miluSDKManager;

    /**
     * The caller passes the mobile so setData can choose a label before the first network response
     * arrives.
     */
    public MLSetUpFragment(String mobile) {
        this.mobile = mobile;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name through ResourceUtil, not through a generated R
        // constant.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_setup"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // skipped when initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views must be found before initEvent attaches listeners to them.
        initViews();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request runs on every resume, not only the first, so the label follows changes made
        // on screens opened from here.
        requestData();
    }

    public void requestData() {
        // The result comes back through requestDataSuccess or requestDataFail.
        mPresenter.requestData();
    }

    private void initViews() {
        miluSDKManager = MaiySDKManager.getInstance(getActivity());
        tv_bindPhone = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_bindPhone"));
        tv_versionName = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_versionName"));
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));

        rl_xgmm = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_xgmm"));
        rl_smrz = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_smrz"));
        rl_bdsjh = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_bdsjh"));
        rl_czjl = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_czjl"));
        rl_yhxy = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_yhxy"));
        rl_ysze = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_ysze"));
        tv_other = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_other"));
        tv_versionName.setText("版本号 " + DeviceUtil.getVersion(mContext));
        // Uses the mobile from the constructor, because no response has arrived yet.
        setData();
    }

    private void initEvent() {
        rl_xgmm.setOnClickListener(this);
        rl_smrz.setOnClickListener(this);
        rl_bdsjh.setOnClickListener(this);
        rl_czjl.setOnClickListener(this);
        rl_yhxy.setOnClickListener(this);
        rl_ysze.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
    }

    /**
     * When logged in, an empty or null mobile gives "bind phone number" and any other value gives
     * "unbind phone number". When not logged in, only a "please log in first" toast is shown and
     * the label keeps its previous text.
     */
    public void setData() {
        if (DataUtil.isLogin(getActivity())) {
            if (TextUtils.isEmpty(mobile)) {
                tv_bindPhone.setText("绑定手机号");
            } else {
                tv_bindPhone.setText("解绑手机号");
            }
        } else {
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestDataSuccess(MineBean baseBean) {
        this.baseBean = baseBean;
        // A null mobile from the bean is handled like an empty one, because TextUtils.isEmpty
        // accepts null.
        mobile = baseBean.getMobile();
        setData();
    }

    @Override
    public void requestDataFail() {

    }

    @Override
    public void onClick(View view) {
        // The rows are matched by view id, and each opens a new fragment instance on top of the
        // drawer stack.
        if (rl_xgmm.getId() == view.getId()) {//修改密码
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLChangePasswordFragment());

        } else if (rl_smrz.getId() == view.getId()) {//实名认证
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLRealNameAuthContentFragment());

        } else if (rl_bdsjh.getId() == view.getId()) {//绑定手机号
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLBindPhoneFragment());

        } else if (rl_czjl.getId() == view.getId()) {//充值记录
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLRechargeRecordFagment());

        } else if (rl_yhxy.getId() == view.getId()) {//用户协议
            // The page URL is the API base from Util.getApi with the path appended.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLWebviewFragment(Util.getApi(getActivity()) + "userAgreement", "用户协议"));

        } else if (rl_ysze.getId() == view.getId()) {//隐私政策
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLWebviewFragment(Util.getApi(getActivity()) + "privacyPolicy", "隐私政策"));
        } else if (view.getId() == img_back.getId()) {//返回
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        } else if (view.getId() == tv_other.getId()) {//点击5次
            // Shifts the tap times left and writes the newest at the end, so mHits[0] holds the
            // fifth-last tap. For taps at 1000, 1500, 2000, 2500 and 3200 ms, mHits[0]=1000 ≥
            // 3200−3000=200, so the info is shown. If the first tap were at 100 instead, 100 < 200
            // and nothing happens. Any later tap shows it again while the last five taps fit in
            // the window.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                tv_other.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                sb.append("渠道号：" + Util.getChannel(mContext) + " \n");
                sb.append("sdk-code：" + 18 + " \n");
                sb.append("oaid：" + DeviceUtil.getOaid(mContext) + " \n");
                sb.append("game-id：" + DeviceUtil.getGameId(mContext) + " \n");
                sb.append("app-id：" + Util.getAppId(mContext) + " \n");
                sb.append("cloud_type：" + Util.getAndroid(mContext) + " \n");
                // Each Constants value that is unset prints as an empty string instead of "null",
                // and the null checks also prevent calling getters on absent beans.
                sb.append("头条appid：" + (Constants.tt_appid == null ? "" : Constants.tt_appid) + "\n");
                sb.append("快手appid：" + (Constants.ksValueBean == null ? "" : Constants.ksValueBean.getKs_appid()) + "\n");
                sb.append("快手appName：" + (Constants.ksValueBean == null ? "" : Constants.ksValueBean.getKs_appname()) + "\n");
                sb.append("百度appid：" + (Constants.bdValueBean == null ? "" : Constants.bdValueBean.getBd_appid()) + "\n");
                sb.append("百度key：" + (Constants.bdValueBean == null ? "" : Constants.bdValueBean.getBd_key()) + "\n");
                sb.append("腾讯UserActionSetID：" + (Constants.UserActionSetID == null ? "" : Constants.UserActionSetID) + "\n");
                sb.append("腾讯AppSecretKey：" + (Constants.AppSecretKey == null ? "" : Constants.AppSecretKey) + "\n");
                sb.append("gamechannel：" + Util.getChannel(mContext) + " \n");
                sb.append("apihost：" + Util.getApi(mContext) + " \n");
                sb.append("bdvid：" + Util.getChannelInfo(mContext, "bdvid") + " \n");
                sb.append("update_version：" + Util.getUpdateVersion(mContext) + " \n");
                sb.append("apipayhost：" + Util.getPayUrl(mContext) + " \n");
                sb.append("当前targetSdk：" + Util.getTargetSdkVersion(mContext) + " \n");
                sb.append("oaid：" + (Constants.oaid) + " \n");
                sb.append("istt：" + (Util.getChannelInfo(mContext, "dy_sdk_agent")) + " \n");
                // The same text that is displayed is also passed to StringUtil.copyContent.
                tv_other.setText(sb.toString());
                StringUtil.copyContent(mContext, sb.toString());
            }
        }

    }

    /**
     * Under greenrobot EventBus's naming rule this runs on the main thread. Only the "refreshMine"
     * string triggers a reload, and any other string is ignored.
     */
    public void onEventMainThread(String msg) {
        switch (msg) {
            case "refreshMine"://刷新
                requestData();
                break;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed fragment no longer receives
        // refresh events.
        EventBus.getDefault().unregister(this);
        recycling();
    }

    /**
     * Releases the root view, the view references and the mobile number once the fragment is
     * destroyed.
     */
    private void recycling() {
        rootView = null;
        tv_bindPhone = null;
        tv_versionName = null;

        rl_xgmm = null;
        rl_smrz = null;
        rl_bdsjh = null;
        rl_czjl = null;
        rl_yhxy = null;
        mobile = null;
    }

    /**
     * Holds the last COUNTS tap times (5 slots), all starting at 0. COUNTS is a static constant,
     * so it is already set when this instance field is created.
     */
    long[] mHits = new long[COUNTS];
    /**
     * Window in milliseconds that the five taps must fit within.
     */
    static final long DURATION = 3000;
    static final int COUNTS = 5;
}
