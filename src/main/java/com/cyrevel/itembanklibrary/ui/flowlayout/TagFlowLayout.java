package com.cyrevel.itembanklibrary.ui.flowlayout;

import android.content.Context;
import android.graphics.Rect;
import android.annotation.SuppressLint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A FlowLayout whose children are the tags of a TagAdapter, each one tappable.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        adapter.attach(this);
        showTags();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            addView(tagAdapter.getView(this, i, tagAdapter.getItem(i)));
        }
    }

    /**
     * A tap on a tag, found under the finger when it lifts, goes to the OnTagClickListener. The
     * tags themselves take no touches, so a touch listener of this layout sees every event.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View tag = findChild((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP && tag != null && onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, findPosByView(tag), this);
        }
        return tag != null && onTagClickListener != null;
    }

    /**
     * The visible tag under the point (x, y) of this view, or null.
     */
    public View findChild(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (child.getVisibility() == VISIBLE && rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The adapter position of a tag view, -1 for null or a view that is no tag.
     */
    public int findPosByView(View view) {
        return view == null ? -1 : indexOfChild(view);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
