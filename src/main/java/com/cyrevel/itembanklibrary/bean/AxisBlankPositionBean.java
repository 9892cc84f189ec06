/*
 * Implements Parcelable with an empty body. writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so a parcelled instance comes back as a new empty object.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One blank on the picture of an axis fill-blank question. Nothing reads its fields yet.
 */
public class AxisBlankPositionBean implements Parcelable {
    /**
     * Android finds this field by name when rebuilding instances, so it must stay public static
     * CREATOR.
     */
    public static final Creator<AxisBlankPositionBean> CREATOR = new Creator<AxisBlankPositionBean>() {
        @Override
        public AxisBlankPositionBean createFromParcel(Parcel source) {
            return new AxisBlankPositionBean(source);
        }

        @Override
        public AxisBlankPositionBean[] newArray(int size) {
            return new AxisBlankPositionBean[size];
        }
    };

    public AxisBlankPositionBean() {
    }

    /**
     * Reads in the order that writeToParcel writes; both are empty, so nothing is read.
     */
    protected AxisBlankPositionBean(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
