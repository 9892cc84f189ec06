/*
 * Holds a fluency score that the app may overwrite while still giving back the engine's first
 * value. For example, an engine overall of 80 followed by setOverall(90) and then setOverall(95)
 * leaves overall at 95 and overallReal at 80.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "fluency" of a speech evaluation result. setOverall keeps the overall the engine gave as
 * overallReal.
 */
public class XSSingFluency implements Parcelable {
    public static final Creator<XSSingFluency> CREATOR = new Creator<XSSingFluency>() {
        @Override
        public XSSingFluency createFromParcel(Parcel source) {
            return new XSSingFluency(source);
        }

        @Override
        public XSSingFluency[] newArray(int size) {
            return new XSSingFluency[size];
        }
    };
    private int overall;
    private Integer overallReal;
    private int pause;

    public XSSingFluency() {
    }

    protected XSSingFluency(Parcel in) {
        this.overall = in.readInt();
        // This value was written through getOverallReal, so it is never null after a parcel, and a
        // later setOverall keeps it.
        this.overallReal = in.readInt();
        this.pause = in.readInt();
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        // Only the first override saves the value it replaces; later calls leave that saved value
        // alone.
        if (overallReal == null) {
            overallReal = this.overall;
        }
        this.overall = overall;
    }

    public int getOverallReal() {
        // Before any setOverall, the real value is the current overall.
        return overallReal == null ? overall : overallReal;
    }

    public int getPause() {
        return pause;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.overall);
        dest.writeInt(getOverallReal());
        dest.writeInt(this.pause);
    }
}
