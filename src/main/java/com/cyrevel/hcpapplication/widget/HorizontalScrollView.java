/*
 * Extends the platform horizontal scroller so that one listener hears when a touch scroll starts,
 * each offset change, and when scrolling has stopped. When the finger lifts, onTouchEvent reports
 * the start and begins polling every 50 ms through a Handler. Meanwhile onScrollChanged keeps
 * currentX up to date. Each poll compares currentX with the previous sample and reports a stop
 * once two samples 50 ms apart are equal.
 */
package com.cyrevel.hcpapplication.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalScrollView extends android.widget.HorizontalScrollView {
    /**
     * lastX holds the offset sampled by the previous poll, and currentX holds the newest left
     * offset from onScrollChanged.
     */
    private int lastX, currentX;
    private OnScrollChangeListener onScrollChangeListener;
    /**
     * A Handler built with no arguments posts to the looper of the thread that created the view.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (lastX - currentX == 0) {//代表滚动停止了
                if (onScrollChangeListener != null) {
                    onScrollChangeListener.onScrollStopped();
                }

            } else {
                // While a fling is still moving, the poll records the sample and schedules another
                // check, so polling continues until the offset holds still for 50 ms.
                lastX = currentX;
                handler.sendEmptyMessageDelayed(0, 50);
            }
        }
    };

    public HorizontalScrollView(Context context) {
        super(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 水平滚动后调用的方法（回调）
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        currentX = l;
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    /**
     * @param onScrollChangeListener 设置水平滚动监听（参数为自定义的 OnScrollChangeListener）
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    /**
     * @param ev 通过触摸 HorizontalScrollView滚动后，手指松开时执行的方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a finger lift starts polling. If the offset has not changed since the last recorded
        // sample, the first poll reports the stop 50 ms later.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (onScrollChangeListener != null) {
                onScrollChangeListener.onScrollStart();
            }
            handler.sendEmptyMessageDelayed(0, 50);
        }
        return super.onTouchEvent(ev);
    }


    /**
     * 描述：滚动监听接口.
     */
    public interface OnScrollChangeListener {
        void onScrollStopped();

        void onScrollStart();

        void onScrollChange(HorizontalScrollView scrollView, int l, int t, int oldl, int oldt);
    }

}
