/*
 * Parcelable with no state. writeToParcel adds nothing to the parcel and the Parcel constructor
 * consumes nothing, so an instance round-trips as a new empty one.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picture of an axis fill-blank question. Nothing reads its fields yet.
 */
public class AxisFBImageBean implements Parcelable {
    /**
     * Android looks this field up by name to rebuild instances, so it must stay public static
     * CREATOR.
     */
    public static final Creator<AxisFBImageBean> CREATOR = new Creator<AxisFBImageBean>() {
        @Override
        public AxisFBImageBean createFromParcel(Parcel source) {
            return new AxisFBImageBean(source);
        }

        @Override
        public AxisFBImageBean[] newArray(int size) {
            return new AxisFBImageBean[size];
        }
    };

    public AxisFBImageBean() {
    }

    protected AxisFBImageBean(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
