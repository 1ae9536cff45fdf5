/*
 * Wraps Resources.getIdentifier with one getter per resource type, so SDK code finds layouts,
 * views, styles, mipmaps and colours by name at runtime.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

/**
 * Looks resources up by name, in the package of the given context.
 */
public class ResourceUtil {

    /**
     * getIdentifier returns 0 when nothing matches that name and type, so callers get 0, not an
     * exception.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getMipapId(Context context, String name) {
        return get(context, name, "mipmap");
    }

    public static int getStyleId(Context context, String name) {
        return get(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }
}
