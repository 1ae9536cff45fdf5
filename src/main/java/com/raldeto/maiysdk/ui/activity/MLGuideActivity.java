/*
 * Shows a guide layout, records a shared-preference flag, and dismisses itself after three seconds
 * or on a tap, whichever comes first. Both paths call putAway, and its isPutAway flag lets it run
 * once. It slides the root layout down by the screen height. About 300 ms after the slide ends, it
 * asks MaiySDKManager for its float ball, pop-ups, toast and notice, then finishes. The back key
 * is not passed to the superclass, and onDestroy cancels the pending timer.
 */
package com.raldeto.maiysdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 新手引导！！！  第一次登陆显示
 */
public class MLGuideActivity extends BasesActivity {

    ImageView iv_logo;
    RelativeLayout rl;
    /**
     * Fetched in initView and used later by the delayed runnable in putAway.
     */
    MaiySDKManager maiySDKManager;
    /**
     * The timer runs task once, 3000 ms after initView, on the timer's own background thread.
     */
    private Timer timer;
    private TimerTask task;
    /** Set by the first putAway, so a tap and the timer close the guide only once. */
    private boolean isPutAway;
    LinearLayout ll_guide_speed;
    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_active_guide"));
    }

    @Override
    public void initView() {
        this.maiySDKManager = MaiySDKManager.getInstance(this);
        rl = findViewById(ResourceUtil.getId(this, "rl"));
        iv_logo = findViewById(ResourceUtil.getId(this, "iv_logo"));
        ll_guide_speed = findViewById(ResourceUtil.getId(this, "ll_guide_speed"));
        // The flag is written as soon as the view is set up, so it is stored even if the guide
        // closes early.
        SPUtils.setSharedBooleanData(this,"sp_key_guide_one",true);
        ImageLoaderUtils.display(mContext, iv_logo, Constants.icon, ResourceUtil.getMipapId(mContext, "ml_view_icon"));
        rl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                putAway();
            }
        });
        // The speed row is only ever made visible here, never hidden, so its hidden state comes
        // from the layout.
        if (DataUtil.getIspeedv(mContext)){
            ll_guide_speed.setVisibility(View.VISIBLE);
        }
        // The null check stops a repeated initView call from scheduling a second timer.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    task.cancel();
                    // putAway touches views and starts an animation, so it is posted to the UI
                    // thread rather than run on the timer thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            putAway();
                        }
                    });
                }
            };
            timer = new Timer();
            timer.schedule(task, 3000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for back without calling super keeps the default back handling from
        // closing the guide.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* 收起动画 */
    public void putAway() {
        // A tap followed by the timer, or the other way round, reaches this guard, and the second
        // call returns here.
        if (isPutAway) {
            return;
        }
        isPutAway = true;
        // Moves rl from y offset 0 to DisplayUtil.getHeight(this); for a height of 1920 px, the
        // layout ends 1920 px below its start.
        Animation mAnimation = new TranslateAnimation(0, 0, 0, DisplayUtil.getHeight(this));
        mAnimation.setDuration(BaseConstants.animDuration);// 动画播放时间
        mAnimation.setFillBefore(true);
        mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rl.startAnimation(mAnimation);
        // Attaching the listener right after startAnimation still works, because the animation
        // begins on a later draw pass.
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl.clearAnimation();
                displayWindow(0);
                // The Handler is created in onAnimationEnd on the UI thread, so this runnable runs
                // there about 300 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    if (DataUtil.getIspeedv(mContext)) {
                        // Passes the manager's activity rather than this guide, which is finished
                        // at the end of this runnable.
                        DialogUtil.openSpeedPop(MaiySDKManager.getInstance().getActivity(), true);
                    }
                        maiySDKManager.showFloatballs();
                        maiySDKManager.getActivityPop();
                        maiySDKManager.getPopupActiveLone(0);
                        maiySDKManager.getFloatToast(0);
            /* 公告 */
                        maiySDKManager.getNotice();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // finish comes last, so the manager calls above are made while the
                                // guide still exists.
                                finish();
                            }
                        });
                    }
                }, 300);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both stops a timer run that is still pending when the activity is destroyed
        // within three seconds.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
