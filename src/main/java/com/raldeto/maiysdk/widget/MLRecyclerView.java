/*
 * Builds a RecyclerView on a wrapped context whose theme is a new one with android.R.style.Theme
 * applied, rather than the caller's theme. The constructors pass only that context to the
 * superclass, with no attribute set. applySafeAttrs therefore reads a fixed set of common android
 * attributes itself and applies them to the view. safeContext wraps a context at most once, and
 * create builds a view with no attributes at all.
 */
package com.raldeto.maiysdk.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView created on a context wrapper that supplies its own theme
 * (android.R.style.Theme). Common android view attributes from the layout
 * are read and applied by the view itself.
 */
public class MLRecyclerView extends RecyclerView {

    public MLRecyclerView(Context context) {
        super(safeContext(context));
    }

    public MLRecyclerView(Context context, AttributeSet attrs) {
        super(safeContext(context));
        applySafeAttrs(context, attrs);
    }

    public MLRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(safeContext(context));
        applySafeAttrs(context, attrs);
    }

    /**
     * An already wrapped context is returned unchanged, so repeated calls never stack wrappers.
     */
    public static Context safeContext(Context context) {
        if (context instanceof SafeRecyclerContext) {
            return context;
        }
        return new SafeRecyclerContext(context);
    }

    private static final class SafeRecyclerContext extends ContextWrapper {
        /**
         * The theme is created on the first getTheme call from the base resources and cached, so
         * later calls return the same theme.
         */
        private Resources.Theme theme;

        SafeRecyclerContext(Context base) {
            super(base);
        }

        @Override
        public Resources.Theme getTheme() {
            if (theme == null) {
                theme = getResources().newTheme();
                // Passing true lets the style's values replace any that are already set in the new
                // theme.
                theme.applyStyle(android.R.style.Theme, true);
            }
            return theme;
        }
    }

    private void applySafeAttrs(Context context, AttributeSet attrs) {
        // With no attribute set, as for views built in code, nothing from the layout is applied.
        if (attrs == null) {
            return;
        }
        // The indices passed to typedArray below are positions in this array, so reordering it
        // means changing every index. The ids stay in ascending order, as the lookup requires.
        final int[] androidAttrs = new int[]{
                android.R.attr.id,
                android.R.attr.background,
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,
                android.R.attr.visibility,
                android.R.attr.fadingEdgeLength,
                android.R.attr.clipToPadding,
                android.R.attr.descendantFocusability,
                android.R.attr.minWidth,
                android.R.attr.minHeight,
                android.R.attr.overScrollMode,
                android.R.attr.requiresFadingEdge
        };
        // The attributes are resolved through the caller's own context, not the wrapper, so theme
        // references resolve against the caller's theme.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, androidAttrs);
        try {
            int id = typedArray.getResourceId(0, View.NO_ID);
            if (id != View.NO_ID) {
                setId(id);
            }
            Drawable background = typedArray.getDrawable(1);
            if (background != null) {
                setBackground(background);
            }
            if (typedArray.hasValue(7)) {
                // The attribute holds the enum's position (visible, invisible, gone), not the flag.
                setVisibility(new int[]{VISIBLE, INVISIBLE, GONE}[typedArray.getInt(7, 0)]);
            }
            // The padding attribute takes precedence over the per-side attributes: padding of 8px
            // sets all four sides to 8 and ignores paddingLeft and the others.
            if (typedArray.hasValue(2)) {
                int padding = typedArray.getDimensionPixelSize(2, 0);
                setPadding(padding, padding, padding, padding);
            } else {
                // Each side defaults to the current padding, so sides left unset keep their
                // values, and setPadding runs only if at least one side is given.
                int paddingLeft = typedArray.getDimensionPixelSize(3, getPaddingLeft());
                int paddingTop = typedArray.getDimensionPixelSize(4, getPaddingTop());
                int paddingRight = typedArray.getDimensionPixelSize(5, getPaddingRight());
                int paddingBottom = typedArray.getDimensionPixelSize(6, getPaddingBottom());
                if (typedArray.hasValue(3) || typedArray.hasValue(4) || typedArray.hasValue(5) || typedArray.hasValue(6)) {
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }
            if (typedArray.hasValue(9)) {
                setClipToPadding(typedArray.getBoolean(9, true));
            }
            if (typedArray.hasValue(13)) {
                setOverScrollMode(typedArray.getInt(13, OVER_SCROLL_IF_CONTENT_SCROLLS));
            }
            if (typedArray.hasValue(8)) {
                setFadingEdgeLength(typedArray.getDimensionPixelSize(8, 0));
            }
            if (typedArray.hasValue(14)) {
                // requiresFadingEdge is read as a bit set, and each direction is enabled from its
                // own bit independently of the other.
                setVerticalFadingEdgeEnabled((typedArray.getInt(14, 0) & 0x2000) != 0);
                setHorizontalFadingEdgeEnabled((typedArray.getInt(14, 0) & 0x1000) != 0);
            }
            if (typedArray.hasValue(10)) {
                // The attribute holds the enum's position, which indexes into the three
                // focusability constants.
                setDescendantFocusability(new int[]{FOCUS_BEFORE_DESCENDANTS, FOCUS_AFTER_DESCENDANTS, FOCUS_BLOCK_DESCENDANTS}[typedArray.getInt(10, 1)]);
            }
            if (typedArray.hasValue(12)) {
                setMinimumHeight(typedArray.getDimensionPixelSize(12, 0));
            }
            if (typedArray.hasValue(11)) {
                setMinimumWidth(typedArray.getDimensionPixelSize(11, 0));
            }
        } finally {
            // Recycling in finally returns the array even if applying a value throws, for example
            // when an enum position falls outside a mapping array.
            typedArray.recycle();
        }
    }

    /**
     * This factory passes no attribute set, so only the wrapped context and the RecyclerView
     * defaults apply.
     */
    public static RecyclerView create(Context context) {
        return new MLRecyclerView(context);
    }
}
