/*
 * Pairs one AxisFBImageBean with a list of AxisBlankPositionBean entries and carries both across a
 * Parcel, nesting the image as a Parcelable and the list as a typed list.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AxisFBBean implements Parcelable {
    public static final Creator<AxisFBBean> CREATOR = new Creator<AxisFBBean>() {
        @Override
        public AxisFBBean createFromParcel(Parcel source) {
            return new AxisFBBean(source);
        }

        @Override
        public AxisFBBean[] newArray(int size) {
            return new AxisFBBean[size];
        }
    };
    /**
     * Both fields start as fresh instances, so a bean built with the no-arg constructor never
     * hands out null.
     */
    private AxisFBImageBean image = new AxisFBImageBean();
    private List<AxisBlankPositionBean> data = new ArrayList<>();

    public AxisFBBean() {
    }

    /**
     * Reads the image and then the list, matching writeToParcel; a null list written there comes
     * back as null, not as an empty list.
     */
    protected AxisFBBean(Parcel in) {
        this.image = in.readParcelable(AxisFBImageBean.class.getClassLoader());
        this.data = in.createTypedArrayList(AxisBlankPositionBean.CREATOR);
    }

    public AxisFBImageBean getImage() {
        return image;
    }

    public void setImage(AxisFBImageBean image) {
        this.image = image;
    }

    public List<AxisBlankPositionBean> getData() {
        return data;
    }

    public void setData(List<AxisBlankPositionBean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.image, flags);
        dest.writeTypedList(this.data);
    }
}
