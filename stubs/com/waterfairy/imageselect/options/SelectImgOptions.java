package com.waterfairy.imageselect.options;

/*
 * Part of the stand-in for the author's unpublished image selector: pick up to maxNum pictures.
 * gridNum and modelType set the look of the author's own picker, which the device's picker has
 * not; they are kept.
 */
public class SelectImgOptions extends BaseOptions {
    private int gridNum = 4;
    private int maxNum = 1;
    private int modelType;

    public SelectImgOptions setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public SelectImgOptions setTransitionAnimRes(int[] transitionAnimRes) {
        this.transitionAnimRes = transitionAnimRes;
        return this;
    }

    public SelectImgOptions setGridNum(int gridNum) {
        this.gridNum = gridNum;
        return this;
    }

    public SelectImgOptions setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public SelectImgOptions setModelType(int modelType) {
        this.modelType = modelType;
        return this;
    }

    public SelectImgOptions setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public int getMaxNum() {
        return maxNum;
    }
}
