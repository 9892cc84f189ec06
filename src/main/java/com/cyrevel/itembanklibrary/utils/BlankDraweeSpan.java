package com.cyrevel.itembanklibrary.utils;

import android.graphics.RectF;

import com.cyrevel.itembanklibrary.ui.DraweeSpan;

/**
 * The room a blank takes in a DraweeTextView's text; the box itself is the edit view laid over
 * it. The text view hands in the rect it takes, which goes on to the listener.
 */
public class BlankDraweeSpan extends DraweeSpan {
    private OnBlankSpanInitRectListener listener;
    private int editBoxIndex;

    private BlankDraweeSpan(String url, int width, int height) {
        super(url, width, height);
    }

    public void setListener(OnBlankSpanInitRectListener listener) {
        this.listener = listener;
    }

    public void setEditBoxIndex(int editBoxIndex) {
        this.editBoxIndex = editBoxIndex;
    }

    public void setRectF(RectF rectF) {
        if (listener != null) {
            listener.onBlankRectF(editBoxIndex, rectF);
        }
    }

    public interface OnBlankSpanInitRectListener {
        void onBlankRectF(int editBoxIndex, RectF rectF);
    }

    public static class Builder {
        private final String url;
        private int width;
        private int height;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setLayout(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public BlankDraweeSpan build() {
            return new BlankDraweeSpan(url, width, height);
        }
    }
}
