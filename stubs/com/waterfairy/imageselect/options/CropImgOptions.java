package com.waterfairy.imageselect.options;

/*
 * Part of the stand-in for the author's unpublished image selector: cut the picture at imgPath
 * to the aspect aspectX:aspectY around its centre. cropType picks the author's crop frame, which
 * this stand-in has not; it is kept.
 */
public class CropImgOptions extends BaseOptions {
    private int cropType;
    private int aspectX = 1;
    private int aspectY = 1;
    private String imgPath;

    public CropImgOptions setTransitionAnimRes(int[] transitionAnimRes) {
        this.transitionAnimRes = transitionAnimRes;
        return this;
    }

    public CropImgOptions setCropType(int cropType) {
        this.cropType = cropType;
        return this;
    }

    public CropImgOptions setAspectX(int aspectX) {
        this.aspectX = aspectX;
        return this;
    }

    public CropImgOptions setAspectY(int aspectY) {
        this.aspectY = aspectY;
        return this;
    }

    public CropImgOptions setImgPath(String imgPath) {
        this.imgPath = imgPath;
        return this;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public String getImgPath() {
        return imgPath;
    }
}
