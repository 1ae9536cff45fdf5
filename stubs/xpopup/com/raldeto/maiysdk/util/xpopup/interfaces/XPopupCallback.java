/*
 * Stand-in for the XPopup library's popup callback (see XPopup.java).
 */
package com.raldeto.maiysdk.util.xpopup.interfaces;

import com.raldeto.maiysdk.util.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);
}
