/*
 * A press records its cell and point. A move past the touch slop starts dragging that cell, hides
 * it in the adapter and moves it each time the finger enters another cell. Lifting the finger
 * shows the cell again, or reports a click if no drag began and the finger is still on the pressed
 * cell. Position 0 takes part in none of this, because every test needs a position above 0. Clicks
 * are reported whatever doState is.
 */
package com.cyrevel.itembanklibrary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * A grid whose cells, but the first, are sorted by dragging: the dragged cell moves to the cell
 * under the finger, through its DragGridBaseAdapter. A tap without a drag reports a click.
 * Dragging works only while doState is 0.
 */
public class DragGridView extends GridView {
    private int doState = 0;
    private int downPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private final int touchSlop;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDoState(int doState) {
        this.doState = doState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!(getAdapter() instanceof DragGridBaseAdapter)) {
            // Without the drag adapter, touches behave as in a plain GridView.
            return super.onTouchEvent(ev);
        }
        DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
        // This is INVALID_POSITION when the point is on no cell, which fails every "> 0" test
        // below.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position;
                dragPosition = INVALID_POSITION;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts at most once per gesture, once the straight-line distance from the
                // down point passes the slop; with a slop of 8, a move of (6, 6) gives 8.49 and
                // starts it.
                if (dragPosition == INVALID_POSITION && doState == 0 && downPosition > 0
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragPosition = downPosition;
                    adapter.setHideItem(dragPosition);
                    // This keeps a scrolling parent from taking over the gesture in the middle of
                    // a drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragPosition > 0 && position > 0 && position != dragPosition) {
                    adapter.reorderItems(dragPosition, position);
                    // The dragged item now sits at the new position, so that position is the one
                    // hidden now and moved on the next step.
                    dragPosition = position;
                    adapter.setHideItem(dragPosition);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragPosition > 0) {
                    adapter.setHideItem(INVALID_POSITION);
                } else if (downPosition > 0 && position == downPosition) {
                    adapter.clickItem(position);
                }
                dragPosition = INVALID_POSITION;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragPosition > 0) {
                    adapter.setHideItem(INVALID_POSITION);
                }
                dragPosition = INVALID_POSITION;
                break;
        }
        // Every event is consumed, so GridView's own scrolling and item clicks do not run while
        // this adapter is set.
        return true;
    }
}
