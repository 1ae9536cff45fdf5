/*
 * Shows text cut to a line limit and ending in an ellipsis plus a colored suffix, but only when
 * the full text would need more lines than the limit. setOriginalText does all the work. It lays
 * the text out with a StaticLayout at the width given to initWidth, shortens it until the cut
 * text, ellipsis and suffix fit, and then shows either the cut or the full version. Because that
 * method reads the width and the line limit, initWidth and setMaxLines must be called before it.
 * An optional handler converts every piece of text into styled text, and clicks reach a stored
 * listener through a listener the view installs itself.
 */
package com.raldeto.maiysdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ExpandTextView extends TextView {

    private static final String DEFAULT_OPEN_SUFFIX = " 查看全文";
    private int mOpenSuffixColor;

    /**
     * True after setOriginalText when the shortened version is on screen, false when the full text
     * is shown.
     */
    boolean isClosed = false;

    // 文本内容
    private CharSequence originalText;

    /**
     * A value of -1 turns truncation off, so setOriginalText always shows the full text.
     */
    private int mMaxLines = DEFAULT_MAX_LINE;

    /**
     * The total view width in pixels that every measuring layout uses; createStaticLayout
     * subtracts the horizontal padding from it. It stays 0 until initWidth is called.
     */
    private int initWidth = 0;

    private static final int DEFAULT_MAX_LINE = 3;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        mOpenSuffixColor = Color.parseColor("#999999");
        setMovementMethod(OverLinkMovementMethod.getInstance());
        setIncludeFontPadding(false);

        // Builds the suffix here so that setOriginalText can append it; mOpenSuffixStr has already
        // been set by its field initializer.
        updateOpenSuffixSpan();
    }

    /**
     * 设置处理其他字符识别逻辑的handler
     */
    public static interface CharSequenceToSpannableHandler {
        public SpannableStringBuilder charSequenceToSpannable(CharSequence contentText);
    }

    private CharSequenceToSpannableHandler mCharSequenceToSpannableHandler;
    private SpannableStringBuilder mOpenSpannableStr;
    private SpannableStringBuilder mCloseSpannableStr;

    private boolean mExpandable;


    /**
     * Recomputes both the full and the cut version from scratch, so it must run again after the
     * width, line limit or suffix changes.
     */
    public void setOriginalText(CharSequence originalText) {
        this.originalText = originalText;
        // 默认展开文本
        mExpandable = false;
        this.mCloseSpannableStr = new SpannableStringBuilder();
        this.mOpenSpannableStr = charSequenceToSpannable(originalText);
        if (mMaxLines != -1) {
            Layout layout = createStaticLayout(mOpenSpannableStr);

            // The text counts as expandable only if laying it out takes more lines than the limit,
            // for example 5 lines against a limit of 3.
            mExpandable = layout.getLineCount() > mMaxLines;

            if (mExpandable) {
                // 获取当前展开时的文本, 展开文本需要把省略提示的view算进去
                int lineEndOfLimit = layout.getLineEnd(mMaxLines - 1);

                // The offset is measured on the handler's output, which may differ in length from
                // originalText, so the cut is clamped to the original length.
                if (originalText.length() <= lineEndOfLimit) {
                    mCloseSpannableStr = charSequenceToSpannable(originalText);
                } else {
                    mCloseSpannableStr = charSequenceToSpannable(originalText.subSequence(0, lineEndOfLimit));
                }

                SpannableStringBuilder tempText = charSequenceToSpannable(mCloseSpannableStr).append(ELLIPSIS_STRING);
                if (mOpenSuffixSpan != null) {
                    tempText.append(mOpenSuffixSpan);
                }
                Layout tempTextLayout = createStaticLayout(tempText);

                // Each pass drops one trailing character and lays the text out again, until the
                // cut text plus ellipsis and suffix fits in the limit.
                while (tempTextLayout.getLineCount() > mMaxLines) {
                    int shorterLength = mCloseSpannableStr.length() - 1;
                    // Stops once the cut text is already empty, because nothing more can be
                    // removed.
                    if (shorterLength == -1) {
                        break;
                    }
                    if (originalText.length() <= shorterLength) {
                        mCloseSpannableStr = charSequenceToSpannable(originalText);
                    } else {
                        mCloseSpannableStr = charSequenceToSpannable(originalText.subSequence(0, shorterLength));
                    }
                    tempText = charSequenceToSpannable(mCloseSpannableStr).append(ELLIPSIS_STRING);
                    if (mOpenSuffixSpan != null) {
                        tempText.append(mOpenSuffixSpan);
                    }
                    tempTextLayout = createStaticLayout(tempText);
                }
                // 按后缀的英文、数字字符数修正截断位置，为省略号和后缀留出空间
                int copywritingLength = mCloseSpannableStr.length() - mOpenSuffixSpan.length() - countLettersAndDigits(mOpenSuffixSpan);
                // Worked example: a cut length of 40 and a 5-character suffix with no letters or
                // digits give 35. If original characters 35 to 39 hold 4 printable ASCII
                // characters and the suffix holds 1, the difference is 4 and the cut becomes 31.
                if (copywritingLength >= 0 && originalText.length() > copywritingLength) {
                    CharSequence subSequence = originalText.subSequence(copywritingLength, copywritingLength + mOpenSuffixSpan.length());
                    int windowAsciiCount = countAscii(subSequence);
                    int suffixAsciiCount = countAscii(mOpenSuffixSpan);
                    int difference = windowAsciiCount - suffixAsciiCount + 1;
                    if (difference > 0) {
                        copywritingLength = Math.max(0, copywritingLength - difference);
                    }
                    // The cut is rebuilt from originalText rather than trimmed in place, so the
                    // handler styles the new prefix afresh.
                    mCloseSpannableStr = charSequenceToSpannable(originalText.subSequence(0, copywritingLength));
                }
                // The ellipsis and suffix are appended only once, after the final cut length has
                // been chosen.
                mCloseSpannableStr.append(ELLIPSIS_STRING);
                if (mOpenSuffixSpan != null) {
                    mCloseSpannableStr.append(mOpenSuffixSpan);
                }
            }

        }

        // Both branches install the same forwarding listener; only the text shown differs.
        if (isClosed = mExpandable) {
            setText(mCloseSpannableStr);
            // The listener reads mOnClickListener at click time, so a listener set after this call
            // still receives clicks.
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                }
            });
        } else {
            setText(mOpenSpannableStr);
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                }
            });
        }
    }

    // 统计数字和英文数量
    private int countLettersAndDigits(CharSequence charSequence) {
        // The Character tests also count non-ASCII characters that are cased letters or digits.
        int count = 0;
        for (int i = 0; i < charSequence.length(); i++) {
            char c = charSequence.charAt(i);
            if (Character.isDigit(charSequence.charAt(i)) ||
                    Character.isLowerCase(c) ||
                    Character.isUpperCase(c)) {
                count++;
            }
        }
        return count;
    }


        // 统计英文数量
        private int countAscii(CharSequence charSequence) {
            if (TextUtils.isEmpty(charSequence)) {
                return 0;
            }
            int count = 0;
            for (int i = 0; i < charSequence.length(); i++) {
                char c = charSequence.charAt(i);
                // Counts printable ASCII characters, from space through tilde.
                if (c >= 32 && c <= 126) {
                    count++;
                }
            }
            return count;
        }

    private Layout createStaticLayout(SpannableStringBuilder spannableStringBuilder) {
        int desired = initWidth - getPaddingLeft() - getPaddingRight();

        // The layout uses the view's own paint, font padding and line spacing, so its line count
        // matches what the TextView draws.
        StaticLayout.Builder builder = StaticLayout.Builder
                .obtain(spannableStringBuilder, 0, spannableStringBuilder.length(), getPaint(), desired)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(getIncludeFontPadding())
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
        return builder.build();
    }

    private float getFloatField(String fieldName, float defValue) {
        try {
            if (!TextUtils.isEmpty(fieldName)) {
                Field[] fields = this.getClass().getDeclaredFields();
                for (Field f : fields) {
                    if (TextUtils.equals(fieldName, f.getName())) {
                        return f.getFloat(this);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * When the handler is absent or returns null, the result is a new plain builder. For that
     * reason the loop copies the cut text before appending to it, which leaves the stored text
     * unchanged.
     */
    private SpannableStringBuilder charSequenceToSpannable(CharSequence contentText) {
        SpannableStringBuilder retText = null;
        if (mCharSequenceToSpannableHandler != null) {
            retText = mCharSequenceToSpannableHandler.charSequenceToSpannable(contentText);
        }
        if (retText == null) {
            retText = new SpannableStringBuilder(contentText);
        }
        return retText;
    }

    public void initWidth(int initWidth) {
        this.initWidth = initWidth;
    }

    /**
     * 设置可展开的最大行数
     */
    @Override
    public void setMaxLines(int maxLines) {
        // The limit is also kept here because setOriginalText reads it; text that is already shown
        // is not cut again until that method runs.
        mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * 设置展开字样的颜色
     */
    public void setOpenSuffixColor(int color) {
        // The span reads this color field whenever it draws, and the suffix is rebuilt so that
        // later setOriginalText calls append the new span.
        mOpenSuffixColor = color;
        updateOpenSuffixSpan();
    }

    public void setCloseSuffixColor(int color) {
    }

    private String mOpenSuffixStr = DEFAULT_OPEN_SUFFIX;

    private SpannableString mOpenSuffixSpan;

    private void updateOpenSuffixSpan() {
        if (TextUtils.isEmpty(mOpenSuffixStr)) {
            // With an empty suffix string the span is null, and the cut text then ends with just
            // the ellipsis.
            mOpenSuffixSpan = null;
        } else {
            mOpenSuffixSpan = new SpannableString(mOpenSuffixStr);
            mOpenSuffixSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, mOpenSuffixStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colors the suffix and removes the underline; its click handler does nothing.
            mOpenSuffixSpan.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mOpenSuffixColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            }, 0, mOpenSuffixStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private View.OnClickListener mOnClickListener;

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is stored instead of being passed to the superclass, which keeps the
        // forwarding listener installed by setOriginalText.
        mOnClickListener = onClickListener;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha to this view without drawing it into an
        // offscreen layer first.
        return false;
    }

    public static final String ELLIPSIS_STRING = new String(new char[]{'\u2026'});
}
