package com.raldeto.maiysdk.ui.fragment;

/**
 * 修改密码: the server's changePassword page.
 */
public class MLChangePasswordFragment extends MLWebviewFragment {

    public MLChangePasswordFragment() {
        super("changePassword", "修改密码");
    }
}
