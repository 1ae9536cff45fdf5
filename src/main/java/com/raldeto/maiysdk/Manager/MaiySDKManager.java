/*
 * Keeps one manager per game Activity and adds the SDK's views to that Activity's decor view: a
 * float ball that opens the drawer, a timed top toast, and notice and activity dialogs. Each get*
 * method posts a JSON body through Api, keeps the subscription in mRxManage, and builds its view
 * on the main thread when the answer succeeds. Api reads the Activity from getInstance(), so
 * getInstance(Context) must have run with an Activity before any request. Events are logged
 * through UploadEventUtil as views are shown or tapped.
 */
package com.raldeto.maiysdk.Manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.ActivityPopBean;
import com.raldeto.maiysdk.bean.FloatToastBean;
import com.raldeto.maiysdk.bean.NoticeBean;
import com.raldeto.maiysdk.bean.PopupActiveLoneBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxManager;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.EventsConstant;
import com.raldeto.maiysdk.ui.dialog.MLDrawerPopupView;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * The SDK's entry for the game: the float ball with its drawer, and the popups shown after the
 * guide.
 */
public class MaiySDKManager {
    private static MaiySDKManager instance;
    private final Activity activity;
    /**
     * Holds the subscriptions of all requests this manager starts.
     */
    private final RxManager mRxManage = new RxManager();
    /**
     * Null until showFloatballs adds the ball; once it is set, later calls don't add a second
     * ball.
     */
    private ImageView floatBall;
    /**
     * Built once with the manager, so every tap on the float ball shows this same drawer.
     */
    public MLDrawerPopupView drawerPopupView;

    private MaiySDKManager(Activity activity) {
        this.activity = activity;
        this.drawerPopupView = new MLDrawerPopupView(activity);
    }

    /**
     * The first call with an Activity makes it the game's; it is replaced only once that activity
     * is destroyed.
     */
    public static synchronized MaiySDKManager getInstance(Context context) {
        // A non-Activity context can't create the manager: with no live instance the result is
        // null, and with a live one the argument is ignored.
        if ((instance == null || instance.activity.isDestroyed()) && context instanceof Activity) {
            instance = new MaiySDKManager((Activity) context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has been called with an Activity.
     */
    public static MaiySDKManager getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The decor view is a FrameLayout, so views added to it with FrameLayout params sit over the
     * whole window content.
     */
    private ViewGroup decorView() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private static RequestBody body(Map<String, ?> values) {
        // Serializes the map as a JSON object: singletonMap("type", 2) gives {"type":2}, and an
        // empty map gives {}.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(values).toString());
    }

    private void event(String eventId) {
        UploadEventUtil.getInstance(activity).createEvents(eventId);
    }

    /**
     * Puts the float ball on the game once; a tap opens the drawer.
     */
    public void showFloatballs() {
        // A new manager for a new Activity starts with no ball, so the ball is added again there.
        if (floatBall != null) {
            return;
        }
        floatBall = new ImageView(activity);
        floatBall.setImageResource(ResourceUtil.getMipapId(activity, "ml_view_icon"));
        // 48 dp converted to pixels for the screen density and used for both width and height.
        int size = DisplayUtil.dp2px(activity, 48);
        floatBall.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Logs the tap event before it opens the drawer.
                event(EventsConstant.E.E_1.E_1_4);
                drawerPopupView.show();
            }
        });
        // Pinned to the left edge and centred vertically over the game.
        decorView().addView(floatBall, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        // Logged once, when the ball is added.
        event(EventsConstant.E.E_1.E_1_3);
    }

    public void getFloatToast(int type) {
        // Posts {"type":type} with no loading dialog. An answer whose code isn't 200 goes to
        // RxSubscriber's empty _onError, so nothing is shown.
        mRxManage.addSubscription(Api.getDefault().getFloatToast(body(Collections.singletonMap("type", type))), new RxSubscriber<BaseResponse<FloatToastBean>>(activity, false) {
            @Override
            protected void _onNext(BaseResponse<FloatToastBean> data) {
                // Shows the toast only when the data and its toast info are present and isShow is
                // set.
                if (data.data != null && data.data.getToastInfo() != null && data.data.getToastInfo().isIsShow()) {
                    showFloatToast(data.data.getToastInfo());
                }
            }
        });
    }

    /**
     * Shows the toast at the top of the game for its duration in seconds.
     */
    private void showFloatToast(final FloatToastBean.ToastInfoBean info) {
        // Inflated with the decor view as parent for its layout params but not attached; the
        // addView below attaches it.
        final View toast = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "ml_float_toast"), decorView(), false);
        // The icon URL is loaded with the ml_view_icon mipmap passed as the default resource.
        ImageLoaderUtils.display(activity, (ImageView) toast.findViewById(ResourceUtil.getId(activity, "iv_icon")), info.getIcon(), ResourceUtil.getMipapId(activity, "ml_view_icon"));
        ((TextView) toast.findViewById(ResourceUtil.getId(activity, "tv_title"))).setText(info.getTitle());
        ((TextView) toast.findViewById(ResourceUtil.getId(activity, "tv_content"))).setText(info.getContent());
        // Shared by the close button and the timer, so either one takes the toast down.
        final Runnable remove = new Runnable() {
            @Override
            public void run() {
                decorView().removeView(toast);
            }
        };
        View close = toast.findViewById(ResourceUtil.getId(activity, "iv_close"));
        // Without isClose the button is hidden, and the toast leaves only when its timer fires.
        close.setVisibility(info.isIsClose() ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove.run();
            }
        });
        // Without isJump a tap on the toast body does nothing.
        if (info.isIsJump()) {
            toast.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Logs this toast's own event id, then passes its jump type, path and values
                    // on; the toast stays up.
                    event(info.getEvent_id());
                    JumpGameBoxUtil.jumpGameBox(activity, info.getJumpType(), info.getAndroidPath(), info.getAndroidValue());
                }
            });
        }
        // Full width and content height, at the top of the window.
        decorView().addView(toast, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Seconds become milliseconds: a duration of 5 removes the toast after 5000 ms. The long
        // literal makes the product a long, so it can't overflow int.
        toast.postDelayed(remove, info.getDuration() * 1000L);
    }

    private Dialog dialog(String layout) {
        // Every dialog here uses the SDK's Dialog style with the named layout.
        Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "Dialog"));
        dialog.setContentView(ResourceUtil.getLayoutId(activity, layout));
        return dialog;
    }

    public void getNotice() {
        // Posts an empty JSON body, {}.
        mRxManage.addSubscription(Api.getDefault().getNotice(body(Collections.<String, Object>emptyMap())), new RxSubscriber<BaseResponse<NoticeBean>>(activity, false) {
            @Override
            protected void _onNext(BaseResponse<NoticeBean> data) {
                // A missing or empty content shows nothing, even when a title came back.
                if (data.data == null || StringUtil.isEmpty(data.data.getContent())) {
                    return;
                }
                final Dialog notice = dialog("ml_pop_notice");
                ((TextView) notice.findViewById(ResourceUtil.getId(activity, "tv_title"))).setText(data.data.getTitle());
                ((TextView) notice.findViewById(ResourceUtil.getId(activity, "tv_content"))).setText(data.data.getContent());
                // tv_close only dismisses; no event is logged for the notice.
                notice.findViewById(ResourceUtil.getId(activity, "tv_close")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notice.dismiss();
                    }
                });
                notice.show();
            }
        });
    }

    public void getActivityPop() {
        mRxManage.addSubscription(Api.getDefault().getActivityPop(body(Collections.<String, Object>emptyMap())), new RxSubscriber<BaseResponse<ActivityPopBean>>(activity, false) {
            @Override
            protected void _onNext(BaseResponse<ActivityPopBean> data) {
                // Without an image the popup is skipped.
                if (data.data != null && !StringUtil.isEmpty(data.data.getImage())) {
                    showActivityPop(data.data);
                }
            }
        });
    }

    private void showActivityPop(final ActivityPopBean pop) {
        final Dialog dialog = dialog("ml_pop_activity");
        ImageView image = dialog.findViewById(ResourceUtil.getId(activity, "iv_image"));
        // Passes the ml_ic_zhan mipmap as the default resource for the image.
        ImageLoaderUtils.display(activity, image, pop.getImage(), ResourceUtil.getMipapId(activity, "ml_ic_zhan"));
        image.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Logs the popup's own event id, then jumps; the dialog stays open after the jump.
                event(pop.getEvent_id());
                JumpGameBoxUtil.jumpGameBox(activity, pop.getType(), pop.getAndroid_path(), pop.getAndroid_value());
            }
        });
        dialog.findViewById(ResourceUtil.getId(activity, "iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event is logged before the dialog is dismissed.
                event(EventsConstant.E.E_3.E_3_3);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The show event is logged right after show(), once for each popup.
        event(EventsConstant.E.E_3.E_3_1);
    }

    /**
     * Reports the scene type; the answer carries nothing to show.
     */
    public void getPopupActiveLone(int type) {
        // Posts {"type":type}; the answer and any error are dropped.
        mRxManage.addSubscription(Api.getDefault().getPopupActiveLone(body(Collections.singletonMap("type", type))), new RxSubscriber<BaseResponse<PopupActiveLoneBean>>(activity, false) {
            @Override
            protected void _onNext(BaseResponse<PopupActiveLoneBean> data) {
            }
        });
    }
}
