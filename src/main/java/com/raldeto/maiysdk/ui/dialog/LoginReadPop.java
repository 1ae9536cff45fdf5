/*
 * Shows a themed agreement dialog over the login activity. Its content text carries two tappable
 * ranges, which open the userAgreement and privacyPolicy pages under the API base in a web view
 * fragment. Tapping either range hides the dialog, and it is shown again when the fragment calls
 * back. The confirm and close buttons report 1 and 2 to the listener and then dismiss the dialog.
 */
package com.raldeto.maiysdk.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.fragment.MLWebviewFragment;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.Util;

public class LoginReadPop extends Dialog implements View.OnClickListener {
    OnCallBackListener onCallBackListener;
    MLLoginActivity mlLoginActivity;
    TextView tv_title, tv_close, tv_confirm, tv_content;
    String title;

    public LoginReadPop(MLLoginActivity mLoginActivity, String title, OnCallBackListener onCallBackListener) {
        // The style is looked up at runtime through ResourceUtil by the resource name Dialog.
        super(mLoginActivity, ResourceUtil.getStyleId(mLoginActivity, "Dialog"));
        this.mlLoginActivity = mLoginActivity;
        this.title = title;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose lookups need it, and initView must run
        // before initEvent, which uses the views it finds.
        setContentView(ResourceUtil.getLayoutId(mlLoginActivity, "ml_pop_login_read"));
        initView();
        initEvent();
    }


    private void initView() {
        tv_title = findViewById(ResourceUtil.getId(mlLoginActivity, "tv_title"));
        tv_content = findViewById(ResourceUtil.getId(mlLoginActivity, "tv_content"));
        tv_confirm = findViewById(ResourceUtil.getId(mlLoginActivity, "tv_confirm"));
        tv_close = findViewById(ResourceUtil.getId(mlLoginActivity, "tv_close"));
        SetThemeColorUtil.setCircle(mlLoginActivity, tv_confirm);
        // title must not be null, since contains is called on it next.
        tv_title.setText(title);
        if (title.contains("登录")) {
            tv_confirm.setText("同意");
        } else {
            tv_confirm.setText("同意");
        }
    }

    private void initEvent() {
        tv_confirm.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        // Builds on the text the layout already put in tv_content, so the span offsets below
        // depend on that text.
        SpannableString spannableString = new SpannableString(tv_content.getText().toString());
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mlLoginActivity.addFragment(new MLWebviewFragment(Util.getApi(mlLoginActivity) + "userAgreement", "用户协议", new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                        show();
                    }
                }));
                // Using hide rather than dismiss keeps the dialog, so the fragment's callback can
                // show it again.
                hide();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default underline and colours the link text with the theme colour.
                ds.setUnderlineText(false);
                SetThemeColorUtil.setTextThemeColor(mlLoginActivity, ds);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mlLoginActivity.addFragment(new MLWebviewFragment(Util.getApi(mlLoginActivity) + "privacyPolicy", "隐私政策", new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                        show();
                    }
                }));
                hide();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                SetThemeColorUtil.setTextThemeColor(mlLoginActivity, ds);
            }
        };
        // Offsets are character indexes with an exclusive end, so characters 6 to 11 open the
        // agreement and 13 to 18 the privacy page. The text must be at least 19 characters long,
        // or setSpan throws.
        spannableString.setSpan(agreementSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight hides the tap background.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    public void onClick(View v) {
        if (tv_confirm.getId() == v.getId()) {
            // The listener is called before dismiss; the two buttons are told apart by id.
            onCallBackListener.callBack(1);
            dismiss();
        } else if (tv_close.getId() == v.getId()) {
            onCallBackListener.callBack(2);
            dismiss();
        }
    }
}
