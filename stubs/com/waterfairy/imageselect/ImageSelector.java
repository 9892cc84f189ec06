package com.waterfairy.imageselect;

/*
 * Stand-in for the author's unpublished image selector: starts ImageSelectorActivity for a
 * result, which hands back RESULT_OK with the picture paths as the ArrayList<String> extra
 * "data" and the options' tag as "options_tag". Cropping answers request 18124.
 */

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.waterfairy.imageselect.options.BaseOptions;
import com.waterfairy.imageselect.options.CompressOptions;

public class ImageSelector {
    public static final int REQUEST_CROP = 18124;
    private final Activity activity;
    private final Fragment fragment;
    private BaseOptions options;
    private CompressOptions compressOptions;

    private ImageSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImageSelector with(Activity activity) {
        return new ImageSelector(activity, null);
    }

    public static ImageSelector with(Fragment fragment) {
        return new ImageSelector(null, fragment);
    }

    public ImageSelector options(BaseOptions options) {
        this.options = options;
        return this;
    }

    public ImageSelector compress(CompressOptions compressOptions) {
        this.compressOptions = compressOptions;
        return this;
    }

    public void execute() {
        execute(REQUEST_CROP);
    }

    public void execute(int requestCode) {
        Context context = activity != null ? activity : fragment.requireContext();
        Intent intent = new Intent(context, ImageSelectorActivity.class)
                .putExtra(ImageSelectorActivity.EXTRA_OPTIONS, options)
                .putExtra(ImageSelectorActivity.EXTRA_COMPRESS, compressOptions);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
        int[] anim = options.getTransitionAnimRes();
        Activity host = activity != null ? activity : fragment.getActivity();
        if (anim != null && anim.length >= 2 && host != null) {
            host.overridePendingTransition(anim[0], anim[1]);
        }
    }
}
