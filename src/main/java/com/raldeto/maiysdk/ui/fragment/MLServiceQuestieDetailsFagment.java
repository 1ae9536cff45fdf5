/*
 * Shows a frequently-asked-question page in a WebView under a title bar with a back button. The
 * three-argument constructor sets type, id and title. On back, type 0 removes the last fragment
 * through MLLoginActivity, type 1 through the SDK manager's drawerPopupView, and any other type
 * through MLServiceActivity. initView shows a loading dialog, binds the views, then loads
 * getFrequentlyQuest with the question id and a map of request headers; the dialog is closed once
 * page progress reaches 80. On destroy the WebView is destroyed and the references are cleared.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.LoadingDialog;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MLServiceQuestieDetailsFagment extends BasesFragment implements View.OnClickListener {

    private View rootView;
    private TextView tv_title;
    private ImageView img_back;
    private WebView webView;
    /**
     * Chooses which host handles back: 0, 1, or any other value.
     */
    int type;
    MLLoginActivity loginActivity;
    MLServiceActivity mlServiceActivity;
    String id = "";
    String title = "";

    public MLServiceQuestieDetailsFagment() {
    }

    public MLServiceQuestieDetailsFagment(int type, String id, String title) {
        this.type = type;
        this.id = id;
        this.title = title;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_service_questie_details"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        LoadingDialog.showDialogForLoading((Activity) mContext, "", false);
        initViews();
        initEvent();
        initWebView();
    }

    private void initViews() {
        // For type 1 neither activity is stored, because back then goes through MaiySDKManager.
        if (type == 0) {
            loginActivity = (MLLoginActivity) getActivity();
        } else if (1 != type) {
            mlServiceActivity = (MLServiceActivity) getActivity();
        }
        tv_title = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_title.setText(title);
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        webView = rootView.findViewById(ResourceUtil.getId(getActivity(), "webView"));
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
    }

    private void initWebView() {
        // Turns on hardware acceleration for the whole host window, not only for this view.
        getActivity().getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8"); // 设置默认的文本
        // Saving passwords and form data is turned off, JavaScript is on, and zoom is off.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);// 防止页面放大
        webView.setBackgroundColor(Color.TRANSPARENT);// 设置为透明

        // The URL is the Util.getApi base followed by "getFrequentlyQuest?id=" and the id; for
        // example, id "12" gives base + "getFrequentlyQuest?id=12". The WebChromeClient is set
        // only after loading has started.
        webView.loadUrl(Util.getApi(getActivity()) + "getFrequentlyQuest?id=" + id, getHeader());// 加载地址
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100. The first callback at 80 or above closes the
                // dialog, and later callbacks call cancel again.
                if (progress >= 80) {
                    LoadingDialog.cancelDialogForLoading();
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Builds a new map on each call with device, app, channel and account identifiers; an empty
     * token or alternate username is sent as "" rather than as null.
     */
    private Map<String, String> getHeader() {
        Map<String, String> maps = new HashMap<>();
        String token = DataUtil.getToken(mContext);
        String altUsername = DataUtil.getAltUsername(mContext);
        maps.put("content-type", "text/html");
        maps.put("gameid", DeviceUtil.getGameId(mContext));
        maps.put("sdk-theme", "0");
        maps.put("agent", Util.getChannel(mContext));
        maps.put("device-type", "2");
        maps.put("device-version", DeviceUtil.getSystemVersion());
        maps.put("imei", DataUtil.getDeviceId(mContext));
        maps.put("andridid", DataUtil.getAndroidId(mContext));
        maps.put("mac", DataUtil.getMacAddres(mContext));
        maps.put("ip", DataUtil.getIPAddress(mContext));
        maps.put("appid", Util.getAppId(mContext));
        maps.put("token", TextUtils.isEmpty(token) ? "" : token);
        maps.put("sdk-version", "3.4.8");
        maps.put("sdk-code", "18");
        maps.put("oaid", DeviceUtil.getOaid(mContext));
        // Set to "tt" only for a promotional package, and empty otherwise.
        maps.put("sdk-type", Util.IsPromotionalPackage(mContext) ? "tt" : "");
        maps.put("xh-username", TextUtils.isEmpty(altUsername) ? "" : altUsername);

        String isYun = SPUtils.getSharedStringData(mContext, "sp_key_is_yun");
        // Set to "2" only when the stored sp_key_is_yun value equals the fixed text; otherwise it
        // is empty.
        maps.put("cloud-vcode", "\u4e91\u624b\u673a".equals(isYun) ? "2" : "");
        maps.put("cloud-name", Constants.cloudName);
        maps.put("device-model", DeviceUtil.getPhoneModel());
        maps.put("ua", DataUtil.getUserAgent(mContext));
        maps.put("Referer", "http://www.sdk-portal.example");
        maps.put("update-version", Util.getUpdateVersion(mContext));
        return maps;
    }

    @Override
    public void onClick(View v) {
        // Back is handled by the host chosen through type, the same mapping used in initViews.
        if (img_back.getId() == v.getId()) {
            if (type == 0) {
                loginActivity.removeLastFragment();
            } else if (1 == type) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            } else {
                mlServiceActivity.removeLastFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        rootView = null;
        tv_title = null;
        img_back = null;
        if (webView != null) {
            // The WebView is destroyed before the reference is dropped, so its resources are
            // released along with the fragment.
            webView.destroy();
        }
        webView = null;
        mlServiceActivity = null;
        loginActivity = null;
    }
}
