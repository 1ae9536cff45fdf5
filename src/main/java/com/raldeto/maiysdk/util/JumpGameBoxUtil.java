/*
 * Finds the installed game box through DataUtil, then starts one of its activities with an
 * explicit intent. Each failure path ends in the same short toast rather than an exception.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.net.DataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a page of the game box app: the class androidPath, with type and each value as String
 * extras.
 */
public class JumpGameBoxUtil {

    public static void jumpGameBox(Activity activity, String type, String androidPath, HashMap<String, Object> androidValue) {
        GameBoxBean gameBox = DataUtil.getGameBox(activity);
        // Both a missing game box and an empty target class stop here, since the intent needs a
        // class name to address.
        if (gameBox == null || StringUtil.isEmpty(androidPath)) {
            Toast.makeText(activity, "请先安装游戏盒子", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(gameBox.getPackageName(), androidPath);
        intent.putExtra("type", type);
        if (androidValue != null) {
            for (Map.Entry<String, Object> entry : androidValue.entrySet()) {
                // Values are flattened with String.valueOf, so an Integer 5 arrives as "5" and a
                // null value as "null".
                intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // startActivity throws ActivityNotFoundException when the package or the class cannot be
        // resolved; it is caught to show the toast.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "请先安装游戏盒子", Toast.LENGTH_SHORT).show();
        }
    }
}
