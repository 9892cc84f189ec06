/*
 * Only the position comes from the tag; the size is what FrameLayout's measure gave each child.
 * The rect is read in this group's own coordinates, so it lines up with the blank only when this
 * group and the text view share an origin.
 */
package com.cyrevel.itembanklibrary.ui;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lays each child over its blank: at the RectF the child carries as its tag.
 */
public class CEditViewGroup extends FrameLayout {

    public CEditViewGroup(Context context) {
        super(context);
    }

    public CEditViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children without a RectF tag are not laid out here at all.
            if (child.getTag() instanceof RectF) {
                RectF rectF = (RectF) child.getTag();
                // Coordinates are rounded to the nearest pixel, so a left of 12.5 gives 13.
                int l = Math.round(rectF.left);
                int t = Math.round(rectF.top);
                child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
            }
        }
    }
}
