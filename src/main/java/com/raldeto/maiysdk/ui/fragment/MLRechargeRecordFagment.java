package com.raldeto.maiysdk.ui.fragment;

/**
 * 充值记录: the server's rechargeRecord page.
 */
public class MLRechargeRecordFagment extends MLWebviewFragment {

    public MLRechargeRecordFagment() {
        super("rechargeRecord", "充值记录");
    }
}
