package com.raldeto.maiysdk.ui.activity;

import android.os.Bundle;

import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.dialog.LoginReadPop;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * The login screen's frame: until the user agrees, it shows the agreement dialog.
 */
public class MLLoginActivity extends BasesActivity {

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_frame"));
    }

    @Override
    protected void initView() {
        if (!SPUtils.getSharedBooleanData(this, "sp_key_agree")) {
            new LoginReadPop(this, "登录提示", new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    if ((int) object == 1) {
                        SPUtils.setSharedBooleanData(MLLoginActivity.this, "sp_key_agree", true);
                    } else {
                        finish();
                    }
                }
            }).show();
        }
    }

    /**
     * Until the user agrees, the agreement dialog comes back over this screen, so it stays open.
     */
    @Override
    protected void onStackEmpty() {
        if (SPUtils.getSharedBooleanData(this, "sp_key_agree")) {
            finish();
        }
    }
}
