/*
 * Draws the view's text by hand, wrapping it character by character: onDraw grows a run from the
 * current line start, measures it with the view's paint, and when the run gets wider than the
 * space between the paddings it draws all but the last character and starts the next line at that
 * character. super.onDraw is not called, so only these hand-drawn lines appear.
 */
package com.cyrevel.itembanklibrary.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSplitTextView extends AppCompatTextView {

    private String content = "";

    /**
     * Reused for every getTextBounds call in onDraw.
     */
    private Rect rect = new Rect();
    /**
     * Width left for one line, recomputed on each draw from getWidth() minus both paddings.
     */
    private int targetWidth;
    private int targetHeight;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        targetWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        content = getText().toString();
        int perStartIndex = 0;
        int startX = getPaddingLeft();
        int startY = getPaddingTop();
        int tempHeight = startY;
        int dy = 0, dy2 = 0;
        getPaint().setColor(getCurrentTextColor());
        //遍历文字
        for (int i = 0; i < content.length(); i++) {
            // The run from the current line start up to and including character i.
            String substring = content.substring(perStartIndex, i + 1);
            //获取substring的“长宽高”
            getPaint().getTextBounds(substring, 0, substring.length(), rect);
            //根据字号计算行间的y偏移
            if (dy == 0) {
                // Baseline offsets scaled from the text size and worked out once per draw; with a
                // 40px size, dy is 12 (from 12.4) and dy2 is 4 (from 4.8).
                dy = (int) (getTextSize() * 0.31f);
                dy2 = (int) (getTextSize() * 0.12f);
            }
            // 单个字符超宽时不换行，否则会反复处理同一字符
            if (rect.width() > targetWidth && substring.length() > 1) {
                tempHeight = (int) (tempHeight + rect.height() + getLineSpacingExtra() + dy);
                canvas.drawText(substring, 0, substring.length() - 1, startX, tempHeight, getPaint());
                tempHeight = tempHeight + dy2;
                // For example, with a width of 100 where "abc" measures 105, "ab" is drawn,
                // perStartIndex moves to 'c', and i-- makes the loop measure "c" again as the
                // start of the new line.
                perStartIndex = i;
                i--;
            } else {
                // Runs that still fit are not drawn as they grow; only the final run is drawn, at
                // the last character.
                if (i == (content.length() - 1)) {
                    tempHeight = (int) (tempHeight + rect.height() + getLineSpacingExtra() + dy);
                    canvas.drawText(substring, 0, substring.length(), startX, tempHeight, getPaint());
                }
            }
        }
    }

    private void measure() {
        TextPaint paint = getPaint();
        content = getText().toString();
        float textWidth = paint.measureText(content);
    }


}
