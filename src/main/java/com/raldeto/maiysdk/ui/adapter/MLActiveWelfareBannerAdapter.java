/*
 * Reuses MLActiveWelfareAdapter's binding and tap handling unchanged, swapping in the
 * ml_item_active_welfare_banner layout and the iv_banner image view.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;

import java.util.List;

/**
 * Banner rows: one image each, from the row's icon.
 */
public class MLActiveWelfareBannerAdapter extends MLActiveWelfareAdapter {

    public MLActiveWelfareBannerAdapter(Context context, List<ActiveWelfareBean.BenefitListBean> list, OnCallBackListener onCallBackListener) {
        super(context, list, onCallBackListener, "ml_item_active_welfare_banner", "iv_banner");
    }
}
