package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.raldeto.maiysdk.net.SPUtils;

/**
 * The game-speed choice. The chosen rate is stored under sp_key_speed; the hook that speeds the
 * game up is a device part outside this code.
 */
public class DialogUtil {

    public static Dialog openSpeedPop(final Activity activity, boolean cancelOutside) {
        final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "Dialog"));
        dialog.setContentView(ResourceUtil.getLayoutId(activity, "ml_pop_speed"));
        dialog.setCanceledOnTouchOutside(cancelOutside);
        for (final String rate : new String[]{"1.0", "2.0", "3.0"}) {
            TextView choice = dialog.findViewById(ResourceUtil.getId(activity, "tv_speed_" + rate.charAt(0)));
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.setSharedStringData(activity, "sp_key_speed", rate);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        return dialog;
    }
}
