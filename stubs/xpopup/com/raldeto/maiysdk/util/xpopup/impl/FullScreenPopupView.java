/*
 * Stand-in for the XPopup library's full-screen popup (see XPopup.java): its content fills the
 * activity's decor view.
 */
package com.raldeto.maiysdk.util.xpopup.impl;

import android.content.Context;

import com.raldeto.maiysdk.util.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {

    public FullScreenPopupView(Context context) {
        super(context);
    }
}
