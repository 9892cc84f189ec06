/*
 * The span keeps a room of width by height pixels above the baseline and draws there whatever
 * drawable Glide has delivered. DraweeTextView calls load from setText. With a null or empty url
 * nothing is loaded, and the span only keeps its room.
 */
package com.cyrevel.itembanklibrary.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A picture inside a DraweeTextView's text, standing on the line's baseline. The text view loads
 * it; until then the place stays empty.
 */
public class DraweeSpan extends ReplacementSpan {
    private final String url;
    protected final int width;
    protected final int height;
    private Drawable drawable;

    protected DraweeSpan(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            // The line gets exactly the picture's height above the baseline and nothing below it;
            // a height of 200 makes ascent and top -200.
            fm.ascent = fm.top = -height;
            fm.descent = fm.bottom = 0;
        }
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (drawable != null) {
            // y is the baseline, so with a height of 200 and y at 500 the picture spans from 300
            // to 500.
            drawable.setBounds((int) x, y - height, (int) x + width, y);
            drawable.draw(canvas);
        }
    }

    void load(final View view) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // The target asks Glide for a result of width by height pixels, and each call to load
        // starts a new request.
        Glide.with(view.getContext()).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                drawable = resource;
                // Redrawing the text view makes draw run again with the new picture.
                view.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // The drawable is dropped when Glide clears the request, so a freed drawable is
                // not drawn.
                drawable = null;
            }
        });
    }

    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public DraweeSpan build() {
            // Every span from this builder is 200 by 200 pixels.
            return new DraweeSpan(url, 200, 200);
        }
    }
}
