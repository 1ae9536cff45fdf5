/*
 * Holds a null-or-empty test used by the other helpers, plus copying text to the clipboard with a
 * short toast.
 */
package com.raldeto.maiysdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class StringUtil {

    public static boolean isEmpty(String text) {
        // Whitespace counts as content: " " is not empty.
        return text == null || text.isEmpty();
    }

    /**
     * Puts text on the clipboard and says so.
     */
    public static void copyContent(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("maiysdk", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }
}
