package com.raldeto.maiysdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * The theme colour of the setting maiy_theme_color (#RRGGBB), orange when unset.
 */
public class SetThemeColorUtil {
    private static final int DEFAULT_COLOR = 0xFFFF8A00;

    public static int getThemeColor16(Context context) {
        String value = Util.getChannelInfo(context, "maiy_theme_color");
        if (StringUtil.isEmpty(value)) {
            return DEFAULT_COLOR;
        }
        // aapt stores a #RRGGBB meta-data value as a colour int.
        return value.startsWith("#") ? Color.parseColor(value) : (int) Long.parseLong(value);
    }

    /**
     * Gives the view a rounded background in the theme colour.
     */
    public static void setCircle(Context context, TextView textView) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getThemeColor16(context));
        drawable.setCornerRadius(DisplayUtil.dip2px(context, 20f));
        textView.setBackground(drawable);
    }

    public static void setTextThemeColor(Context context, TextPaint paint) {
        paint.setColor(getThemeColor16(context));
    }
}
