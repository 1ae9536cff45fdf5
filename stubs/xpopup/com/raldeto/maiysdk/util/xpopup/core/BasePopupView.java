/*
 * Stand-in for the XPopup library's base popup (see XPopup.java): a FrameLayout laid over the
 * activity's decor view.
 */
package com.raldeto.maiysdk.util.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.raldeto.maiysdk.util.xpopup.interfaces.XPopupCallback;
import com.raldeto.maiysdk.util.xpopup.util.KeyboardUtils;

public abstract class BasePopupView extends FrameLayout {
    protected boolean hasMoveUp;
    private final Activity activity;
    private View implView;
    private boolean isShow;
    private boolean destroyOnDismiss;
    private boolean moveUpToKeyboard = true;
    private boolean autoOpenSoftInput;
    private boolean autoFocusEditText = true;
    private XPopupCallback popupCallback;
    private int keyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View decor = activity.getWindow().getDecorView();
            Rect frame = new Rect();
            decor.getWindowVisibleDisplayFrame(frame);
            int height = Math.max(0, decor.getRootView().getHeight() - frame.bottom);
            if (height != keyboardHeight) {
                keyboardHeight = height;
                if (moveUpToKeyboard && implView != null) {
                    implView.setTranslationY(-height);
                }
                onKeyboardHeightChange(height);
            }
        }
    };

    public BasePopupView(Context context) {
        super(context);
        Context base = context;
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        activity = (Activity) base;
        setBackgroundColor(0x80000000);
        // The shade here only swallows clicks: this base class handles no touch outside the
        // content and no Back key, so neither dismisses the popup, unlike XPopup, whose popups by
        // default dismiss on both.
        setClickable(true);
    }

    public void setOptions(boolean destroyOnDismiss, boolean moveUpToKeyboard, boolean hasShadowBg,
                           boolean autoOpenSoftInput, boolean autoFocusEditText, XPopupCallback popupCallback) {
        this.destroyOnDismiss = destroyOnDismiss;
        this.moveUpToKeyboard = moveUpToKeyboard;
        this.autoOpenSoftInput = autoOpenSoftInput;
        this.autoFocusEditText = autoFocusEditText;
        this.popupCallback = popupCallback;
        setBackgroundColor(hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the layout of getImplLayoutId is inflated. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    /** Runs on dismiss when the popup was built with isDestroyOnDismiss(true). */
    public void onDestroy() {
    }

    protected void onKeyboardHeightChange(int height) {
    }

    /**
     * The stub attaches the popup at once and calls onShow and the callback before returning, with
     * no animation, unlike XPopup, which shows asynchronously and runs onShow only after its show
     * animation ends.
     */
    public BasePopupView show() {
        if (isShow) {
            return this;
        }
        if (implView == null) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            addView(implView);
            onCreate();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        isShow = true;
        getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        EditText editText = autoFocusEditText ? firstEditText(implView) : null;
        if (editText != null) {
            editText.requestFocus();
            if (autoOpenSoftInput) {
                KeyboardUtils.showSoftInput(editText);
            }
        }
        onShow();
        if (popupCallback != null) {
            popupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!isShow) {
            return;
        }
        beforeDismiss();
        getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        ((ViewGroup) getParent()).removeView(this);
        isShow = false;
        if (popupCallback != null) {
            popupCallback.onDismiss(this);
        }
        if (destroyOnDismiss) {
            onDestroy();
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public View getPopupContentView() {
        return implView;
    }

    public View getPopupImplView() {
        return implView;
    }

    public Window getHostWindow() {
        return activity.getWindow();
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
