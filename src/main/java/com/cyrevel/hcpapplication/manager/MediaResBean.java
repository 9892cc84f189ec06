/*
 * Holds one media item by local path and an optional remote url, with a state number and an
 * attached object. getType sorts the item into image or video. It uses the explicit type string if
 * one is set, otherwise the local path's extension, and defaults to image. getPath prefers the url
 * over the local path.
 */
package com.cyrevel.hcpapplication.manager;

import android.text.TextUtils;

public class MediaResBean {
    /**
     * getType never returns TYPE_NO.
     */
    public static final int TYPE_NO = 0;
    public static final int TYPE_IMAGE = 1;//图片
    public static final int TYPE_VIDEO = 2;//视频
    private String localPath;
    private String url;
    private String type;
    private int state;
    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public MediaResBean(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public MediaResBean() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getType() {
        // An explicit type wins over the extension: type "video" on "a.jpg" gives TYPE_VIDEO, and
        // any other non-empty string, such as "audio", gives TYPE_IMAGE without checking the path.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("image")) {
                return TYPE_IMAGE;
            } else if (type.equals("video")) {
                return TYPE_VIDEO;
            }
        } else {
            if (!TextUtils.isEmpty(localPath)) {
                // Only all-lower or all-upper extensions match, so "a.Mp4" falls through to the
                // image default.
                if (localPath.endsWith(".png") || localPath.endsWith(".jpg") || localPath.endsWith(".jpeg")
                        || localPath.endsWith(".PNG") || localPath.endsWith(".JPG") || localPath.endsWith(".JPEG")) {
                    return TYPE_IMAGE;
                } else if (localPath.endsWith(".mp4") || localPath.endsWith(".MP4")) {
                    return TYPE_VIDEO;
                }
            }
        }
        return TYPE_IMAGE;
    }

    public String getPath() {
        // A null or empty url falls back to localPath.
        if (TextUtils.isEmpty(url)) {
            return localPath;
        } else {
            return url;
        }
    }

    /**
     * This writes localPath, so getPath still returns url whenever a url is set.
     */
    public void setPath(String path) {
        this.localPath = path;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Gives only "image" or "video", following getType, so an unknown type reads as "image".
     */
    public String getTypeString() {
        int type = getType();
        if (type == TYPE_IMAGE) {
            return "image";
        } else if (type == TYPE_VIDEO) {
            return "video";
        }
        return "image";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
