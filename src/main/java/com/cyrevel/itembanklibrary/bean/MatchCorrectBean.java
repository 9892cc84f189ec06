/*
 * Holds one source string and one target string, and carries both through a Parcel. writeToParcel
 * writes source then target, and the Parcel constructor reads them back in that same order, so the
 * two methods must change together.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One correct pair of a match question, or for a sort question an option and its place
 * (counted from 1).
 */
public class MatchCorrectBean implements Parcelable {
    public static final Creator<MatchCorrectBean> CREATOR = new Creator<MatchCorrectBean>() {
        @Override
        public MatchCorrectBean createFromParcel(Parcel source) {
            return new MatchCorrectBean(source);
        }

        @Override
        public MatchCorrectBean[] newArray(int size) {
            return new MatchCorrectBean[size];
        }
    };
    /**
     * Both start as "" so a bean made with the no-argument constructor returns "" rather than
     * null. A null written into a Parcel still comes back as null.
     */
    private String source = "";
    private String target = "";

    public MatchCorrectBean() {
    }

    protected MatchCorrectBean(Parcel in) {
        this.source = in.readString();
        this.target = in.readString();
    }

    public MatchCorrectBean(String source, String target) {
        this.source = source;
        this.target = target;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source);
        dest.writeString(this.target);
    }
}
