/*
 * Holds a category name and the options placed into it, carried through a Parcel in the same order
 * on write and read. getOptionList replaces a null list with an empty one, so toTopicResult's
 * classify case can iterate without a null check.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of a classify question; optionList holds the options the student put into it.
 */
public class TopicClassBean implements Parcelable {
    public static final Creator<TopicClassBean> CREATOR = new Creator<TopicClassBean>() {
        @Override
        public TopicClassBean createFromParcel(Parcel source) {
            return new TopicClassBean(source);
        }

        @Override
        public TopicClassBean[] newArray(int size) {
            return new TopicClassBean[size];
        }
    };
    private String className = "";
    private List<TopicOptionBean> optionList = new ArrayList<>();

    public TopicClassBean() {
    }

    protected TopicClassBean(Parcel in) {
        this.className = in.readString();
        this.optionList = in.createTypedArrayList(TopicOptionBean.CREATOR);
    }

    public String getClassName() {
        return className;
    }

    public List<TopicOptionBean> getOptionList() {
        // A JSON null, or a null list read from a Parcel, leaves the field null. The empty list is
        // stored in the field, so options added to it persist.
        if (optionList == null) {
            optionList = new ArrayList<>();
        }
        return optionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.className);
        dest.writeTypedList(this.optionList);
    }
}
