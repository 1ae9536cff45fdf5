/*
 * Keeps at most one loading dialog, in a static field. Showing a dialog first cancels the current
 * one, and cancelling clears the field so the next show starts fresh. RxSubscriber calls both
 * methods around a request when it is asked to.
 */
package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * The one loading dialog shown while a request or page loads.
 */
public class LoadingDialog {
    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        cancelDialogForLoading();
        mLoadingDialog = new Dialog(context, ResourceUtil.getStyleId(context, "Dialog"));
        mLoadingDialog.setContentView(ResourceUtil.getLayoutId(context, "ml_dialog_loading"));
        ((TextView) mLoadingDialog.findViewById(ResourceUtil.getId(context, "tv_loading"))).setText(msg);
        mLoadingDialog.setCancelable(cancelable);
        // A touch outside never cancels it; the back key does only when cancelable is true.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            // cancel() also dismisses the dialog.
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }
}
