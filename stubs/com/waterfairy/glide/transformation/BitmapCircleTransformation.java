package com.waterfairy.glide.transformation;

/*
 * Stand-in for the author's unpublished Glide transformation: rounded corners of the given
 * radius, or a full circle without one. Glide's own TransformationUtils does the drawing.
 */

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BitmapCircleTransformation extends BitmapTransformation {
    private final int radius;

    public BitmapCircleTransformation() {
        this(0);
    }

    public BitmapCircleTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (radius > 0) {
            return TransformationUtils.roundedCorners(pool, toTransform, radius);
        }
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapCircleTransformation && ((BitmapCircleTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return BitmapCircleTransformation.class.getName().hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((BitmapCircleTransformation.class.getName() + radius).getBytes(StandardCharsets.UTF_8));
    }
}
