/*
 * Shows a titled web page with JavaScript on and handles the back button. The back path pops this
 * page from whichever stack holds it, then runs the optional callback with null. Four account
 * pages subclass it and pass only a path and a title.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;

/**
 * A web page under a title. A url not starting with http is a path under the API base. Back pops
 * it from MLLoginActivity when that hosts it, else from the drawer, then tells the listener.
 */
public class MLWebviewFragment extends BasesFragment {
    private View rootView;
    private final String url;
    private final String title;
    /**
     * Optional; when null, back only pops the page.
     */
    private final OnCallBackListener onCallBackListener;

    public MLWebviewFragment(String url, String title) {
        this(url, title, null);
    }

    public MLWebviewFragment(String url, String title, OnCallBackListener onCallBackListener) {
        this.url = url;
        this.title = title;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_webview"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        ((TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_title"))).setText(title);
        WebView webView = rootView.findViewById(ResourceUtil.getId(mContext, "webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link taps load in this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Any url starting with http, including https, loads as given; otherwise it is appended to
        // the API base, e.g. "bindPhone" becomes the base followed by bindPhone.
        webView.loadUrl(url.startsWith("http") ? url : Util.getApi(mContext) + url);
        rootView.findViewById(ResourceUtil.getId(mContext, "img_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MLLoginActivity) {
                    ((MLLoginActivity) getActivity()).removeLastFragment();
                } else {
                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
                }
                if (onCallBackListener != null) {
                    onCallBackListener.callBack(null);
                }
            }
        });
    }
}
