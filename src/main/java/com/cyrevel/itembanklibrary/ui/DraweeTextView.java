/*
 * setText starts loading each DraweeSpan, BlankDraweeSpans included, and clears the reported size
 * so the next layout reports again. onLayout works out each blank's rect in this view's
 * coordinates and posts the size to the listener. The post moves the call past the layout pass,
 * and the reported fields are read when it runs.
 */
package com.cyrevel.itembanklibrary.ui;

import android.content.Context;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrevel.itembanklibrary.utils.BlankDraweeSpan;

/**
 * A TextView that shows the pictures of its DraweeSpans and, after each layout that changes its
 * size, hands every BlankDraweeSpan the rect it takes and then reports its own size.
 */
public class DraweeTextView extends AppCompatTextView {
    private OnViewSizeChangeListener lisener;
    private int reportedWidth = -1;
    private int reportedHeight = -1;

    public DraweeTextView(Context context) {
        super(context);
    }

    public DraweeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLisener(OnViewSizeChangeListener lisener) {
        this.lisener = lisener;
        // The next layout is made to report even at an unchanged size, so a new listener hears of
        // it at once.
        reportedWidth = -1;
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (text instanceof Spanned) {
            for (DraweeSpan span : ((Spanned) text).getSpans(0, text.length(), DraweeSpan.class)) {
                span.load(this);
            }
        }
        // New text can move the blanks while the size stays the same, so the next layout must work
        // them out again.
        reportedWidth = -1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final Layout layout = getLayout();
        // Without a layout nothing can be measured, and a size equal to the last one reported
        // means the blanks have not moved.
        if (layout == null || (getWidth() == reportedWidth && getHeight() == reportedHeight)) {
            return;
        }
        reportedWidth = getWidth();
        reportedHeight = getHeight();
        if (getText() instanceof Spanned) {
            Spanned text = (Spanned) getText();
            for (BlankDraweeSpan span : text.getSpans(0, text.length(), BlankDraweeSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                int line = layout.getLineForOffset(start);
                // Layout offsets leave out padding, so padding is added. With a total left padding
                // of 10, a horizontal offset of 40, a top padding of 10, a line baseline of 50 and
                // a 200 by 50 span, the result is RectF(50, 10, 250, 60).
                float x = layout.getPrimaryHorizontal(start) + getTotalPaddingLeft();
                float baseline = layout.getLineBaseline(line) + getTotalPaddingTop();
                // The metrics are null because only the span's width is wanted here; the line's
                // metrics are left alone.
                float width = span.getSize(getPaint(), text, start, end, null);
                span.setRectF(new RectF(x, baseline - span.getHeight(), x + width, baseline));
            }
        }
        // The call is posted so the listener runs after this layout pass and may itself change the
        // layout.
        post(new Runnable() {
            @Override
            public void run() {
                if (lisener != null) {
                    lisener.onMeasuerSize(reportedWidth, reportedHeight);
                }
            }
        });
    }

    public interface OnViewSizeChangeListener {
        void onMeasuerSize(int width, int height);
    }
}
