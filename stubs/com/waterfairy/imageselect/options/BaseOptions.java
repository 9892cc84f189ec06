package com.waterfairy.imageselect.options;

/*
 * Part of the stand-in for the author's unpublished image selector: what every request carries.
 */

import java.io.Serializable;

public abstract class BaseOptions implements Serializable {
    int screenOrientation = -1;
    int[] transitionAnimRes;
    String tag = "";

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int[] getTransitionAnimRes() {
        return transitionAnimRes;
    }

    public String getTag() {
        return tag;
    }
}
