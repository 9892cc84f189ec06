package com.cyrevel.itembanklibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * [width, height] in pixels: of the whole display when real is true (an Activity is needed),
     * otherwise of the area the app gets.
     */
    public static int[] getScreenSize(Context context, boolean real) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (real && context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
