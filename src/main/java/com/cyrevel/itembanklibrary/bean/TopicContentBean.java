/*
 * Holds the type, url and keyboard type of one marker, filled by Gson from the question's content
 * JSON. It travels through a Parcel with the same field order both ways. TopicBean counts the
 * entries whose type is "blank" to get the number of blanks and their order.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One $##$ marker of a question's stem: a picture (type "image", url) or a blank (type
 * "blank"), whose keyboradType "number" asks for the number keypad.
 */
public class TopicContentBean implements Parcelable {
    public static final Creator<TopicContentBean> CREATOR = new Creator<TopicContentBean>() {
        @Override
        public TopicContentBean createFromParcel(Parcel source) {
            return new TopicContentBean(source);
        }

        @Override
        public TopicContentBean[] newArray(int size) {
            return new TopicContentBean[size];
        }
    };
    private String type = "";
    private String url = "";
    private String keyboradType = "";

    public TopicContentBean() {
    }

    protected TopicContentBean(Parcel in) {
        this.type = in.readString();
        this.url = in.readString();
        this.keyboradType = in.readString();
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Maps null to "" so comparisons such as "number".equals need no null check.
     */
    public String getKeyboradType() {
        return keyboradType == null ? "" : keyboradType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.keyboradType);
    }
}
