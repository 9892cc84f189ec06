package com.waterfairy.imageselect.options;

/*
 * Part of the stand-in for the author's unpublished image selector: take a photo with the
 * device's camera, which writes it through the FileProvider of pathAuthority.
 */
public class TakePhotoOptions extends BaseOptions {
    private String pathAuthority;

    public TakePhotoOptions setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public TakePhotoOptions setTransitionAnimRes(int[] transitionAnimRes) {
        this.transitionAnimRes = transitionAnimRes;
        return this;
    }

    public TakePhotoOptions setPathAuthority(String pathAuthority) {
        this.pathAuthority = pathAuthority;
        return this;
    }

    public TakePhotoOptions setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getPathAuthority() {
        return pathAuthority;
    }
}
