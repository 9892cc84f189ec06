/*
 * Holds one attachment's remote url, local file path, type, description and progress and state
 * numbers, and moves between components either as a Parcel or through Java serialization. Getters
 * smooth over missing values: the description never comes back null, and getBrowFileUrl chooses
 * between the local and remote source according to the type.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyrevel.itembanklibrary.utils.CommonUtils;

import java.io.Serializable;

public class AttachBean implements Parcelable, Serializable {
    /**
     * Android looks up this public static CREATOR field to rebuild instances through the protected
     * Parcel constructor.
     */
    public static final Creator<AttachBean> CREATOR = new Creator<AttachBean>() {
        @Override
        public AttachBean createFromParcel(Parcel source) {
            return new AttachBean(source);
        }

        @Override
        public AttachBean[] newArray(int size) {
            return new AttachBean[size];
        }
    };
    private int uploadState;
    private String url = "";
    private String discription = "";
    private String fileSdCardPath = "";
    private String type = "";
    private int fileProgress = -1;
    private int fileState = 0;

    public AttachBean() {

    }

    /**
     * Reads six fields in writeToParcel's order; uploadState is not parcelled, so a copy made this
     * way starts with 0.
     */
    protected AttachBean(Parcel in) {
        this.url = in.readString();
        this.discription = in.readString();
        this.fileSdCardPath = in.readString();
        this.type = in.readString();
        this.fileProgress = in.readInt();
        this.fileState = in.readInt();
    }

    public AttachBean(String fileType, String fileSdCardPath) {
        this.type = fileType;
        this.fileSdCardPath = fileSdCardPath;
    }


    /**
     * Maps -1 to 0 once a url is present: -1 with a url set gives 0, and -1 with an empty url
     * stays -1; other values return unchanged.
     */
    public int getUploadState() {
        if (uploadState == -1 && !TextUtils.isEmpty(url)) {
            return 0;
        }
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getFileProgress() {
        return fileProgress;
    }

    public void setFileProgress(int fileProgress) {
        this.fileProgress = fileProgress;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    /**
     * Writes an empty string back into a null field, so this never returns null.
     */
    public String getDiscription() {
        if (TextUtils.isEmpty(discription)) {
            discription = "";
        }
        return discription;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSdCardPath() {
        return fileSdCardPath;
    }

    public void setFileSdCardPath(String fileSdCardPath) {
        this.fileSdCardPath = fileSdCardPath;
    }

    public String getFileType() {
        return type;
    }

    public void setFileType(String fileType) {
        this.type = fileType;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    /**
     * Type "sound" prefers the local path and falls back to the url; any other type prefers the
     * url and falls back to the path. type must be non-null, because type.equals is called on it.
     */
    public String getBrowFileUrl() {
        if (type.equals("sound")) {
            String fileWebUrlTemp = CommonUtils.nullToString(fileSdCardPath);
            if (!fileWebUrlTemp.equals("")) {
                return getFileSdCardPath();
            }
            return getUrl();
        } else {
            String fileWebUrlTemp = CommonUtils.nullToString(url);
            if (!fileWebUrlTemp.equals("")) {
                return getUrl();
            }
            return getFileSdCardPath();
        }
    }

    /**
     * Looks only at url, never at the local path.
     */
    public boolean isWebUrl() {
        String fileWebUrl = CommonUtils.nullToString(url);
        if (TextUtils.isEmpty(fileWebUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.discription);
        dest.writeString(this.fileSdCardPath);
        dest.writeString(this.type);
        dest.writeInt(this.fileProgress);
        dest.writeInt(this.fileState);
    }
}
