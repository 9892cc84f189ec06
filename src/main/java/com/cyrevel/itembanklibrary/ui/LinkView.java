/*
 * Draws a list of LinkViewBean segments as straight lines, each with a correct or wrong paint
 * whose colours come from the LineColor attributes. setLinkLineBeanList swaps in the list and
 * doState and asks for a redraw. onDraw draws only after the first size change has marked the
 * canvas ready. Every later redraw paints the current list again.
 */
package com.cyrevel.itembanklibrary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyrevel.itembanklibrary.R;
import com.cyrevel.itembanklibrary.bean.LinkViewBean;

import java.util.ArrayList;
import java.util.List;

public class LinkView extends View {

    private Paint rightLinePaint;
    private Paint errorLinePaint;

    /**
     * Becomes true on the first onSizeChanged and stays true; before that onDraw draws no lines.
     */
    private boolean canvasIsCreated = false;

    //doState ==1 时全部用正确颜色画线，否则按对错分别用正确颜色和错误颜色
    private int doState = -1;

    /**
     * Holds whatever list the caller last passed, by reference, so changes made to that list show
     * on the next redraw.
     */
    private List<LinkViewBean> linkLineBeanList = new ArrayList<>();

    public LinkView(Context context) {
        // Drawing lines and setLineWidth both need the paints, so they are made here too.
        super(context);
        initPaint(context, null);
    }

    public LinkView(Context context, AttributeSet set) {
        super(context, set);
        initPaint(context, set);
    }

    public LinkView(Context context, AttributeSet set, int defStateAttr) {
        super(context, set, defStateAttr);
        initPaint(context, set);
    }


    /**
     * Colours come from the styled attributes, with a fallback when one is missing. The TypedArray
     * is recycled right after they are read, and both paints start with a 5px stroke.
     */
    public void initPaint(Context context, AttributeSet set) {
        TypedArray array = context.obtainStyledAttributes(set, R.styleable.LineColor);
        int rightColor = array.getInteger(R.styleable.LineColor_rightColor, Color.parseColor("#E69F64"));
        int errorColor = array.getInteger(R.styleable.LineColor_errorColor, Color.parseColor("#ff0000"));
        array.recycle();

        rightLinePaint = new Paint();
        rightLinePaint.setStrokeWidth(5.0f);
        rightLinePaint.setColor(rightColor);

        errorLinePaint = new Paint();
        errorLinePaint.setStrokeWidth(5.0f);
        errorLinePaint.setColor(errorColor);
    }

    /**
     * A doState of 1 forces the correct paint on every line; otherwise each bean's isCorrect picks
     * between the correct and the wrong paint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvasIsCreated) {
            for (LinkViewBean linkLineBean : linkLineBeanList) {
                if (doState == 1) {
                    canvas.drawLine(linkLineBean.startX, linkLineBean.startY, linkLineBean.endX, linkLineBean.endY, rightLinePaint);
                } else {
                    if (linkLineBean.isCorrect) {
                        canvas.drawLine(linkLineBean.startX, linkLineBean.startY, linkLineBean.endX, linkLineBean.endY, rightLinePaint);
                    } else {
                        canvas.drawLine(linkLineBean.startX, linkLineBean.startY, linkLineBean.endX, linkLineBean.endY, errorLinePaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        canvasIsCreated = true;
    }

    /**
     * Stores the list and mode together, then invalidates so the change is drawn on the next
     * frame.
     */
    public void setLinkLineBeanList(List<LinkViewBean> linkLineBeanList, int doState) {
        this.linkLineBeanList = linkLineBeanList;
        this.doState = doState;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        rightLinePaint.setStrokeWidth(lineWidth);
    }

}
