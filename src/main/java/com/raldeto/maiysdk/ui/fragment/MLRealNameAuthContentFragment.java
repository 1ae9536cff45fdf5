package com.raldeto.maiysdk.ui.fragment;

/**
 * 实名认证: the server's realNameAuth page.
 */
public class MLRealNameAuthContentFragment extends MLWebviewFragment {

    public MLRealNameAuthContentFragment() {
        super("realNameAuth", "实名认证");
    }
}
