/*
 * Shares one LinkMovementMethod that maps a touch to a text offset and fires the span there
 * itself, never calling the base class's handling. Only DOWN and UP are examined: DOWN on a link
 * is consumed so the gesture's UP reaches the view, and UP performs the click.
 */
package com.raldeto.maiysdk.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clicks the ClickableSpan under the touch; any other touch returns false so the view's own
 * click listener runs.
 */
public class OverLinkMovementMethod extends LinkMovementMethod {
    private static OverLinkMovementMethod instance;

    public static OverLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new OverLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Converts view coordinates to layout coordinates: a touch at x=50 with 16px left padding
        // and no scroll maps to x=34.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // With overlapping spans, only the first one returned for this offset is clicked.
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        // Returning true on DOWN keeps the gesture with this view, so the UP that clicks reaches
        // it.
        return true;
    }
}
