/*
 * Stand-in for the XPopup popup library that the SDK bundles (not served by any registry
 * reachable here). Only the members the SDK calls, written for this project.
 */
package com.raldeto.maiysdk.util.xpopup;

import android.content.Context;

import com.raldeto.maiysdk.util.xpopup.core.BasePopupView;
import com.raldeto.maiysdk.util.xpopup.interfaces.XPopupCallback;

public class XPopup {

    /**
     * Collects a popup's options and hands them to it in asCustom.
     */
    public static class Builder {
        private boolean destroyOnDismiss;
        private boolean moveUpToKeyboard = true;
        private boolean hasShadowBg = true;
        private boolean autoOpenSoftInput;
        private boolean autoFocusEditText = true;
        private XPopupCallback popupCallback;

        public Builder(Context context) {
        }

        public Builder isDestroyOnDismiss(boolean value) {
            destroyOnDismiss = value;
            return this;
        }

        public Builder moveUpToKeyboard(boolean value) {
            moveUpToKeyboard = value;
            return this;
        }

        /** The stand-in always covers the whole decor view, status bar included. */
        public Builder hasStatusBar(boolean value) {
            return this;
        }

        public Builder hasShadowBg(boolean value) {
            hasShadowBg = value;
            return this;
        }

        public Builder autoOpenSoftInput(boolean value) {
            autoOpenSoftInput = value;
            return this;
        }

        /** The stand-in always covers the whole decor view, navigation bar included. */
        public Builder hasNavigationBar(boolean value) {
            return this;
        }

        public Builder autoFocusEditText(boolean value) {
            autoFocusEditText = value;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setOptions(destroyOnDismiss, moveUpToKeyboard, hasShadowBg, autoOpenSoftInput, autoFocusEditText, popupCallback);
            return popupView;
        }
    }
}
