/*
 * Draws a round play/pause button with a progress ring and reports taps to a listener. Measuring
 * sets the circle, ring rectangle, paints and triangle points. onDraw then paints a white disc, an
 * arc for progress, and either a triangle or two bars depending on isPlaying. setProgress,
 * setPlaying and onClick change the state and invalidate to redraw.
 */
package com.cyrevel.itembanklibrary.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PlayBtnView extends View implements View.OnClickListener {//region
    private Paint paintA, paintB, paintC;
    private int viewCenterX, viewCenterY, viewHalfLength,progress;
    private Point pointA = new Point(), pointB = new Point(), pointC = new Point();
    private Path path = new Path();
    private RectF progressRectF = new RectF();
    private boolean isPlaying = false, canClick;
    private int color = Color.WHITE;
    private OnStatusChangeListener onStatusChangeListener;

    //endregion
    public PlayBtnView(Context context, AttributeSet attrs) {//region
        super(context, attrs);
        paintA = new Paint();
        paintB = new Paint();
        paintC = new Paint();
        canClick=true;
        setOnClickListener(this);
    }//endregion

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//region
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry is worked out on every measure, so a size change moves and resizes the button.
        getWidthAndHeight();
    }//endregion

    private void getWidthAndHeight() {//region
        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        viewCenterX = viewWidth / 2;
        viewCenterY = viewHeight / 2;
        // Half the shorter side, so the button stays round in a non-square view.
        viewHalfLength = viewHeight < viewWidth ? (viewHeight / 2) : (viewWidth / 2);
        int paintAwidth = viewHalfLength / 15, paintBwidth = viewHalfLength / 8;

        // The ring rectangle is inset by half of paintBwidth. Example: in a 200×200 view,
        // halfLength is 100 and paintBwidth is 12, so the rectangle spans 6 to 194. The arc's
        // stroke, however, uses paintAwidth, which is 6.
        progressRectF.left = viewCenterX - (viewHalfLength - paintBwidth / 2);
        progressRectF.top = viewCenterY - (viewHalfLength - paintBwidth / 2);
        progressRectF.right = viewCenterX + (viewHalfLength - paintBwidth / 2);
        progressRectF.bottom = viewCenterY + (viewHalfLength - paintBwidth / 2);

        paintA.setColor(Color.WHITE);
        paintA.setStrokeWidth(paintAwidth);
        paintA.setAntiAlias(true);
        paintA.setStyle(Paint.Style.FILL);
        paintB.setColor(Color.parseColor("#73BCED"));
        paintB.setStrokeWidth(paintAwidth);
        paintB.setAntiAlias(true);
        paintB.setStyle(Paint.Style.STROKE);
        paintC.setColor(Color.parseColor("#73BCED"));
        paintC.setStrokeWidth(1);
        paintC.setAntiAlias(true);
        paintC.setStyle(Paint.Style.FILL);
        // The triangle points right. In a 200×200 view, A is (150,100) and B and C are about
        // (75,56.7) and (75,143.3): each is halfway between the center and a point on the circle
        // at 120° or 240°.
        pointA.x = viewCenterX + viewHalfLength / 2;
        pointA.y = viewCenterY;
        double sin = Math.sin(Math.toRadians(60));
        double cos = Math.cos(Math.toRadians(60));
        pointB.x = (float) ((viewCenterX - viewHalfLength * cos + viewCenterX) / 2.0);
        pointB.y = (float) ((viewCenterY - viewHalfLength * sin + viewCenterY) / 2.0);
        pointC.x = (float) ((viewCenterX - viewHalfLength * cos + viewCenterX) / 2.0);
        pointC.y = (float) ((viewCenterY + viewHalfLength * sin + viewCenterY) / 2.0);
    }//endregion

    protected void onDraw(Canvas canvas) {//region
        super.onDraw(canvas);
        canvas.drawCircle(viewCenterX, viewCenterY, viewHalfLength - 10, paintA);
        // The ring is hidden both at 0 and at a finished 100.
        if (progress != 0 && progress != 100) {
            canvas.drawArc(progressRectF, -90, 3.6f * progress, false, paintB);
        }
        if (isPlaying) {
            // The (int) cast applies to the sine alone, which truncates to 0, so the width comes
            // to viewCenterY / 6, which is 16 for a 200-pixel-tall view.
            int strokeWidth = (int) Math.sin(Math.toRadians(60)) * viewHalfLength + viewCenterY / 6;
            paintC.setStrokeWidth(strokeWidth);
            canvas.drawLine(pointB.x, pointB.y, pointB.x, pointC.y, paintC);
            // The second pause bar is placed 20 pixels left of the triangle's tip.
            canvas.drawLine(pointA.x - 20, pointB.y, pointA.x - 20, pointC.y, paintC);
        } else {
            paintC.setStrokeWidth(1);
            path.reset();
            path.moveTo(pointA.x, pointA.y);
            path.lineTo(pointB.x, pointB.y);
            path.lineTo(pointC.x, pointC.y);
            path.close();
            canvas.drawPath(path, paintC);
        }
    }//endregion

    public void setCanClick(boolean canClick) {//region
        this.canClick = canClick;
    }//endregion

    /**
     * Clamps the input to 0 to 100; reaching 100 flips the icon back to play without calling the
     * listener.
     */
    public void setProgress(int progress) {//region
        if (progress < 0)
            progress = 0;
        if (progress > 100)
            progress = 100;
        this.progress = progress;

        if(progress==100){
            isPlaying=false;
        }
        invalidate();
    }//endregion

    /**
     * Changes only the icon and never calls the listener, so outside playback state can be
     * mirrored without feedback.
     */
    public void setPlaying(boolean playing) {//region
        isPlaying = playing;
        invalidate();
    }//endregion

    @Override
    public void onClick(View view) {//region
        // When clicks are enabled, a listener must be set first, since its methods are called
        // without a null check.
        if (canClick) {
            isPlaying = !isPlaying;
            invalidate();
            if (isPlaying) {
                onStatusChangeListener.play();
            } else {
                onStatusChangeListener.pause();
            }
        }
    }//endregion

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {//region
        this.onStatusChangeListener = onStatusChangeListener;
    }//endregion

    private class Point {//region
        float x, y;
    }//endregion

    public interface OnStatusChangeListener {//region
        void play();

        void pause();
    }//endregion

}
