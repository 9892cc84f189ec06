package com.waterfairy.imageselect.options;

/*
 * Part of the stand-in for the author's unpublished image selector: pictures are saved as JPEG in
 * compressPath, within maxWidth x maxHeight pixels and, as far as quality allows, maxSize KB.
 */

import java.io.Serializable;

public class CompressOptions implements Serializable {
    private String compressPath;
    private int maxWidth = 1000;
    private int maxHeight = 1000;
    private int maxSize = 500;

    public CompressOptions setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        return this;
    }

    public CompressOptions setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public CompressOptions setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public CompressOptions setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
