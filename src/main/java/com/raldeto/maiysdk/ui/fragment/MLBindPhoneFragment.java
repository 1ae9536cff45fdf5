package com.raldeto.maiysdk.ui.fragment;

/**
 * 绑定手机号: the server's bindPhone page.
 */
public class MLBindPhoneFragment extends MLWebviewFragment {

    public MLBindPhoneFragment() {
        super("bindPhone", "绑定手机号");
    }
}
