/*
 * A full-screen popup with one text field and a send button that moves itself above the soft
 * keyboard and closes once the keyboard is closed. show() builds it through XPopup.Builder.
 * onShow() resets the per-show state and posts three runnables on a main-thread Handler: a
 * keyboard-open retry, a 480 ms arming delay and a 160 ms polling loop. The poll and
 * onKeyboardHeightChange share the same flags and both call liftAboveKeyboard, which translates
 * the content view. Text is sent through DataRequestUtil.sendMsg, and on dismissal any unsent text
 * goes back through draftCallBack.
 */
package com.raldeto.maiysdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.ui.EventsConstant;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;
import com.raldeto.maiysdk.util.xpopup.XPopup;
import com.raldeto.maiysdk.util.xpopup.impl.FullScreenPopupView;
import com.raldeto.maiysdk.util.xpopup.interfaces.XPopupCallback;
import com.raldeto.maiysdk.util.xpopup.util.KeyboardUtils;

public class MlChatInputPopup extends FullScreenPopupView {
    /** 判定键盘可见的高度下限 */
    private static final int DOCKED_KEYBOARD_MIN_HEIGHT = 200;
    /** 低于此高度视为键盘已收起 */
    private static final int KEYBOARD_HIDDEN_MAX_HEIGHT = 80;
    /**
     * Polling period; because two consecutive "gone" polls are needed, a closed keyboard is
     * noticed by the poll after about 320 ms.
     */
    private static final int IME_WATCH_INTERVAL_MS = 160;
    Activity activity;
    EditText et_window_input;
    ObjectCallBack sentCallBack, draftCallBack;
    String edtContent,tid;
    /**
     * Set to true only inside the sendMsg callback and never reset, so once any send has
     * completed, beforeDismiss no longer reports a draft.
     */
    boolean isFaSong = false;
    /**
     * Main-looper handler, so every runnable touches views on the UI thread; all three runnables
     * are removed in onShow, beforeDismiss and onDestroy.
     */
    private final Handler imeHandler = new Handler(Looper.getMainLooper());
    private int imeRetryCount = 0;
    /**
     * Last translation applied by liftAboveKeyboard, used to skip repeated identical moves; onShow
     * resets it to 0.
     */
    private int lastLiftOffset = 0;
    /** 本轮观测到的键盘峰值高度 */
    private int peakKeyboardHeight = 0;
    /** 本轮是否已确认键盘曾打开过 */
    private boolean softInputConfirmedVisible = false;
    /** 键盘收起时是否允许关闭弹窗（展示后延迟开启） */
    private boolean dismissOnKeyboardHideArmed = false;
    /** 未检测到键盘高度但输入框仍持有焦点（悬浮键盘） */
    private boolean floatingKeyboardMode = false;
    /** 连续判定键盘已收起的轮询次数 */
    private int keyboardGonePolls = 0;

    /**
     * Runs once right away, then up to three more times 120 ms apart: four forceShowSoftInput
     * calls at 0, 120, 240 and 360 ms. This leaves imeRetryCount at 3, which the floating-keyboard
     * branch of the poll requires.
     */
    private final Runnable showImeRunnable = new Runnable() {
        @Override
        public void run() {
            if (et_window_input == null || !isShow()) {
                return;
            }
            forceShowSoftInput();
            if (imeRetryCount < 3) {
                imeRetryCount++;
                imeHandler.postDelayed(this, 120);
            }
        }
    };

    /**
     * Posted 480 ms after showing, so a low keyboard height seen while the keyboard is still
     * opening cannot close the popup.
     */
    private final Runnable armDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissOnKeyboardHideArmed = true;
        }
    };

    /**
     * 轮询键盘高度与 IME 状态：跟随键盘升起，键盘收起后关闭弹窗。
     */
    private final Runnable watchImeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isShow()) {
                return;
            }
            int keyboardHeight = getKeyboardHeight();
            boolean keyboardVisible = keyboardHeight > DOCKED_KEYBOARD_MIN_HEIGHT;

            // Docked keyboard measured: record it as seen, keep the peak for getKeyboardHeight,
            // and lift the content.
            if (keyboardVisible) {
                softInputConfirmedVisible = true;
                floatingKeyboardMode = false;
                peakKeyboardHeight = Math.max(peakKeyboardHeight, keyboardHeight);
                keyboardGonePolls = 0;
                liftAboveKeyboard(keyboardHeight);
            } else if (isInputFocused() && dismissOnKeyboardHideArmed
                    && !softInputConfirmedVisible && imeRetryCount >= 3) {
                // Reached when no height over 200 has been measured after all open retries and the
                // arming delay, yet the field has focus; the keyboard is then treated as floating
                // and the content is left unlifted.
                floatingKeyboardMode = true;
                softInputConfirmedVisible = true;
                keyboardGonePolls = 0;
                liftAboveKeyboard(0);
            } else if (softInputConfirmedVisible && dismissOnKeyboardHideArmed) {
                // A floating keyboard cannot be measured, so it counts as gone only when the field
                // lost focus or the IME reports it is not accepting text.
                if (floatingKeyboardMode) {
                    if (isInputFocused() && isAcceptingText()) {
                        keyboardGonePolls = 0;
                    } else {
                        keyboardGonePolls++;
                    }
                } else if (keyboardHeight < KEYBOARD_HIDDEN_MAX_HEIGHT) {
                    // Below 80 counts as gone. Heights from 80 to 200 fall to the next branch and
                    // reset the count; liftAboveKeyboard gives offset 0 for them anyway.
                    keyboardGonePolls++;
                    liftAboveKeyboard(0);
                } else {
                    keyboardGonePolls = 0;
                    liftAboveKeyboard(keyboardHeight);
                }
                // Two polls in a row must agree before closing; the return stops the loop from
                // being reposted.
                if (keyboardGonePolls >= 2) {
                    dismissByKeyboardHidden();
                    return;
                }
            } else {
                if (keyboardVisible) {
                    liftAboveKeyboard(keyboardHeight);
                }
                // Before arming, or before any keyboard was confirmed, the gone count stays at 0,
                // so nothing can close the popup here.
                keyboardGonePolls = 0;
            }
            imeHandler.postDelayed(this, IME_WATCH_INTERVAL_MS);
        }
    };
    /**
     * moveUpToKeyboard(false) leaves the repositioning to liftAboveKeyboard; the cast is valid
     * because asCustom receives this class.
     */
    public static MlChatInputPopup show(Activity activity, String tid, String edtContent, ObjectCallBack sentCallBack, ObjectCallBack draftCallBack, XPopupCallback popupCallback) {
        MlChatInputPopup chatPopup = (MlChatInputPopup) new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .moveUpToKeyboard(false)
                .hasStatusBar(true)
                .hasShadowBg(false)
                .autoOpenSoftInput(true)
                .hasNavigationBar(true)
                .autoFocusEditText(true)
                .setPopupCallback(popupCallback)
                .asCustom(new MlChatInputPopup(activity, tid, edtContent, sentCallBack, draftCallBack))
                .show();
        return chatPopup;
    }

    /**
     * edtContent is the initial draft placed into the field in onCreate; tid is passed unchanged
     * to sendMsg.
     */
    public MlChatInputPopup(Activity activity,String tid,String edtContent, ObjectCallBack sentCallBack, ObjectCallBack draftCallBack) {
        super(activity);
        this.activity = activity;
        this.sentCallBack = sentCallBack;
        this.draftCallBack = draftCallBack;
        this.tid = tid;
        this.edtContent = edtContent;
    }


    @Override
    protected int getImplLayoutId() {
        return ResourceUtil.getLayoutId(activity, "ml_window_input");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_window_input = findViewById(ResourceUtil.getId(activity,"et_window_input"));
        TextView tv_fasong = findViewById(ResourceUtil.getId(activity,"tv_fasong"));
        SetThemeColorUtil.setCircle(activity, tv_fasong);
        // Prefill the saved draft and put the cursor after its last character.
        if (!StringUtil.isEmpty(edtContent)){
            et_window_input.setText(edtContent);
            et_window_input.setSelection(et_window_input.getText().length());
        }
        // Tapping the field asks for the keyboard again through the same path as the open retries.
        et_window_input.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                forceShowSoftInput();
            }
        });
        et_window_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus after the keyboard was confirmed reschedules the poll to 80 ms
                // instead of waiting up to a full 160 ms interval.
                if (!hasFocus && dismissOnKeyboardHideArmed && softInputConfirmedVisible && isShow()) {
                    // 失去焦点后尽快交给 watchImeRunnable 判断键盘是否已收起
                    imeHandler.removeCallbacks(watchImeRunnable);
                    imeHandler.postDelayed(watchImeRunnable, 80);
                }
            }
        });

        tv_fasong.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                UploadEventUtil.getInstance(activity).createEvents(EventsConstant.D.D_1.D_1_2);
                edtContent = et_window_input.getText().toString();
                // Empty text only shows a toast; nothing is sent.
                if (StringUtil.isEmpty(edtContent)){
                    Toast.makeText(activity,"请输入群聊内容",Toast.LENGTH_SHORT).show();
                }else {
                    // On callback the result goes to sentCallBack, the field and edtContent are
                    // cleared and isFaSong is set, whatever the result holds.
                    DataRequestUtil.getInstance(activity).sendMsg(tid, edtContent, new OnCallBackListener() {
                        @Override
                        public void callBack(Object result) {
                            if (sentCallBack != null){
                                sentCallBack.getCallBack(result);
                            }
                            et_window_input.setText("");
                            edtContent = "";
                            isFaSong = true;
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // ADJUST_NOTHING stops the host window from resizing or panning, so liftAboveKeyboard is
        // the only thing that moves the content.
        setHostSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        liftAboveKeyboard(0);
        imeRetryCount = 0;
        lastLiftOffset = 0;
        peakKeyboardHeight = 0;
        softInputConfirmedVisible = false;
        dismissOnKeyboardHideArmed = false;
        floatingKeyboardMode = false;
        keyboardGonePolls = 0;
        // Removing before posting keeps a repeated show from running two copies of any loop.
        imeHandler.removeCallbacks(showImeRunnable);
        imeHandler.removeCallbacks(armDismissRunnable);
        imeHandler.removeCallbacks(watchImeRunnable);
        imeHandler.post(showImeRunnable);
        imeHandler.postDelayed(armDismissRunnable, 480);
        // First poll after 120 ms, while the open retries are still running.
        imeHandler.postDelayed(watchImeRunnable, 120);
    }

    /**
     * 仅在键盘确认打开过且已开启关闭判定后，键盘收起才关闭弹窗。
     */
    @Override
    protected void onKeyboardHeightChange(int height) {
        super.onKeyboardHeightChange(height);
        // Same handling as the poll's docked-keyboard branch.
        if (height > DOCKED_KEYBOARD_MIN_HEIGHT) {
            softInputConfirmedVisible = true;
            floatingKeyboardMode = false;
            peakKeyboardHeight = Math.max(peakKeyboardHeight, height);
            keyboardGonePolls = 0;
            liftAboveKeyboard(height);
            return;
        }
        // A docked keyboard dropping below 80 after arming closes at once, with no two-poll wait;
        // floating mode is excluded because its measured heights are always small.
        if (dismissOnKeyboardHideArmed && softInputConfirmedVisible && !floatingKeyboardMode
                && height < KEYBOARD_HIDDEN_MAX_HEIGHT) {
            liftAboveKeyboard(0);
            dismissByKeyboardHidden();
        }
    }

    private void dismissByKeyboardHidden() {
        // Stopping the poll and retries first means nothing is reposted after dismissal; the
        // isShow check keeps the poll and the height callback from both calling dismiss.
        imeHandler.removeCallbacks(watchImeRunnable);
        imeHandler.removeCallbacks(showImeRunnable);
        liftAboveKeyboard(0);
        if (isShow()) {
            dismiss();
        }
    }

    private void setHostSoftInputMode(int mode) {
        Window hostWindow = getHostWindow();
        // With no host window the soft input mode is left unchanged.
        if (hostWindow != null) {
            hostWindow.setSoftInputMode(mode);
        }
    }

    /**
     * 将内容根视图平移到键盘上方。
     */
    private void liftAboveKeyboard(int height) {
        View contentView = getPopupContentView();
        View implView = getPopupImplView();
        if (contentView == null) {
            return;
        }
        int offset = 0;
        // Only a height over 200 with a laid-out impl view produces an offset; anything else
        // resets to 0.
        if (height > DOCKED_KEYBOARD_MIN_HEIGHT && implView != null && implView.getHeight() > 0) {
            Rect visibleFrame = getVisibleFrameForAlign();
            int[] location = new int[2];
            implView.getLocationOnScreen(location);
            int screenTop = location[1];
            // Subtracting the current translation gives the untranslated top. Example: top 1500 at
            // translation -300 gives baseY 1800; height 400 gives alignBottom 2200; visible bottom
            // 1400 gives offset 800, capped to a keyboard height of 700.
            int baseY = screenTop - (int) contentView.getTranslationY();
            int alignBottom = baseY + implView.getHeight();
            offset = Math.max(0, alignBottom - visibleFrame.bottom);
            if (offset > height) {
                offset = height;
            }
        }
        if (offset == lastLiftOffset) {
            return;
        }
        lastLiftOffset = offset;
        // Cancel any running move so the new target is not overwritten; offset 0 snaps back
        // without animation, and hasMoveUp mirrors whether the view is lifted.
        contentView.animate().cancel();
        if (offset == 0) {
            contentView.setTranslationY(0f);
            this.hasMoveUp = false;
        } else {
            contentView.animate()
                    .translationY(-offset)
                    .setDuration(120)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
            this.hasMoveUp = true;
        }
    }

    /**
     * 综合 IME inset 与可视区底部遮挡计算键盘高度。
     */
    private int getKeyboardHeight() {
        int insetBottom = getImeInsetBottom();
        int visibleTail = getVisibleOccupyHeight();
        // After a docked keyboard with a known peak, zero inset plus a covered tail under half the
        // peak means closed. Example: peak 800, tail 350 < 400 gives 0. Otherwise an inset over
        // 200 wins, else the larger of the inset and the tail.
        if (softInputConfirmedVisible && !floatingKeyboardMode && peakKeyboardHeight > DOCKED_KEYBOARD_MIN_HEIGHT
                && insetBottom == 0 && visibleTail < peakKeyboardHeight / 2) {
            return 0;
        }
        if (insetBottom > DOCKED_KEYBOARD_MIN_HEIGHT) {
            return insetBottom;
        }
        return Math.max(insetBottom, visibleTail);
    }

    /**
     * Larger IME bottom inset of the activity decor and the host window decor; missing insets
     * count as 0.
     */
    private int getImeInsetBottom() {
        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        int insetBottom = 0;
        if (rootInsets != null) {
            insetBottom = Math.max(0, rootInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom);
        }
        Window hostWindow = getHostWindow();
        if (hostWindow != null) {
            WindowInsetsCompat dialogInsets = ViewCompat.getRootWindowInsets(hostWindow.getDecorView());
            if (dialogInsets != null) {
                insetBottom = Math.max(insetBottom,
                        dialogInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom);
            }
        }
        return insetBottom;
    }

    /** 对齐用的可视区：Activity 可视区无效或底部低于宿主窗口时改用宿主窗口的可视区。 */
    private Rect getVisibleFrameForAlign() {
        Rect activityFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(activityFrame);
        Window hostWindow = getHostWindow();
        if (hostWindow != null) {
            Rect dialogFrame = new Rect();
            hostWindow.getDecorView().getWindowVisibleDisplayFrame(dialogFrame);
            // Example: activity bottom 2000 and dialog bottom 1300 makes the dialog frame the one
            // used; an empty activity frame also falls back to it.
            boolean activityClipped = activityFrame.height() <= 0
                    || (dialogFrame.height() > 0 && activityFrame.bottom > dialogFrame.bottom);
            if (dialogFrame.height() > 0 && activityClipped) {
                return dialogFrame;
            }
        }
        return activityFrame;
    }

    private int getVisibleOccupyHeight() {
        Rect visibleFrame = getVisibleFrameForAlign();
        // Part of the root view below the visible frame, clamped at 0. Example: root height 2400
        // and visible bottom 1600 give 800; the host decor height is checked the same way and the
        // larger value is kept.
        int visibleTail = Math.max(0, activity.getWindow().getDecorView().getRootView().getHeight() - visibleFrame.bottom);
        Window hostWindow = getHostWindow();
        if (hostWindow != null) {
            visibleTail = Math.max(visibleTail, Math.max(0,
                    hostWindow.getDecorView().getHeight() - visibleFrame.bottom));
        }
        return visibleTail;
    }

    private boolean isAcceptingText() {
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No input method service counts as not accepting text.
        return imm != null && imm.isAcceptingText();
    }

    private boolean isInputFocused() {
        return et_window_input != null && et_window_input.hasFocus();
    }

    private void forceShowSoftInput() {
        if (et_window_input == null) {
            return;
        }
        // Making the field focusable first lets requestFocus succeed before the keyboard is
        // requested.
        et_window_input.setFocusable(true);
        et_window_input.setFocusableInTouchMode(true);
        et_window_input.requestFocus();
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT request through the system service; KeyboardUtils is used only when that
        // service is unavailable.
        if (imm != null) {
            imm.showSoftInput(et_window_input, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        } else {
            KeyboardUtils.showSoftInput(et_window_input);
        }
    }

    @Override
    protected void beforeDismiss() {
        // Stop every runnable and reset the translation before the base dismissal runs, so no poll
        // acts on a closing popup.
        imeHandler.removeCallbacks(showImeRunnable);
        imeHandler.removeCallbacks(armDismissRunnable);
        imeHandler.removeCallbacks(watchImeRunnable);
        liftAboveKeyboard(0);
        KeyboardUtils.hideSoftInput(this);
        super.beforeDismiss();
        // The current field text is reported as a draft only when no send has completed.
        if ((!isFaSong) && (draftCallBack != null) && (et_window_input != null)){
            edtContent = et_window_input.getText().toString();
            draftCallBack.getCallBack(edtContent);
        }
    }

    @Override
    public void onDestroy() {
        // Removed again in case the popup is destroyed without going through beforeDismiss.
        imeHandler.removeCallbacks(showImeRunnable);
        imeHandler.removeCallbacks(armDismissRunnable);
        imeHandler.removeCallbacks(watchImeRunnable);
        super.onDestroy();
    }
}
